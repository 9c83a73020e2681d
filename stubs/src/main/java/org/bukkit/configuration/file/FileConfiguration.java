// Stand-in for Bukkit's configuration: values looked up by a path of keys joined by dots. A missing
// or mistyped value reads as null, false or 0.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {

	protected Map<?, ?> root = Map.of();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public long getLong(String path) {
		return get(path) instanceof Number value ? value.longValue() : 0;
	}
}
