/*
 * Entry point of the plugin. On enable it logs startup details, stores itself in a static field,
 * sets up and reloads the settings, and registers the roseactions command and its own join
 * listener. On each join it reads the settings to choose among a first-join title, a first-join
 * action bar, a regular title and a regular action bar. Each chosen text has {player} replaced,
 * '&' codes translated and, when PlaceholderAPI is enabled, placeholders filled. Settings are read
 * on every join, so a reload applies from the next join onward.
 */
package me.Bravibex.RoseActions;

import me.Bravibex.RoseActions.Config.SettingsManager;
import me.Bravibex.RoseActions.PAPIRegister.PAPIRegister;
import me.Bravibex.RoseActions.RunClass.ActionBar;
import me.Bravibex.RoseActions.RunClass.Titles;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RoseActions extends JavaPlugin implements Listener {
	
	/**
	 * This field is null until onEnable assigns it; getMain and the action bar calls read it.
	 */
	private static RoseActions main;
	
	public String cc(String s){
		return ChatColor.translateAlternateColorCodes('&',s);
	}
	
	@Override
	public void onEnable() {
		getServer().getLogger().info("[RoseActions] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
		// This check only affects logging; each join checks again before replacing placeholders.
		if(getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")){
			getServer().getLogger().info("[RoseActions] PlaceholderAPI registered.");
		}
		getServer().getLogger().info("[RoseActions] Author: Velvetmoss");
		getServer().getLogger().info("[RoseActions] Version: "+this.getDescription().getVersion());
		getServer().getLogger().info("[RoseActions] Working version: "+getServer().getBukkitVersion());
		getServer().getLogger().info("[RoseActions] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
		// The instance is stored before the command and listener are registered, so getMain
		// already returns it when either of them runs.
		main = this;
		// The settings are set up with this plugin and reloaded before the command and listener
		// are registered, so both read loaded values.
		SettingsManager.setup(this);
		this.getConfig().options().copyDefaults(true);
		SettingsManager.reloadConfig();
		this.getCommand("roseactions").setExecutor(new Commands());
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		// The first-join messages go only to players with no earlier play record, and only when
		// FirstJoin.enabled is true.
		if(SettingsManager.getConfig().getBoolean("FirstJoin.enabled")){
			if(!(e.getPlayer().hasPlayedBefore())){
				if(SettingsManager.getConfig().getBoolean("FirstJoin.Title.enabled")){
					// The name is substituted before colours are translated. For a player named
					// Alex, "&aWelcome {player}" becomes "Welcome Alex" in green.
					String title = cc(SettingsManager.getConfig().getString("FirstJoin.Title.title").replace("{player}", e.getPlayer().getName()));
					String subtitle = cc(SettingsManager.getConfig().getString("FirstJoin.Title.subTitle").replace("{player}", e.getPlayer().getName()));
					if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
						title = PAPIRegister.papiReplacer(e.getPlayer(), title);
						subtitle = PAPIRegister.papiReplacer(e.getPlayer(), subtitle);
					}
					// The three timing values are read as ints from the same Title.Settings group
					// under FirstJoin.
					Titles.sendTitle(e.getPlayer(), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.fadeIn"), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.stay"), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.fadeOut"), title, subtitle);
				}
				if(SettingsManager.getConfig().getBoolean("FirstJoin.ActionBar.enabled")){
					String actionbar = cc(SettingsManager.getConfig().getString("FirstJoin.ActionBar.actionBar").replace("{player}", e.getPlayer().getName()));
					if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
						actionbar = PAPIRegister.papiReplacer(e.getPlayer(), actionbar);
					}
					// The duration is read as a long and passed with the plugin instance, together
					// with the finished text.
					ActionBar.sendActionBar(main, e.getPlayer(), actionbar, SettingsManager.getConfig().getLong("FirstJoin.ActionBar.duration"));
				}
			}
		}
		// When FirstJoin.enabled is true, the regular title goes only to returning players,
		// because new players already got the first-join one. When it is false, every joining
		// player gets the regular title.
		if(SettingsManager.getConfig().getBoolean("Title.enabled")){
			if(SettingsManager.getConfig().getBoolean("FirstJoin.enabled")){
				if((e.getPlayer().hasPlayedBefore())){
					String title = cc(SettingsManager.getConfig().getString("Title.Messages.title").replace("{player}", e.getPlayer().getName()));
					String subtitle = cc(SettingsManager.getConfig().getString("Title.Messages.subTitle").replace("{player}", e.getPlayer().getName()));
					if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
						title = PAPIRegister.papiReplacer(e.getPlayer(), title);
						subtitle = PAPIRegister.papiReplacer(e.getPlayer(), subtitle);
					}
					Titles.sendTitle(e.getPlayer(), SettingsManager.getConfig().getInt("Title.Settings.fadeIn"), SettingsManager.getConfig().getInt("Title.Settings.stay"), SettingsManager.getConfig().getInt("Title.Settings.fadeOut"), title, subtitle);
				}
			}else{
				String title = cc(SettingsManager.getConfig().getString("Title.Messages.title").replace("{player}", e.getPlayer().getName()));
				String subtitle = cc(SettingsManager.getConfig().getString("Title.Messages.subTitle").replace("{player}", e.getPlayer().getName()));
				if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
					title = PAPIRegister.papiReplacer(e.getPlayer(), title);
					subtitle = PAPIRegister.papiReplacer(e.getPlayer(), subtitle);
				}
				Titles.sendTitle(e.getPlayer(), SettingsManager.getConfig().getInt("Title.Settings.fadeIn"), SettingsManager.getConfig().getInt("Title.Settings.stay"), SettingsManager.getConfig().getInt("Title.Settings.fadeOut"), title, subtitle);
			}
		}
		// The regular action bar follows the same rule as the regular title. With
		// FirstJoin.enabled true, only returning players get it; with it false, all players do.
		if(SettingsManager.getConfig().getBoolean("ActionBar.enabled")){
			if(SettingsManager.getConfig().getBoolean("FirstJoin.enabled")){
				if((e.getPlayer().hasPlayedBefore())){
					String actionbar = cc(SettingsManager.getConfig().getString("ActionBar.actionBar").replace("{player}", e.getPlayer().getName()));
					if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
						actionbar = PAPIRegister.papiReplacer(e.getPlayer(), actionbar);
					}
					ActionBar.sendActionBar(main, e.getPlayer(), actionbar, SettingsManager.getConfig().getLong("ActionBar.duration"));
				}
			}else{
				String actionbar = cc(SettingsManager.getConfig().getString("ActionBar.actionBar").replace("{player}", e.getPlayer().getName()));
				if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
					actionbar = PAPIRegister.papiReplacer(e.getPlayer(), actionbar);
				}
				ActionBar.sendActionBar(main, e.getPlayer(), actionbar, SettingsManager.getConfig().getLong("ActionBar.duration"));
			}
		}
	}

	/**
	 * This returns null before onEnable has run.
	 */
	public static RoseActions getMain(){
		return main;
	}
	
}
