// Stand-in for Vault's Chat: only looked up.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
