// Stand-in for Bukkit's Player, a plain class: what the server sends him is printed as "[<name>] <text>".
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private String displayName;
    private boolean op;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
        displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Prints "[name] text" to the console, where Bukkit sends the text to the player's client.
     */
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
