/*
 * Keeps each player's life count in step across joins and deaths, using the shared in-memory list
 * nineHP.PlayersData and the database. On join it ensures a row exists, caches it once, caps max
 * health at one heart and shows the count in the tab list. On death it takes one life from the
 * cached entry, saves it and broadcasts a message. A player at zero lives becomes a spectator.
 */
package ru.zallarel.nineHP;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventsListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) throws SQLException{
        Player p = e.getPlayer();

        // prepare must run first so that loadPlayer below finds a row even for a first-time
        // player.
        nineHP.dbHandler.prepare(p.getName());

        PlayerObj player  = nineHP.dbHandler.loadPlayer(p.getName());
        int hp = player.getHP();
        int balance = player.getBalance();

        boolean isDeclared = false;
        // Names are compared ignoring case, so an existing cached entry is reused rather than
        // duplicated.
        for (PlayerObj data: nineHP.PlayersData) {
            if (data.getNickname().equalsIgnoreCase(p.getName()))
                isDeclared = true;
        }

        if (!isDeclared)
            nineHP.PlayersData.add(new PlayerObj(p.getName(), hp, balance));

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "attribute " + p.getName() + " minecraft:generic.max_health base set 2.0");
        updatePlayerTab(p, hp);

        // A player who is already out of lives rejoins as a spectator.
        if (hp < 1)
            p.setGameMode(GameMode.SPECTATOR);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player p = e.getEntity().getPlayer();
        int hp = 0;
        for (PlayerObj player: nineHP.PlayersData) {
            if (player.getNickname().equalsIgnoreCase(p.getName())) {
                // Example: an entry at 1 goes to 0 here, and the clamp keeps an entry already at 0
                // from going negative.
                hp = player.getHP()-1;
                if (hp < 0)
                    hp = 0;
                player.setHP(hp);
                nineHP.dbHandler.writePlayer(player);
            }
        }
        if (hp == 0) {
            p.setGameMode(GameMode.SPECTATOR);
            nineHP.toChat(nineHP.msgHandler.getMessage("lost-all-hp").replace("%player%", p.getName()));
        }
        if (hp > 0)
            nineHP.toChat(nineHP.msgHandler.getMessage("lost-one-hp").replace("%player%", p.getName()));

        updatePlayerTab(p, hp);
    }

    public static void updatePlayerTab(Player p, int hp) {
        // For 7 lives this builds "Steve §27", where the § code colours the number.
        p.setPlayerListName(p.getName() + " " + utils.getColor(hp) + hp);
    }
}
