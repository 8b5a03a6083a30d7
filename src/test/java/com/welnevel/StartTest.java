/*
 * Runs three /welnevel commands on a fresh host and checks the one captured output for empty-world
 * stats, the error for an unknown subcommand and the empty claim list, plus the config file
 * written under the run directory.
 */
package com.welnevel;

import host.Host;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startsAndAnswersStats() throws Exception {
        Host host = Hosts.fresh();
        String out = Hosts.run(host, "/welnevel stats", "/welnevel nosuch", "/welnevel list");
        assertTrue(out.contains("Claim Statistics:"), out);
        assertTrue(out.contains("Total Claims: 0"), out);
        assertTrue(out.contains("Incorrect argument for command"), out);
        assertTrue(out.contains("No claims exist in the world"), out);
        assertTrue(Files.exists(Hosts.RUN.resolve("config/welnevel.toml")));
    }
}
