/*
 * Starts a new ConsoleServer over a JUnit temporary folder before each test, loads the plug-in
 * from the test classpath into it, and drives it with console lines whose printed text is compared
 * with the expected output. run() empties the shared byte buffer first, so each assertion sees
 * only what its own lines printed, the plug-in's messages to players included. Ops, grants and
 * display names stay in the server, and what the commands set stays in the plug-in, between run()
 * calls of one test, which is why setup lines can go in a separate call.
 */
package melralin.simplecoloredchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import console.ConsoleServer;
import org.bukkit.command.Command;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from the classpath as the console server loads a jar, and drives it with console lines. */
class SimpleColoredChatTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;
    private SimpleColoredChat plugin;

    @BeforeEach
    void start() throws Exception {
        // The data folder is the temporary folder, so the plug-in's config.yml is written under it
        // and dropped after each test.
        server = new ConsoleServer(new PrintStream(out, true, StandardCharsets.UTF_8), folder);
        // The test classpath must hold the plug-in's plugin.yml, and the cast holds only while its
        // main class is SimpleColoredChat.
        plugin = (SimpleColoredChat) server.load(getClass().getClassLoader());
    }

    /** What the lines print, the player's messages included. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesDefaultMessagesAndUsesEditedOnes() throws Exception {
        // The server names the data folder after plugin.yml's name, which this path expects to be
        // SimpleColoredChat.
        Path config = folder.toPath().resolve("SimpleColoredChat/config.yml");
        String yaml = Files.readString(config);
        assertTrue(yaml.contains("joinmessage: '%playername% &ehas joined the game.'\nleavemessage: '%playername% &ehas left the game.'\nkickmessage: '%playername% &ehas been kicked from the game.'"), yaml);
        Files.writeString(config, yaml.replace("&ehas joined the game.", "&bis here"));
        // Calling start() again builds a new server and plug-in over the same folder, so the new
        // plug-in reads the edited file: "&b" comes out as "§b", and the display name stands in
        // for %playername%.
        start();
        assertEquals("§fSteve§f §bis here\n", run("join Steve"));
    }

    @Test
    void disableLogsVersion() {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler sees only the records logged while stop() runs onDisable, and the test
        // expects exactly one, "1.0".
        plugin.log.addHandler(handler);
        server.stop();
        plugin.log.removeHandler(handler);
        assertEquals(List.of("1.0"), logged);
    }

    @Test
    void setColorColoursChatMessages() {
        // The granted node alone lets a non-op use /setcolor, and "[Admin]" and "[VIP]" around the
        // name in the display name are expected back as prefix and suffix in their default §f.
        run("grant Steve simplecoloredchat.use", "join Steve [Admin]Steve[VIP]");
        assertEquals("[Steve] Changed color to §aa\n§f<[Admin]Steve§f[VIP]> §ahello\n", run("chat Steve /setcolor a", "chat Steve hello"));
    }

    @Test
    void setPrefixColorColoursThePrefix() {
        // Being op is enough for these commands without any granted node.
        run("op Steve", "chat Steve /setprefixcolor c");
        assertEquals("§c[Admin]Steve§f §ehas joined the game.\n", run("join Steve [Admin]Steve"));
    }

    @Test
    void setSuffixColorColoursTheSuffix() {
        run("op Steve", "chat Steve /setsuffixcolor b");
        assertEquals("§f[Admin]Steve§b[VIP] §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
    }

    @Test
    void setNameColorColoursTheName() {
        run("op Steve", "chat Steve /setnamecolor d");
        assertEquals("§f[Admin]§dSteve§f[VIP] §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
    }

    @Test
    void hidePrefixHidesAndShowsThePrefix() {
        run("op Steve", "chat Steve /hideprefix true");
        assertEquals("§fSteve§f[VIP] §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
        run("chat Steve /hideprefix false");
        assertEquals("§f[Admin]Steve§f[VIP] §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
    }

    @Test
    void hideSuffixHidesAndShowsTheSuffix() {
        run("op Steve", "chat Steve /hidesuffix true");
        assertEquals("§f[Admin]Steve§f §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
        run("chat Steve /hidesuffix false");
        assertEquals("§f[Admin]Steve§f[VIP] §ehas joined the game.\n", run("join Steve [Admin]Steve[VIP]"));
    }

    @Test
    void showColorsShowsEachColourInItself() {
        assertEquals("[Steve] Colors: §0 0 §1 1 §2 2 §3 3 §4 4 §5 5 §6 6 §7 7 §8 8 §9 9 §a a §b b §c c §d d §e e §f f\n", run("op Steve", "chat Steve /showcolors"));
    }

    @Test
    void joinRebuildsTheDisplayNameOfAPlayerWithoutPrefixOrSuffix() {
        // With nothing after the name, the display name is just "Steve", and the default white
        // codes still wrap it.
        assertEquals("§fSteve§f §ehas joined the game.\n", run("join Steve"));
    }

    @Test
    void quitSendsTheQuitMessage() {
        assertEquals("§fSteve§f §ehas left the game.\n", run("quit Steve"));
    }

    @Test
    void kickSendsTheLeaveMessage() {
        assertEquals("§fSteve§f §ehas been kicked from the game.\n", run("kick Steve"));
    }

    @Test
    void chatLineIsFormattedInThePlayersColours() {
        assertEquals("§f<Steve§f> §fhello\n", run("op Steve", "chat Steve hello"));
        run("join Steve {Admin}Steve");
        // The "%" must come out as typed: the server applies String.format to the event's format
        // with the message as an argument, so a "%" put into the format itself would make
        // String.format throw.
        assertEquals("§f<{Admin}Steve§f> §f100%\n", run("chat Steve 100%"));
    }

    @Test
    void signCodesAreConverted() {
        // Trace: "&aHi|b||&&" splits into "&aHi", "b", "" and "&&"; each "&" becomes "§", the
        // empty line stays empty, and joining with "|" gives "§aHi|b||§§".
        assertEquals("§aHi|b||§§\n", run("grant Steve simplecoloredchat.sign.use", "sign Steve &aHi|b||&&"));
    }

    @Test
    void invalidColorAnswersAndGivesTheUsage() {
        // An invalid colour both answers and returns false, so the server adds the usage line
        // after the answer.
        assertEquals("[Steve] Invalid color.\n[Steve] /setcolor <0-9 or a-f>\n", run("op Steve", "chat Steve /setcolor ff"));
    }

    @Test
    void missingArgumentOrNonPlayerSenderReturnsFalse() {
        assertEquals("[Steve] /setcolor <0-9 or a-f>\n", run("op Steve", "chat Steve /setcolor"));
        // A sender that is not a Player gets false back, and the lambda discards anything sent to
        // it.
        assertFalse(plugin.onCommand(message -> { }, new Command("showcolors"), "showcolors", new String[0]));
    }

    @Test
    void playerWithoutTheNodeIsLeftAsHeWas() {
        // Without the node or op, both commands print nothing, not even the usage, so they must
        // have returned true.
        assertEquals("", run("chat Steve /setcolor a", "chat Steve /hideprefix true"));
        assertNull(plugin.config.getString("Steve.chatColor"));
        // The chat line keeps the server's default "<%1$s> %2$s" format with no colour codes.
        assertEquals("<Steve> hello\n", run("chat Steve hello"));
        assertEquals("&aHi|b||\n", run("sign Steve &aHi|b||"));
    }
}
