// Stand-in for Bukkit's PlayerChatEvent: the server broadcasts String.format(format, display name, message).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChatEvent extends Event {
    /**
     * Final here, while Bukkit's event also has setMessage and cancellation.
     */
    private final String message;
    private String format = "<%1$s> %2$s";

    public PlayerChatEvent(Player player, String message) {
        super(Type.PLAYER_CHAT, player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
