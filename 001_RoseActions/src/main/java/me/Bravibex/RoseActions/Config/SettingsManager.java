package me.Bravibex.RoseActions.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds config.yml of the plugin's data folder. Values are read from that file alone, with no
 * defaults merged in.
 */
public class SettingsManager {
	
	private static File file;
	private static FileConfiguration config;
	
	/**
	 * On the first start, writes the jar's default config.yml into the data folder.
	 */
	public static void setup(JavaPlugin plugin){
		file = new File(plugin.getDataFolder(), "config.yml");
		if(!file.exists()){
			plugin.getDataFolder().mkdirs();
			try(InputStream in = SettingsManager.class.getResourceAsStream("/config.yml")){
				Files.copy(in, file.toPath());
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public static FileConfiguration getConfig(){
		return config;
	}
	
	public static void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(file);
	}
	
}
