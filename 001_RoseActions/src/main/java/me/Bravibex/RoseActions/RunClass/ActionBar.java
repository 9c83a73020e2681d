/*
 * Sends a player an action-bar message right away, then again on a 20-tick timer until the run
 * count reaches duration, when the timer cancels itself.
 */
package me.Bravibex.RoseActions.RunClass;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ActionBar {

	/**
	 * Shows the message at once, then again every second until duration seconds are over.
	 */
	public static void sendActionBar(Plugin plugin, Player p, String message, long duration){
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
		// A one-element array, so the lambda can change the count.
		long[] seconds = {0};
		Bukkit.getScheduler().runTaskTimer(plugin, task -> {
			// With duration 3 the timer sends at runs 1 and 2 and cancels at run 3, so three
			// messages in all.
			if(++seconds[0] >= duration){
				task.cancel();
			}else{
				p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
			}
		}, 20, 20);
	}
	
}
