// Stand-in for Bukkit's JavaPlugin: the server, description and data folder that the server hands a plug-in.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private Configuration configuration;

    /** Called by the server once, before onEnable. */
    public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        configuration = new Configuration(new File(dataFolder, "config.yml"));
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** The plug-in's config.yml in its data folder, read by load(). */
    public Configuration getConfiguration() {
        return configuration;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    /** Returning false makes the server send the command's usage. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
