/*
 * Starts server.GameServer from target/classes in a child JVM that uses this JVM's java binary,
 * waits until it accepts connections, and exposes its /state JSON to tests; close stops the
 * process, so tests open it in try-with-resources.
 */
package com.welnelia.justslots;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Runs the game server stand-in (stubs/server) in its own JVM for a test. */
final class ServerStandIn implements AutoCloseable {
    private final Process process;

    ServerStandIn(String winnerId, String card, String amount, String winnerName, String nextDrawing) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Listens on 80 and 443, with the keystore and its password taken from system properties;
        // the four winner values are joined with commas as id,card,amount,name, and inheritIO
        // sends the server's output to the test console.
        process = new ProcessBuilder(java, "-cp", "target/classes", "server.GameServer",
                "--http", "80", "--https", "443",
                "--keystore", System.getProperty("server.keystore"), "--storepass", System.getProperty("server.storepass"),
                "--winner", winnerId + "," + card + "," + amount + "," + winnerName, "--next-drawing", nextDrawing)
                .inheritIO().start();
        // Polls port 443 up to 100 times, 100 ms apart (about 10 s), before giving up.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the game server stand-in did not start");
    }

    /** What the stand-in keeps: players, entries and registrations. */
    static JSONObject state() throws Exception {
        // Plain HTTP on port 80; the body is read as UTF-8 and parsed as JSON.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/state").openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        // Waiting for the exit frees the ports before the next test starts another server.
        process.waitFor();
    }
}
