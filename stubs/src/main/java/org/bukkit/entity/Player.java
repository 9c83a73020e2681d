// Stand-in for Bukkit's player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	String getName();

	boolean hasPlayedBefore();

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	Spigot spigot();

	/**
	 * Abstract in this stub, whereas Spigot's Player.Spigot is a concrete class whose methods
	 * throw UnsupportedOperationException unless the server overrides them.
	 */
	abstract class Spigot {

		public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
	}
}
