/*
 * Plugin entry point that loads the join, leave and kick templates, looks up Vault permission and
 * chat services, and registers the chat and sign listeners. Per-player settings live in the same
 * configuration under keys "<player name>.<setting>": commands write them through setColor,
 * hidePrefix and hideSuffix, each saving at once, and ChatListener reads them back through
 * getColor, isPrefixHidden and isSuffixHidden. hasPermission gates both the commands and the
 * listeners.
 */
package melralin.simplecoloredchat;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class SimpleColoredChat extends JavaPlugin {

    /**
     * Accepts exactly one lowercase hex digit, the Minecraft color code range; "F" or "ff" fail
     * because matches() needs the whole string.
     */
    private Pattern pattern = Pattern.compile("[a-f0-9]");
    public Configuration config;
    public final Logger log = Logger.getLogger("Minecraft");
    public static PluginDescriptionFile pluginDesc = null;
    /**
     * Both listeners get this instance at construction, before config is loaded; they only receive
     * events once registerEvents has run at the end of onEnable.
     */
    public final ChatListener chatListener = new ChatListener(this);
    public final SignListener signListener = new SignListener(this);
    public String joinMessage;
    public String leaveMessage;
    public String kickMessage;
    /**
     * Filled by setupPermissions and setupChat; static, so shared across instances.
     */
    public static Permission permission = null;
    public static Chat chat = null;

    @Override
    public void onDisable() {

        // Logs only the version string at info level.
        pluginDesc = getDescription();
        log.log(Level.INFO, pluginDesc.getVersion());
    }

    @Override
    public void onEnable() {

        pluginDesc = getDescription();

        config = getConfiguration();
        // Loaded before the templates are read; the save afterwards writes the file back.
        config.load();

        joinMessage = config.getString("joinmessage", "%playername% &ehas joined the game.");
        leaveMessage = config.getString("leavemessage", "%playername% &ehas left the game.");
        kickMessage = config.getString("kickmessage", "%playername% &ehas been kicked from the game.");

        config.save();

        // Either static field stays null if Vault has no provider registered. hasPermission then
        // passes operators only.
        setupPermissions();
        setupChat();

        // Registered last, so handlers see loaded templates and the permission provider.
        registerEvents();
    }

    private Boolean setupPermissions() {

        // Only the provider found at enable time is kept; one registered later is not picked up.
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);

        if (permissionProvider != null) {

            permission = permissionProvider.getProvider();
        }

        return (permission != null);
    }

    private Boolean setupChat() {

        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);

        if (chatProvider != null) {

            chat = chatProvider.getProvider();
        }

        return (chat != null);
    }

    private void registerEvents() {

        // Highest runs after handlers at lower priorities, so the format and messages set here
        // replace theirs.
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_CHAT, chatListener, Event.Priority.Highest, this);

        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_JOIN, chatListener, Event.Priority.Highest, this);

        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, chatListener, Event.Priority.Highest, this);

        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_KICK, chatListener, Event.Priority.Highest, this);

        getServer().getPluginManager().registerEvent(Event.Type.SIGN_CHANGE, signListener, Event.Priority.Highest, this);
    }

    /**
     * Stores the raw code under "<name>.<colorConfig>" and saves at once; the reply shows the code
     * in its own color, e.g. "c" sends "Changed color to §cc".
     */
    public void setColor(Player player, String color, String colorConfig) {

        config.setProperty(player.getName()+"."+colorConfig, color);
        config.save();
        player.sendMessage("Changed color to §"+color+color);
    }

    public void hidePrefix(Player player, boolean hide) {

        config.setProperty(player.getName()+".hidePrefix", hide);
        config.save();
        player.sendMessage("Prefix state changed");
    }

    public void hideSuffix(Player player, boolean hide) {

        config.setProperty(player.getName()+".hideSuffix", hide);
        config.save();
        player.sendMessage("Suffix state changed");
    }

    /**
     * Returns null when nothing is stored, which ChatListener takes as its default color.
     */
    public String getColor(Player player, String colorConfig) {

        return config.getString(player.getName()+"."+colorConfig);
    }

    /**
     * Defaults to false, so an unset player shows the prefix.
     */
    public boolean isPrefixHidden(Player player) {

        return config.getBoolean(player.getName()+".hidePrefix", false);
    }

    public boolean isSuffixHidden(Player player) {

        return config.getBoolean(player.getName()+".hideSuffix", false);
    }

    public boolean hasPermission(Player player, String node) {

        // && binds tighter than ||, so operators always pass, even with no provider; others need a
        // provider granting the node as given or in lowercase.
        return permission != null && (permission.has(player, node) || permission.has(player, node.toLowerCase())) || player.isOp();
    }

    /**
     * Returns false, Bukkit's signal to show the usage text, for invalid colors, unknown commands
     * and any thrown exception. A denied permission returns true with no reply.
     */
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

        try {

            String cmd = command.getName().toLowerCase().trim();
            // A console sender fails this cast and a missing argument fails args[0]; both land in
            // the catch and return false.
            Player player = (Player) sender;

            if(cmd.equals("setcolor")) {

                if(!hasPermission(player, "simplecoloredchat.use")) {

                    return true;
                }

                if(validColors(args[0]))
                {

                    setColor(player, args[0], "chatColor");
                }
                else {

                    player.sendMessage("Invalid color.");
                    return false;
                }

                return true;
            }
            else if(cmd.equals("setprefixcolor")) {

                if(!hasPermission(player, "simplecoloredchat.prefix.use")) {

                    return true;
                }

                if(validColors(args[0]))
                {

                    setColor(player, args[0], "prefixColor");
                }
                else {

                    player.sendMessage("Invalid color.");
                    return false;
                }

                return true;
            }
            else if(cmd.equals("setsuffixcolor")) {

                if(!hasPermission(player, "simplecoloredchat.suffix.use")) {

                    return true;
                }

                if(validColors(args[0]))
                {
                    setColor(player, args[0], "suffixColor");
                }
                else {

                    player.sendMessage("Invalid color.");
                    return false;
                }

                return true;
            }
            else if(cmd.equals("setnamecolor")) {

                if(!hasPermission(player, "simplecoloredchat.name.use")) {

                    return true;
                }

                if(validColors(args[0]))
                {
                    setColor(player, args[0], "nameColor");
                }
                else {

                    player.sendMessage("Invalid color.");
                    return false;
                }

                return true;
            }
            else if(cmd.equals("hideprefix")) {

                if(!hasPermission(player, "simplecoloredchat.prefix.hide")) {

                    return true;
                }

                // parseBoolean yields true only for "true" in any case, so any other word shows
                // the prefix again.
                hidePrefix(player, Boolean.parseBoolean(args[0]));
                return true;
            }
            else if(cmd.equals("hidesuffix")) {

                if(!hasPermission(player, "simplecoloredchat.suffix.hide")) {

                    return true;
                }

                hideSuffix(player, Boolean.parseBoolean(args[0]));
                return true;
            }
            else if(cmd.equals("showcolors")) {

                if(!hasPermission(player, "simplecoloredchat.use")) {

                    return true;
                }

                // Each digit is printed after its own color code, e.g. "§c c "; trim drops the
                // trailing space.
                String colors[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
                String message = "";

                for(String s : colors) {

                    message += "§"+s+" "+s+" ";
                }

                player.sendMessage("Colors: "+message.trim());
                return true;
            }
            else {

                return false;
            }
        }
        catch(Exception e) {

            return false;
        }
    }

    private boolean validColors(String color) {

        return pattern.matcher(color).matches();
    }
}
