/*
 * Sends configurable titles and action bars to players when they join, with a separate first-join
 * set for players the server has no prior record of. onEnable prints a console banner, stores this
 * instance in a static field, sets up and reloads settings through SettingsManager, then registers
 * the command executor and this class as an event listener. onJoin reads every message and timing
 * from SettingsManager's config on each join. It substitutes {player}, translates '&' colour
 * codes, runs PlaceholderAPI replacement when that plugin is enabled, and hands the text to Titles
 * or ActionBar.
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
     * Set in onEnable; onJoin passes it to ActionBar.sendActionBar and getMain returns it, so it
     * is null until the plugin has been enabled.
     */
    private static RoseActions main;

    /**
     * Turns '&'-prefixed codes into section-sign codes, e.g. "&aHi" becomes "§aHi"; in onJoin this
     * runs before PlaceholderAPI replacement, so text produced by placeholders is not
     * colour-translated here.
     */
    public String cc(String str) {
        return ChatColor.translateAlternateColorCodes('&', str); // Translate '&' color codes
    }

    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
        // Only a console notice; onJoin checks PlaceholderAPI again on every join instead of
        // keeping this result.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] §aPlaceholderAPI registered.");
        }
        Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] §eAuthor: §cJaneDoe");
        Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] §eVersion: §c" + this.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] §eWorking version: §c" + Bukkit.getServer().getBukkitVersion());
        Bukkit.getConsoleSender().sendMessage("§8[§6RoseActions§8] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
        // Stored before the listener is registered at the end of this method, so onJoin never runs
        // with main still null.
        main = this; // Set instance
        SettingsManager.setup(this); //Setup files
        getConfig().options().copyDefaults(true); // Copy default configuration
        SettingsManager.reloadConfig(); // Reload configuration
        // The command must be declared in the plugin description, otherwise getCommand returns
        // null and enabling fails on this line.
        getCommand("roseactions").setExecutor(new Commands()); // Register command
        Bukkit.getPluginManager().registerEvents(this, this); // Register event
    }


    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        // Runs only when FirstJoin.enabled is true and the player has never played before; the
        // title and the action bar each have their own enabled flag.
        if (SettingsManager.getConfig().getBoolean("FirstJoin.enabled")){
            if (!e.getPlayer().hasPlayedBefore()) {
                if (SettingsManager.getConfig().getBoolean("FirstJoin.Title.enabled")){
                    // {player} is replaced before '&' codes are translated, so codes in a name are
                    // translated too.
                    String title = cc(SettingsManager.getConfig().getString("FirstJoin.Title.title").replace("{player}", e.getPlayer().getName())); //Set title from config
                    String subtitle = cc(SettingsManager.getConfig().getString("FirstJoin.Title.subTitle").replace("{player}", e.getPlayer().getName())); //Set subtitle from config
                    if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
                        title = PAPIRegister.papiReplacer(e.getPlayer(), title); // Set PAPI title and subtitle
                        subtitle = PAPIRegister.papiReplacer(e.getPlayer(), subtitle); // Set PAPI title and subtitle
                    }
                    // The three timing values are read as ints and passed unchanged, together with
                    // the finished strings, to Titles.sendTitle.
                    Titles.sendTitle(e.getPlayer(), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.fadeIn"), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.stay"), SettingsManager.getConfig().getInt("FirstJoin.Title.Settings.fadeOut"), title, subtitle); //Send the title
                }
                if (SettingsManager.getConfig().getBoolean("FirstJoin.ActionBar.enabled")) {
                    String actionbar = cc(SettingsManager.getConfig().getString("FirstJoin.ActionBar.actionBar").replace("{player}", e.getPlayer().getName())); //Set actionbar from config
                    if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
                        actionbar = PAPIRegister.papiReplacer(e.getPlayer(), actionbar); // Set PAPI actionbar
                    }
                    // The duration is read as a long and passed with the stored instance to
                    // ActionBar.sendActionBar.
                    ActionBar.sendActionBar(main, e.getPlayer(), actionbar, SettingsManager.getConfig().getLong("FirstJoin.ActionBar.duration")); //Send the actionbar
                }
            }
        }

        if (SettingsManager.getConfig().getBoolean("Title.enabled")) {
            // A new player is skipped here whenever FirstJoin.enabled is true, even if
            // FirstJoin.Title.enabled is false, so that player then gets no title at all; the
            // return also skips the action bar block below.
            if (SettingsManager.getConfig().getBoolean("FirstJoin.enabled") && !e.getPlayer().hasPlayedBefore()) {
                return;
            }
            String title = cc(SettingsManager.getConfig().getString("Title.Messages.title").replace("{player}", e.getPlayer().getName())); //Set title from config
            String subtitle = cc(SettingsManager.getConfig().getString("Title.Messages.subTitle").replace("{player}", e.getPlayer().getName())); //Set subtitle from config
            if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
                title = PAPIRegister.papiReplacer(e.getPlayer(), title); // Set PAPI title and subtitle
                subtitle = PAPIRegister.papiReplacer(e.getPlayer(), subtitle); // Set PAPI title and subtitle
            }
            Titles.sendTitle(e.getPlayer(), SettingsManager.getConfig().getInt("Title.Settings.fadeIn"), SettingsManager.getConfig().getInt("Title.Settings.stay"), SettingsManager.getConfig().getInt("Title.Settings.fadeOut"), title, subtitle); //Send the title
        }
        if(SettingsManager.getConfig().getBoolean("ActionBar.enabled")) {
            // Because the return above already leaves onJoin for such a player when Title.enabled
            // is true, this check only matters when Title.enabled is false.
            if (SettingsManager.getConfig().getBoolean("FirstJoin.enabled") && !e.getPlayer().hasPlayedBefore()) {
                return;
            }
            String actionbar = cc(SettingsManager.getConfig().getString("ActionBar.actionBar").replace("{player}", e.getPlayer().getName())); //Set actionbar from config
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                actionbar = PAPIRegister.papiReplacer(e.getPlayer(), actionbar); // Set PAPI actionbar
            }
            ActionBar.sendActionBar(main, e.getPlayer(), actionbar, SettingsManager.getConfig().getLong("ActionBar.duration")); //Send the actionbar
        }


    }

    public static RoseActions getMain() {
        return main;
    }


}
