// Stand-in for Bukkit's PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerKickEvent extends Event {
    private String leaveMessage;

    /**
     * Bukkit's constructor also takes a kick reason.
     */
    public PlayerKickEvent(Player player, String leaveMessage) {
        super(Type.PLAYER_KICK, player);
        this.leaveMessage = leaveMessage;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }
}
