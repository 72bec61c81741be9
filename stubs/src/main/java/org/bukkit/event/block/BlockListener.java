// Stand-in for Bukkit's BlockListener: a handler does nothing until overridden.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
    public void onSignChange(SignChangeEvent event) {
    }
}
