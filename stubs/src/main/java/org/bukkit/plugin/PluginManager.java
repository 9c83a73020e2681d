// Stand-in for Bukkit's plug-in manager.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	boolean isPluginEnabled(String name);

	void registerEvents(Listener listener, Plugin plugin);
}
