// Stand-in for Bukkit's options of a configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	// Defaults are not merged in by this stand-in.
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
