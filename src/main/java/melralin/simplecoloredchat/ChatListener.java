/*
 * Recolors player names and chat using per-player color codes from SimpleColoredChat's
 * configuration. Join, quit and kick rebuild the display name through formatedDisplayName, then
 * fill the matching template's %playername% with it. Chat recolors the event's format around the
 * name and appends the message in the player's chat color. Both paths write the looked-up codes
 * into shared fields, overwriting them on every event.
 */
package melralin.simplecoloredchat;

import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener extends PlayerListener {

    private SimpleColoredChat plugin;
    /**
     * Each holds "§" plus a stored code and is reassigned on every call, so it reflects the last
     * player handled; nameColor falls back to empty, leaving the name in the color before it.
     */
    private String color = "§f";
    private String prefixColor = "§f";
    private String suffixColor = "§f";
    private String nameColor = "§f";

    public ChatListener(SimpleColoredChat instance) {

        plugin = instance;
    }

    @Override
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        player.setDisplayName(formatedDisplayName(player));

        // The & conversion follows substitution, so an & in the display name becomes § too.
        event.setJoinMessage(plugin.joinMessage.replace("%playername%", player.getDisplayName()).replace("%PLAYERNAME%", player.getDisplayName()).replaceAll("&", "§"));
    }

    @Override
    public void onPlayerQuit(PlayerQuitEvent event) {

        Player player = event.getPlayer();

        player.setDisplayName(formatedDisplayName(player));

        event.setQuitMessage(plugin.leaveMessage.replace("%playername%", player.getDisplayName()).replace("%PLAYERNAME%", player.getDisplayName()).replaceAll("&", "§"));
    }

    @Override
    public void onPlayerKick(PlayerKickEvent event) {

        Player player = event.getPlayer();

        player.setDisplayName(formatedDisplayName(player));

        event.setLeaveMessage(plugin.kickMessage.replace("%playername%", player.getDisplayName()).replace("%PLAYERNAME%", player.getDisplayName()).replaceAll("&", "§"));
    }

    @Override
    public void onPlayerChat(PlayerChatEvent event) {

        Player player = event.getPlayer();
        // The message goes into the format, so its "%" signs are doubled to print as typed.
        String message = event.getMessage().replaceAll("&", "§").replace("%", "%%");
        // The chat format is split around the display name, taken as plain text. Piece 0 is the
        // text before the name and piece 1 is the text after it.
        String formatPieces[] = event.getFormat().split(Pattern.quote(player.getDisplayName()));
        // Set before the permission check, so these fields change even for players the check then
        // turns away.
        color = plugin.getColor(player, "chatColor") != null ? "§" + plugin.getColor(player, "chatColor") : "§f";
        prefixColor = plugin.getColor(player, "prefixColor") != null ? "§" + plugin.getColor(player, "prefixColor") : "§f";
        suffixColor = plugin.getColor(player, "suffixColor") != null ? "§" + plugin.getColor(player, "suffixColor") : "§f";
        nameColor = plugin.getColor(player, "nameColor") != null ? "§" + plugin.getColor(player, "nameColor") : "";

        if(!plugin.hasPermission(player, "simplecoloredchat.use")) {

            return;
        }

        // This branch works only when the format contains the display name literally; with a
        // placeholder format such as "<%1$s> %2$s" the split usually yields one piece,
        // formatPieces[1] throws, and the catch branch runs instead.
        try {

            // With a prefix color set, every occurrence of piece 0's first two characters is
            // removed, e.g. "§c[Admin] " becomes "[Admin] "; a piece under two characters throws
            // into the catch.
            String colorlessPrefix = plugin.getColor(player, "prefixColor") != null ? formatPieces[0].replace(formatPieces[0].substring(0, 2), "") : formatPieces[0];

            event.setFormat(prefixColor+(plugin.isPrefixHidden(player) ? "" : colorlessPrefix)+
                            nameColor+ChatColor.stripColor(player.getDisplayName())+
                            (plugin.isSuffixHidden(player) ? "" : suffixColor)+
                            formatPieces[1].replace(message, "")+color+message);
        }
        catch (Exception e) {

            // Removing both placeholders leaves the literal frame: "<%1$s> %2$s" becomes "<> ",
            // giving prefix "<" and suffix "> "; at least three characters must remain.
            String noName = event.getFormat().replace("%2$s", "").replace("%1$s", "");
            String prefix = noName.substring(0, 1);
            String suffix = noName.substring(1, 3);
            // The list name is used as a regex; limit -1 keeps a trailing empty piece, so
            // "[Admin]Steve" with list name "Steve" gives ["[Admin]", ""].
            String prefixAndSuffix[] = player.getDisplayName().split(player.getPlayerListName(), -1);

            event.setFormat(prefixColor+prefix+(plugin.isPrefixHidden(player) ? "" : ChatColor.stripColor(prefixAndSuffix[0]))+
                            nameColor+player.getDisplayName().replace(prefixAndSuffix[0], "").replace(prefixAndSuffix[1], "")+
                            suffixColor+(plugin.isSuffixHidden(player) ? "" : ChatColor.stripColor(prefixAndSuffix[1]))+suffix+color+message);
        }
    }

    /**
     * Builds prefix color, color-stripped prefix, name color, bare name, suffix color and
     * color-stripped suffix from the current display name, split as in the chat fallback; a hidden
     * prefix or suffix drops its text but keeps its color code.
     */
    public String formatedDisplayName(Player player) {

        String name = player.getDisplayName();
        String prefixAndSuffix[] = name.split(player.getPlayerListName(), -1);
        color = plugin.getColor(player, "chatColor") != null ? "§" + plugin.getColor(player, "chatColor") : "§f";
        prefixColor = plugin.getColor(player, "prefixColor") != null ? "§" + plugin.getColor(player, "prefixColor") : "§f";
        suffixColor = plugin.getColor(player, "suffixColor") != null ? "§" + plugin.getColor(player, "suffixColor") : "§f";
        nameColor = plugin.getColor(player, "nameColor") != null ? "§" + plugin.getColor(player, "nameColor") : "";

        return prefixColor+(plugin.isPrefixHidden(player) ? "" : ChatColor.stripColor(prefixAndSuffix[0]))+
               nameColor+player.getDisplayName().replace(prefixAndSuffix[0], "").replace(prefixAndSuffix[1], "")+
               suffixColor+(plugin.isSuffixHidden(player) ? "" : ChatColor.stripColor(prefixAndSuffix[1]));
    }
}
