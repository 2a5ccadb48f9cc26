/*
 * Supplies the plugin's chat texts by key. On first run, init copies the bundled messages.yml into
 * the plugin data folder. It then reads every entry under the "messages" section into a static
 * map, which getMessage looks keys up in.
 */
package ru.zallarel.nineHP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class messagesManager {
    private static Map<String, String> language = new HashMap<String, String>();
    nineHP plugin;

    private static messagesManager instance = null;

    public static synchronized messagesManager getInstance() throws SQLException {
        if (instance == null)
            instance = new messagesManager();
        return instance;
    }

    public void init() {
        File langFile = new File(nineHP.DataFolder, "messages.yml");
        if(!langFile.exists()) {
            try (InputStream lang = nineHP.class.getResourceAsStream("/messages.yml");
                 FileOutputStream fos = new FileOutputStream(langFile)) {
                byte[] buff = new byte[65536];
                int n;
                // Copies the bundled resource in chunks of up to 64 KiB until read returns no more
                // bytes.
                while ((n = lang.read(buff)) > 0) {
                    fos.write(buff, 0, n);
                    fos.flush();
                }
            }  catch (Exception e) {
                // Errors are only reported to the console, and loading below still runs on
                // whatever file exists.
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error: " + e);
            }
        }
        load(YamlConfiguration.loadConfiguration(langFile));
    }

    public void load(YamlConfiguration langYml) {
        // Only direct children of the messages section are read. Each value is turned into text
        // with String.valueOf, and keys already in the map are overwritten rather than cleared.
        for (Map.Entry<String, Object> entry : langYml.getConfigurationSection("messages").getValues(false).entrySet())
            language.put(entry.getKey(), String.valueOf(entry.getValue()));
    }

    /**
     * Returns null for a key that is not present in the file.
     */
    public String getMessage(String target) {
        return language.get(target);
    }
}
