/*
 * Handles /sethp <player> <hp> for players holding the nineHP.sethp permission. It checks for
 * exactly two arguments, an online target and a whole number from 0 to 9. It then writes the new
 * count to the database, refreshes the cached entry from it and updates the target's tab name.
 */
package ru.zallarel.nineHP.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.zallarel.nineHP.EventsListener;
import ru.zallarel.nineHP.PlayerObj;
import ru.zallarel.nineHP.nineHP;
import ru.zallarel.nineHP.utils;

public class setHP implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player)sender;

            if (p.hasPermission("nineHP.sethp")) {
                int argHP = 0;

                // Any other argument count gets the usage message, with %player% filled in with
                // the sender's name.
                if (args.length == 2) {
                    Player selectedPlayer = nineHP.SERVER.getPlayer(args[0]);
                    if (selectedPlayer == null) {
                        p.sendMessage(nineHP.msgHandler.getMessage("unknown-player"));
                        return true;
                    }

                    try {
                        argHP = Integer.parseInt(args[1]);
                    } catch (NumberFormatException error) {
                        p.sendMessage(nineHP.msgHandler.getMessage("how-to-use-sethp"));
                        return true;
                    }

                    // Accepts 0 through 9 inclusive; for example, 10 or -1 gets the usage message
                    // instead.
                    if (!(argHP < 0 || argHP > 9)) {

                        // Looked up by the online player's own name, the spelling that
                        // writePlayer matches exactly.
                        PlayerObj player = nineHP.dbHandler.loadPlayer(selectedPlayer.getName());
                        // If no row is found, the command ends without any message.
                        if (player != null) {
                            player.setHP(argHP);
                            nineHP.dbHandler.writePlayer(player);
                            // Copies the written row back into nineHP.PlayersData, so the next
                            // death starts from the new count rather than the old cached one.
                            nineHP.dbHandler.SyncPlayer(args[0]);
                            EventsListener.updatePlayerTab(selectedPlayer, argHP);
                            p.sendMessage(nineHP.msgHandler.getMessage("changed-player-hp").replace("%number%", utils.getColor(player.getHP()) + player.getHP()).replace("%player%", args[0]));
                            return true;
                        }

                    } else p.sendMessage(nineHP.msgHandler.getMessage("how-to-use-sethp"));
                } else p.sendMessage(nineHP.msgHandler.getMessage("how-to-use-sethp").replace("%player%", p.getName()));

            } else p.sendMessage(nineHP.msgHandler.getMessage("no-permission"));
        }
        return true;
    }
}
