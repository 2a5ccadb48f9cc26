// Stand-in for the Bukkit API (stubs/): a plugin's main class, and how the stand-in server loads one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * The server's part: reads plugin.yml from the plugin's jar or folder, creates its main class
     * in a class loader of its own and gives it the data folder plugins/NAME/ under the server's folder.
     */
    public static JavaPlugin load(File path, File serverFolder) throws Exception {
        ClassLoader server = JavaPlugin.class.getClassLoader();
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // The plugin's own classes come from the plugin; the API and libraries from the server.
                if (!name.startsWith("org.bukkit."))
                    try {
                        return super.findClass(name);
                    } catch (ClassNotFoundException e) {
                        // not the plugin's
                    }
                return server.loadClass(name);
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(serverFolder, "plugins" + File.separator + description.get("name"));
        plugin.dataFolder.getParentFile().mkdirs(); // a server keeps its plugins there
        Object commands = description.get("commands");
        if (commands instanceof Map)
            for (Object name : ((Map<?, ?>) commands).keySet())
                plugin.commands.put(name.toString().toLowerCase(), new PluginCommand());
        return plugin;
    }
}
