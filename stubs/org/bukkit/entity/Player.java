// Stand-in for the Bukkit API (stubs/): an online player; what happens to it is printed by the server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** The server's players have no permission lists: an op has every permission, others none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("to " + name + ": " + message);
    }

    public void setGameMode(GameMode mode) {
        Bukkit.getServer().print(name + " game mode: " + mode);
    }

    public void setPlayerListName(String listName) {
        Bukkit.getServer().print(name + " list name: " + listName);
    }
}
