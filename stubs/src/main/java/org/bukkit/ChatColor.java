// Stand-in for Bukkit's ChatColor: only what the plug-in calls.
package org.bukkit;

public final class ChatColor {
    /** Drops every "§" colour code, such as "§a". */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
