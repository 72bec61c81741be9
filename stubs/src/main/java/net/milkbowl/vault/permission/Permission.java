// Stand-in for Vault's Permission: a permissions plug-in answers has().
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
    public abstract boolean has(Player player, String permission);
}
