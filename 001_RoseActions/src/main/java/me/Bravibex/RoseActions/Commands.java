/*
 * Handles the roseactions command. It first checks the main permission. With no argument or "help"
 * it prints a help list, "reload" reloads the settings, "version" shows the plugin version, and
 * any other first argument gets the configured unknown-command reply. Replies join the configured
 * prefix to a configured text and translate '&' colour codes. Extra arguments after reload or
 * version also get the unknown-command reply, and nothing else runs.
 */
package me.Bravibex.RoseActions;

import me.Bravibex.RoseActions.Config.SettingsManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The prefix is read once, before dispatch, and every reply below uses it except the
		// reload confirmation, which reads it again.
		String prefix = SettingsManager.getConfig().getString("Settings.Prefix");
		
		if(cmd.getName().equalsIgnoreCase("roseactions")){
			if(!sender.hasPermission("roseactions.use.main")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+SettingsManager.getConfig()
						.getString("Messages.Main.permission")));
				return true;
			}
			// Checking the length first means args[0] is only read when an argument exists. Both
			// "/roseactions" and "/roseactions help" reach this list, and so does "/roseactions
			// help x", since help does not check extra arguments.
			if(args.length < 1 || args[0].equalsIgnoreCase("help")){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&m============&8[&dRoseActions&8]&8&m============"));
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/roseactions reload"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/roseactions version"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/roseactions help"));
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&m============&8[&dRoseActions&8]&8&m============"));
				return true;
			}else{
				if(args[0].equalsIgnoreCase("reload")){
					if(args.length>1){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+SettingsManager.getConfig()
								.getString("Messages.Main.unknown-command")));
						return true;
					}
					// Reload first, so the prefix and confirmation message below come from the
					// freshly loaded file.
					SettingsManager.reloadConfig();
					prefix = SettingsManager.getConfig().getString("Settings.Prefix");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+SettingsManager.getConfig()
							.getString("Messages.Main.reload")));
					return true;
				}else{
					if(args[0].equalsIgnoreCase("version")){
						if(args.length>1){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+SettingsManager.getConfig()
									.getString("Messages.Main.unknown-command")));
							return true;
						}
						// The version comes from the plugin description, reached through the
						// static instance that onEnable stores.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+ChatColor.GRAY+"Version: "+ChatColor.RED+RoseActions.getMain().getDescription().getVersion()));
						return true;
					}else{
						if(!args[0].equalsIgnoreCase("version") &&
								!args[0].equalsIgnoreCase("help") &&
								!args[0].equalsIgnoreCase("reload")){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix+SettingsManager.getConfig()
									.getString("Messages.Main.unknown-command")));
							return true;
						}
					}
				}
			}
		}
		// False is returned only when the command name is not roseactions; every roseactions path
		// above returns true.
		return false;
	}
}
