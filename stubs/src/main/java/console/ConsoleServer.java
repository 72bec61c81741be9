// Stand-in for the Minecraft server, not a rebuild of it: a console that loads plug-in jars, hands them a Vault
// permission provider, fires the player events and runs the commands that players type, one input line each.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer extends Server {
    private final PrintStream out;
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Set<String>> grants = new HashMap<>();

    public ConsoleServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        getServicesManager().register(Permission.class, new Permission() {
            @Override
            public boolean has(Player player, String node) {
                return grants.getOrDefault(player.getName(), Set.of()).contains(node);
            }
        });
    }

    /** Loads the plug-in whose plugin.yml and main class the loader holds, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    /** Runs one console line, such as "chat Steve hello". */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        Player player = players.computeIfAbsent(words[1], name -> new Player(name, out));
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "op" -> player.setOp(true);
            case "grant" -> grants.computeIfAbsent(player.getName(), name -> new HashSet<>()).add(rest);
            case "join" -> {
                player.setDisplayName(rest.isEmpty() ? player.getName() : rest);
                out.println(getPluginManager().callEvent(new PlayerJoinEvent(player, player.getName() + " joined the game.")).getJoinMessage());
            }
            case "chat" -> {
                if (rest.startsWith("/")) {
                    command(player, rest.substring(1).split(" "));
                    return;
                }
                PlayerChatEvent event = getPluginManager().callEvent(new PlayerChatEvent(player, rest));
                // Prints the line once, where Bukkit sends it to each of the event's recipients.
                out.println(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
            }
            case "sign" -> out.println(String.join("|", getPluginManager().callEvent(new SignChangeEvent(player, rest.split("\\|", -1))).getLines()));
            case "kick" -> out.println(getPluginManager().callEvent(new PlayerKickEvent(player, player.getName() + " left the game.")).getLeaveMessage());
            case "quit" -> out.println(getPluginManager().callEvent(new PlayerQuitEvent(player, player.getName() + " left the game.")).getQuitMessage());
            default -> out.println("Unknown line: " + line);
        }
    }

    private void command(Player player, String[] words) {
        for (JavaPlugin plugin : plugins) {
            // Looks the command up only by its name in plugin.yml, where Bukkit also matches the
            // command's aliases.
            Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
            if (command != null) {
                if (!plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    // Sends the usage as written, where Bukkit first replaces "<command>" in it
                    // with the label typed.
                    player.sendMessage(String.valueOf(command.get("usage")));
                }
                return;
            }
        }
        player.sendMessage("Unknown command.");
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Starts with the plug-in jars named, data folders under plugins/, and reads lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), new File("plugins"));
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }
}
