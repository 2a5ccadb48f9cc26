// Stand-in for the Bukkit server (stubs/): not the game, only a host that runs one plugin and is
// driven from a console; it prints what the plugin does to players and chat.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    /** Online players by lower-case name. */
    final Map<String, Player> players = new LinkedHashMap<>();
    final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private final PrintStream out;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new server replaces the one Bukkit returns, which lets a test start a second
        // server; Bukkit's own setServer refuses to replace one already set.
        Bukkit.server = this;
    }

    /** Usage: java org.bukkit.Server PLUGIN.jar, in the server's folder; console lines come on standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.load(new File(args[0]));
        server.print("Ready: join NAME, quit NAME, death NAME, op NAME, NAME /command, /command, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.console((line = in.readLine()) == null ? "stop" : line)) {
        }
    }

    public void load(File pluginPath) throws Exception {
        plugin = JavaPlugin.load(pluginPath, folder);
        plugin.onEnable();
    }

    public void print(String line) {
        out.println(line);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void broadcastMessage(String message) {
        print("broadcast: " + message);
    }

    /**
     * Only a whole name, in any letter case, finds a player here; Bukkit's getPlayer also accepts
     * a unique start of a name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /** Runs a command the plugin declares; any other is printed, not carried out. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            print(sender.getName() + " dispatched: " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean console(String line) {
        String[] words = line.trim().split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
        } else if (rest.startsWith("/") && getPlayer(words[0]) != null) {
            dispatchCommand(getPlayer(words[0]), rest.substring(1));
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join") && !rest.isEmpty()) {
            Player player = new Player(rest);
            players.put(rest.toLowerCase(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (getPlayer(rest) == null) {
            print("Unknown line, or no such player online: " + line);
        } else if (words[0].equals("quit")) {
            players.remove(rest.toLowerCase());
        } else if (words[0].equals("death")) {
            pluginManager.callEvent(new PlayerDeathEvent(getPlayer(rest)));
        } else if (words[0].equals("op")) {
            getPlayer(rest).setOp(true);
        } else {
            print("Unknown line: " + line);
        }
        return true;
    }
}
