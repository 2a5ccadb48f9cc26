/*
 * Handles /hp. A player sender is told its own life count from the in-memory cache, coloured by
 * utils.getColor, or gets a not-loaded message when no cached entry matches its name ignoring
 * case. Other senders get no reply, and true is always returned, so Bukkit never shows the
 * command's usage text.
 */
package ru.zallarel.nineHP.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.zallarel.nineHP.PlayerObj;
import ru.zallarel.nineHP.nineHP;
import ru.zallarel.nineHP.utils;

public class getHP implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player)sender;
            for (PlayerObj player: nineHP.PlayersData) {
                if (player.getNickname().equalsIgnoreCase(p.getName())) {
                    p.sendMessage(utils.getColor(player.getHP()) + nineHP.msgHandler.getMessage("number-of-hp").replace("%number%", player.getHP() + ""));
                    return true;
                }
            }
            p.sendMessage(nineHP.msgHandler.getMessage("player-not-loaded"));
        }
        return true;
    }
}
