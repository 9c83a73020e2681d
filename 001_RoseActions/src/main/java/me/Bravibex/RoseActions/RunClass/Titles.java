/*
 * Passes a title and subtitle to the player, reordering the arguments into Bukkit's sendTitle
 * order.
 */
package me.Bravibex.RoseActions.RunClass;

import org.bukkit.entity.Player;

public class Titles {

	/**
	 * Fade times are in ticks.
	 */
	public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle){
		p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
	
}
