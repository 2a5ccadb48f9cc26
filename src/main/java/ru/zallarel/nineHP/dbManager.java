/*
 * Owns the single SQLite connection to data.db in the plugin folder and all reads and writes of
 * the "9hp" table, which holds one row of lives and balance per nickname. getInstance hands out
 * one shared object, and getDBConnection must be called before any other method, since each one
 * uses the con field it sets. prepare creates rows, loadPlayers and loadPlayer read them,
 * writePlayer updates them, and SyncPlayer copies a row back into nineHP.PlayersData. Every call
 * reuses the same statement and result-set fields.
 */
package ru.zallarel.nineHP;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class dbManager {
    nineHP plugin;

    private static dbManager instance = null;

    private Connection con;
    private Statement stat;
    private ResultSet resSet;

    /**
     * Creates the one shared instance on first use; synchronized so that concurrent first calls
     * cannot build two.
     */
    public static synchronized dbManager getInstance() throws SQLException {
        if (instance == null)
            instance = new dbManager();
        return instance;
    }

    public void Close() {
        try {
            if (con != null)
                con.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Creates an empty data.db if it is missing, loads the SQLite JDBC driver by name and opens
     * the connection, keeping it in con for later calls. On failure it prints the trace and
     * returns null without assigning con.
     */
    public Connection getDBConnection() {
        File dbFile = new File(nineHP.DataFolder + File.separator + "data.db");
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Class.forName("org.sqlite.JDBC");
            con = DriverManager.getConnection("jdbc:sqlite:" + nineHP.DataFolder + File.separator + "data.db");
            return con;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void query(String q) {
        try {
            stat = con.createStatement();
            stat.executeUpdate(q);
            stat.close();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Reads every row into new PlayerObj instances; on a SQL error it returns whatever rows were
     * read before the error.
     */
    public List<PlayerObj> loadPlayers() {
        List<PlayerObj> list = new ArrayList<>();

        try {
            stat = con.createStatement();
            resSet = stat.executeQuery("SELECT * FROM \"9hp\" ");
            while (resSet.next()) {
                list.add(new PlayerObj(
                        resSet.getString("nickname"),
                        resSet.getInt("hp"),
                        resSet.getInt("balance")
                ));
            }
            resSet.close();
            stat.close();
            return list;

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return list;
    }

    /**
     * Scans all rows and returns the first whose nickname matches ignoring case, or null if none
     * matches or on error. The returned object carries findNickname as given, not the stored
     * spelling, and writePlayer later matches that name exactly.
     */
    public PlayerObj loadPlayer(String findNickname) {
        PlayerObj player = null;
        try {
            stat = con.createStatement();
            resSet = stat.executeQuery("SELECT * FROM \"9hp\" ");
            while (resSet.next()) {
                if (resSet.getString("nickname").equalsIgnoreCase(findNickname)) {
                    player = new PlayerObj(
                            findNickname,
                            resSet.getInt("hp"),
                            resSet.getInt("balance")
                    );
                    break;
                }
            }
            resSet.close();
            stat.close();
            return player;
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }

        return player;
    }

    public void writePlayer(PlayerObj player) {
        String name = player.getNickname();
        int hp = player.getHP();
        int bal = player.getBalance();
        // Only an existing row is changed; a nickname with no row updates nothing and raises no
        // error.
        try (PreparedStatement ps = con.prepareStatement("UPDATE \"9hp\" SET hp = ?, balance = ? WHERE nickname = ?;")) {
            ps.setInt(1, hp);
            ps.setInt(2, bal);
            ps.setString(3, name);
            ps.executeUpdate();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Looks the row up ignoring case and copies its lives and balance into the first cached entry
     * with a matching name; it does nothing if either is missing.
     */
    public void SyncPlayer(String nickname) {
        PlayerObj playerObj = loadPlayer(nickname);
        if (playerObj != null) {
            for (PlayerObj target: nineHP.PlayersData) {
                if (target.getNickname().equalsIgnoreCase(playerObj.getNickname())) {
                    target.setHP(playerObj.getHP());
                    target.setBalance(playerObj.getBalance());
                    break;
                }
            }
        }
    }

    public void prepare(String name) {
        // New players start with 9 hp and an empty balance
        try (PreparedStatement ps = con.prepareStatement("INSERT OR IGNORE INTO \"9hp\" (nickname, hp, balance) VALUES (? , 9, 0);")) {
            ps.setString(1, name);
            ps.executeUpdate();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
    }

}
