/*
 * Fills PlaceholderAPI placeholders in a string for the given player.
 */
package me.Bravibex.RoseActions.PAPIRegister;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PAPIRegister {

	public static String papiReplacer(Player p, String replace){
		return PlaceholderAPI.setPlaceholders(p, replace);
	}
	
}
