/*
 * Exercises the nineHP plugin end to end. Before each test, a fresh Server over a JUnit temporary
 * folder loads the compiled plugin from target/classes. Tests then type console lines, compare
 * what the server printed, and read hp straight from the plugin's SQLite file. The server must be
 * built before load, because its constructor sets what Bukkit.getServer returns while the plugin
 * enables.
 */
package ru.zallarel.nineHP;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plugin through the stand-in server, as its console would. */
class NineHPTest {
    @TempDir
    File dir;
    /**
     * One buffer collects all server output for the whole test, even from a second server, and
     * type clears it before each batch.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, new PrintStream(out, true, UTF_8));
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.console("stop");
    }

    /** Types console lines and returns what the server printed meanwhile. */
    private String type(String... lines) {
        // Dropping earlier output keeps load messages and previous lines out of the returned text,
        // so tests can compare it exactly.
        out.reset();
        for (String line : lines)
            server.console(line);
        return out.toString(UTF_8);
    }

    private int storedHp(String name) throws Exception {
        // A new connection per call reads what the plugin has written to plugins/nineHP/data.db;
        // the table name is quoted because it starts with a digit.
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/nineHP/data.db"));
             PreparedStatement ps = con.prepareStatement("SELECT hp FROM \"9hp\" WHERE nickname = ?")) {
            ps.setString(1, name);
            ResultSet row = ps.executeQuery();
            // -1 means no row for that exact nickname; tests only expect 0 to 9, so it cannot be
            // mistaken for stored hp.
            return row.next() ? row.getInt(1) : -1;
        }
    }

    @Test
    void enableCopiesMessagesKeepsAnEditedOneAndLoadsOnlinePlayers() throws Exception {
        File messages = new File(dir, "plugins/nineHP/messages.yml");
        assertTrue(messages.isFile());
        // Alice dies once (9 to 8), and the stop line disables the plugin before the messages file
        // is replaced with one edited key.
        type("join Alice", "death Alice", "stop");
        Files.writeString(messages.toPath(), "messages:\n  number-of-hp: 'Lives: %number%'\n");

        server = new Server(dir, new PrintStream(out, true, UTF_8));
        // Bob joins before the plugin loads, so no join event reaches it; the checks below pass
        // only if enabling picks up players already online.
        type("join Bob");
        server.load(new File("target/classes"));
        assertEquals("to Bob: §2Lives: 9\n", type("Bob /hp"));
        assertEquals(9, storedHp("Bob"));
        assertEquals(8, storedHp("Alice"));
        assertTrue(Files.readString(messages.toPath()).contains("Lives"));
    }

    @Test
    void joinStoresNineHpAndSetsTheListName() throws Exception {
        String shown = type("join Alice");
        // attribute is not a command the plugin declares, so the server prints it as dispatched by
        // CONSOLE instead of running it.
        assertTrue(shown.contains("CONSOLE dispatched: attribute Alice minecraft:generic.max_health base set 2.0\n"), shown);
        assertTrue(shown.contains("Alice list name: Alice §29\n"), shown);
        assertEquals(9, storedHp("Alice"));
    }

    @Test
    void deathCostsOneHp() throws Exception {
        type("join Bob");
        assertEquals("broadcast: Bob lost one hp.\nBob list name: Bob §28\n", type("death Bob"));
        assertEquals(8, storedHp("Bob"));
    }

    @Test
    void hpAnswersPlayersOnly() {
        type("join Alice");
        assertEquals("to Alice: §2You have 9 hp.\n", type("Alice /hp"));
        // Replies to the console would print as "to console:", so empty output means the plugin
        // sent the console nothing.
        assertEquals("", type("/hp"));
    }

    @Test
    void sethpStoresCachesAndConfirms() throws Exception {
        type("join Alice", "join Bob", "op Alice");
        assertEquals("Bob list name: Bob §65\nto Alice: Bob now has §65 hp.\n", type("Alice /sethp Bob 5"));
        assertEquals(5, storedHp("Bob"));
        assertEquals("to Bob: §6You have 5 hp.\n", type("Bob /hp"));
    }

    @Test
    void lastLifeMakesASpectatorThatStaysAtZero() throws Exception {
        type("join Bob", "op Bob", "Bob /sethp Bob 1");
        String shown = type("death Bob");
        assertTrue(shown.contains("Bob game mode: SPECTATOR\nbroadcast: Bob lost all hp and is now a spectator.\n"), shown);
        // A second death at 0 hp leaves it at 0 rather than going negative.
        assertTrue(type("death Bob").contains("Bob list name: Bob §4§l0"));
        assertEquals(0, storedHp("Bob"));
        // quit drops the player object and join makes a new one, so spectator mode here is set
        // again from the stored 0 hp.
        assertTrue(type("quit Bob", "join Bob").contains("Bob game mode: SPECTATOR"));
    }

    @Test
    void sethpErrorsChangeNoHp() throws Exception {
        type("join Alice", "join Bob");
        assertEquals("to Bob: You have no permission to do that.\n", type("Bob /sethp Alice 1"));
        type("op Alice");
        String usage = "to Alice: Usage: /sethp <player> <hp>, hp from 0 to 9.\n";
        assertEquals(usage, type("Alice /sethp Bob"));
        assertEquals(usage, type("Alice /sethp Bob x"));
        assertEquals(usage, type("Alice /sethp Bob 10"));
        assertEquals("to Alice: No such player online.\n", type("Alice /sethp Carol 3"));
        assertEquals(9, storedHp("Alice"));
        assertEquals(9, storedHp("Bob"));
    }

    @Test
    void sethpFindsThePlayerInOtherLetterCase() throws Exception {
        // alice still finds Alice because the server looks players up by lower-case name; the row
        // is stored under the online spelling.
        type("join Alice", "op Alice", "Alice /sethp alice 3");
        assertEquals(3, storedHp("Alice"));
        assertEquals("to Alice: §4You have 3 hp.\n", type("Alice /hp"));
    }

    @Test
    void colourEdges() {
        // Bands: 0 is bold §4, 1–3 §4, 4–6 §6, 7–9 §2; 10 falls outside them and gets the same
        // bold §4 as 0.
        assertEquals("§4§l", utils.getColor(0));
        assertEquals("§4", utils.getColor(1));
        assertEquals("§4", utils.getColor(3));
        assertEquals("§6", utils.getColor(4));
        assertEquals("§6", utils.getColor(6));
        assertEquals("§2", utils.getColor(7));
        assertEquals("§2", utils.getColor(9));
        assertEquals("§4§l", utils.getColor(10));
    }
}
