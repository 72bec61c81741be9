// Stand-in for Bukkit's Plugin: names who registers a listener.
package org.bukkit.plugin;

public interface Plugin {
}
