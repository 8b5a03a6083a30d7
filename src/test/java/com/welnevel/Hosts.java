package com.welnevel;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Starts the host stand-in for tests: one installation under "run" (the mod and its config load
 * once a process), and a fresh world for each host unless the last one is started again.
 */
public final class Hosts {
    public static final Path RUN = Paths.get("run");

    private Hosts() {
    }

    /** A server on a new, empty world. */
    public static Host fresh() throws Exception {
        // Only the world is deleted; config files under RUN survive across hosts.
        delete(RUN.resolve("world"));
        return new Host(RUN);
    }

    /** Runs the lines as the host's input and returns what it printed. */
    public static String run(Host host, String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush, so nothing printed is lost when the stream is swapped back.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                host.run(line);
            }
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        // The captured output is echoed so it still appears in the test log.
        old.print(out);
        return out;
    }

    public static void delete(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            // Reverse order deletes files before their directories; failures of single deletes are
            // ignored.
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
