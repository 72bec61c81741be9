// Stand-in for Bukkit's PluginManager: registers listeners by event type and fires events at them.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PluginManager {
    private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);

    /**
     * Priority and plugin are ignored, so listeners run in registration order, where Bukkit sorts
     * them by priority.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    /** Calls the matching method of each listener of the event's type (one that throws is logged) and gives the event back. */
    public <T extends Event> T callEvent(T event) {
        for (Listener listener : listeners.getOrDefault(event.getType(), List.of())) {
            try {
                switch (event.getType()) {
                    case PLAYER_CHAT -> ((PlayerListener) listener).onPlayerChat((PlayerChatEvent) event);
                    case PLAYER_JOIN -> ((PlayerListener) listener).onPlayerJoin((PlayerJoinEvent) event);
                    case PLAYER_QUIT -> ((PlayerListener) listener).onPlayerQuit((PlayerQuitEvent) event);
                    case PLAYER_KICK -> ((PlayerListener) listener).onPlayerKick((PlayerKickEvent) event);
                    case SIGN_CHANGE -> ((BlockListener) listener).onSignChange((SignChangeEvent) event);
                }
            } catch (RuntimeException e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass " + event.getType() + " to " + listener, e);
            }
        }
        // Bukkit's callEvent returns nothing, while this one hands the event back for chained
        // calls.
        return event;
    }
}
