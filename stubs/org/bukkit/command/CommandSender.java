// Stand-in for the Bukkit API (stubs/).
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
