/*
 * Plugin entry point that wires everything together and holds the shared state in static fields:
 * the server, the database and message handlers, the data folder path, and PlayersData, the
 * in-memory list of player records that the listener and commands read and change. onEnable's
 * order matters. The folder must exist before the database file and messages.yml are created in
 * it, and the table must exist before rows are prepared and loaded.
 */
package ru.zallarel.nineHP;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.zallarel.nineHP.commands.getHP;
import ru.zallarel.nineHP.commands.setHP;

public final class nineHP extends JavaPlugin {
    public static Server SERVER;
    public static PluginManager pluginManager;

    public static List<PlayerObj> PlayersData = new ArrayList<>();
    public static dbManager dbHandler;
    public static messagesManager msgHandler;
    public static String DataFolder;

    public static void toChat(String message) {
        // Empty texts are not broadcast, so a message set to an empty string in messages.yml is
        // never sent.
        if(message.length() > 0)
            SERVER.broadcastMessage(message);
    }

    @Override
    public void onEnable() {
        SERVER = Bukkit.getServer();
        pluginManager = SERVER.getPluginManager();

        pluginManager.registerEvents(new EventsListener(), this);

        DataFolder = getDataFolder().toString();
        if (!new File(DataFolder).exists())
            new File(DataFolder).mkdir();

        try {
            dbHandler = dbManager.getInstance();
            dbHandler.getDBConnection();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        try {
            msgHandler = messagesManager.getInstance();
            msgHandler.init();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        dbHandler.query("CREATE TABLE IF NOT EXISTS \"9hp\" (nickname varchar(255) PRIMARY KEY, hp INTEGER, balance INTEGER);");

        // Players already online, for example after a reload, get rows now, since their join event
        // has already passed.
        for (Player p : Bukkit.getOnlinePlayers()) {
            dbHandler.prepare(p.getName());
        }

        // The cache is filled from every stored row, not only from online players.
        for (PlayerObj player: dbHandler.loadPlayers())
            PlayersData.add(new PlayerObj(player.getNickname(), player.getHP(), player.getBalance()));

        getCommand("hp").setExecutor(new getHP());
        getCommand("sethp").setExecutor(new setHP());
    }

    @Override
    public void onDisable() {
        dbHandler.Close();
    }
}
