/*
 * Checks two outputs. With the claim monocle in the off hand, dust particles are drawn only on
 * claim edges, in each claim's colour; separately, the debug setting decides whether debug lines
 * reach the log. The monocle test builds two player claims of different tiers and one admin claim,
 * then inspects the particle calls recorded on the host world, clearing them after each read. The
 * logging test captures standard error while an anchor is placed and broken.
 */
package com.welnevel;

import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import host.Host;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MonocleAndLoggingTest {

    /**
     * Returns the dust particles recorded so far and clears the whole list, so each call sees only
     * what was drawn since the last call; particles of other kinds are dropped too.
     */
    private static List<class_1937.ParticleCall> dust(Host host) {
        List<class_1937.ParticleCall> dust = host.world.particles.stream().filter(p -> p.particle() instanceof class_2390).toList();
        host.world.particles.clear();
        return dust;
    }

    /**
     * A point is on an edge when it matches a bound on at least two axes and lies inside the box
     * on all three. A point at the minimum x and y with z in between counts, but the centre of a
     * face matches only one axis and does not.
     */
    private static boolean onEdge(class_1937.ParticleCall p, class_238 b) {
        int atX = p.x() == b.field_1323 || p.x() == b.field_1320 ? 1 : 0;
        int atY = p.y() == b.field_1322 || p.y() == b.field_1325 ? 1 : 0;
        int atZ = p.z() == b.field_1321 || p.z() == b.field_1324 ? 1 : 0;
        return atX + atY + atZ >= 2
            && p.x() >= b.field_1323 && p.x() <= b.field_1320
            && p.y() >= b.field_1322 && p.y() <= b.field_1325
            && p.z() >= b.field_1321 && p.z() <= b.field_1324;
    }

    @Test
    void monocleInOffHandShowsEachClaimsEdgesInItsColour() throws Exception {
        Host host = Hosts.fresh();
        try {
            Hosts.run(host, "give welnevel:claim_anchor", "place 10 64 10",
                "give welnevel:claim_anchor", "place 40 64 10",
                "use 40 64 10", "slot 1 welnevel:claim_upgrade_tier1", "close",
                "/welnevel admin create monocletest 10 64 50 9", "tick 5");
            // Particles from setting up the claims are cleared, so only the monocle's output is
            // counted.
            host.world.particles.clear();
            List<Claim> claims = Welnevel.CLAIM_MANAGER.getAllClaims();
            assertEquals(3, claims.size(), "two player claims and an admin claim");

            Hosts.run(host, "offhand welnevel:claim_monocle", "tick");
            List<class_1937.ParticleCall> shown = dust(host);
            for (Claim claim : claims) {
                Vector3f colour = ClaimConfig.getInstance().getClaimColor(claim.getTier());
                if (claim instanceof AdminClaim admin) {
                    // An admin claim's colour comes from its config string, and each channel is
                    // scaled to 0-1; "#FF8000" gives (1, 0.502, 0).
                    Color c = Color.decode(admin.getConfig().getClaimColor());
                    colour = new Vector3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
                }
                class_238 b = claim.getBounds();
                List<class_1937.ParticleCall> mine = shown.stream().filter(p -> onEdge(p, b)).toList();
                assertFalse(mine.isEmpty(), "edges of " + claim.getTier() + " at " + claim.getAnchor());
                // The minimum corner of each box must be among the particles drawn.
                assertTrue(mine.stream().anyMatch(p -> p.x() == b.field_1323 && p.y() == b.field_1322 && p.z() == b.field_1321), "a corner");
                for (class_1937.ParticleCall p : mine) {
                    assertEquals(colour, ((class_2390) p.particle()).method_33112(), "colour of " + p);
                    // Every particle is sent only to the player holding the monocle.
                    assertEquals(host.player, p.viewer());
                }
            }
            assertTrue(shown.stream().allMatch(p -> claims.stream().anyMatch(c -> onEdge(p, c.getBounds()))), "only on claim edges");
            // The two player claims differ in tier and must differ in colour, otherwise a single
            // shared colour would pass the per-claim check.
            assertEquals(2, claims.stream().filter(c -> !(c instanceof AdminClaim)).map(c -> ClaimConfig.getInstance().getClaimColor(c.getTier())).distinct().count(), "tiers differ");

            // A density above the screen's 200% draws no fewer particles and ends its tick.
            float density = ClaimConfig.getInstance().getClaimParticleDensity();
            try {
                ClaimConfig.getInstance().setClaimParticleDensity(3.0f);
                // The tick runs on another thread and is cut off after 10 seconds, so a loop that
                // never ends fails the test instead of hanging it.
                assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Hosts.run(host, "tick 20"));
                assertTrue(dust(host).size() >= shown.size());
            } finally {
                ClaimConfig.getInstance().setClaimParticleDensity(density);
            }

            // The ticks after taking the monocle off must produce no dust at all.
            Hosts.run(host, "offhand empty", "tick 40");
            assertTrue(dust(host).isEmpty(), "no particles once taken off");
        } finally {
            Files.deleteIfExists(Hosts.RUN.resolve("config/welnevel_admin_claims/monocletest.toml"));
        }
    }

    @Test
    void debugLinesFollowTheSetting() throws Exception {
        Host host = Hosts.fresh();
        ClaimConfig config = ClaimConfig.getInstance();
        boolean debugBefore = config.isLogDebugInfo();
        PrintStream oldErr = System.err;
        try {
            // The same script runs twice, with debug off and then on; each pass places and then
            // breaks the anchor, so it leaves no claim behind.
            for (boolean debug : new boolean[] {false, true}) {
                config.setLogDebugInfo(debug);
                ByteArrayOutputStream log = new ByteArrayOutputStream();
                System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
                Hosts.run(host, "give welnevel:claim_anchor", "place 10 64 10", "break 10 64 10");
                System.setErr(oldErr);
                String text = log.toString(StandardCharsets.UTF_8);
                assertTrue(text.contains("INFO welnevel - Claim created by player Steve"), text);
                assertTrue(text.contains("INFO welnevel - Claim deactivated at position BlockPos{x=10, y=64, z=10}"), text);
                assertTrue(text.contains("INFO welnevel - Claim removed at position BlockPos{x=10, y=64, z=10}"), text);
                // The info lines must appear in both passes, while the save line appears only with
                // debug on; it reports 0 because the break already removed the claim.
                assertEquals(debug, text.contains("INFO welnevel - Saved 0 regular claims"), "debug " + debug + ": " + text);
            }
        } finally {
            System.setErr(oldErr);
            config.setLogDebugInfo(debugBefore);
        }
    }
}
