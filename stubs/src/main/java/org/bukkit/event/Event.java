// Stand-in for Bukkit's Event: every event here concerns a player.
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {
    public enum Type { PLAYER_CHAT, PLAYER_JOIN, PLAYER_QUIT, PLAYER_KICK, SIGN_CHANGE }

    /**
     * Bukkit also has Lowest, Low, Normal, High and Monitor.
     */
    public enum Priority { Highest }

    private final Type type;
    private final Player player;

    protected Event(Type type, Player player) {
        this.type = type;
        this.player = player;
    }

    public Type getType() {
        return type;
    }

    public Player getPlayer() {
        return player;
    }
}
