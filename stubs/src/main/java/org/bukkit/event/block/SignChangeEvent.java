// Stand-in for Bukkit's SignChangeEvent: the lines a player wrote on a sign.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event {
    private final String[] lines;

    public SignChangeEvent(Player player, String[] lines) {
        super(Type.SIGN_CHANGE, player);
        this.lines = lines;
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}
