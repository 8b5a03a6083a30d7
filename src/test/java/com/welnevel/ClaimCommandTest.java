/*
 * Types the /welnevel player subcommands through Hosts.run as Steve, who stands on a claim he
 * anchored at 40 64 40, and checks the printed lines and the claim held by Welnevel.CLAIM_MANAGER.
 * Grants and revokes are read back through the claim's permission checks, and one test restarts
 * the host to see a grant come back. The error test uses a spot with no claim, unknown permissions
 * and players, the server console, and Alex, who is below the needed level.
 */
package com.welnevel;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welnevel.claim.Claim;
import com.welnevel.permission.ClaimPermission;
import host.Host;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The player subcommands of /welnevel, typed by Steve (level 2) where he stands, 40.5 64 40.5. */
class ClaimCommandTest {
    /**
     * The block under Steve's standing point; claim() looks the claim up here.
     */
    private static final class_2338 HERE = new class_2338(40, 64, 40);

    /** A new world with Steve's claim anchored where he stands. */
    private static Host claimHere() throws Exception {
        Host host = Hosts.fresh();
        // Steve is moved onto the anchor because these commands act on the claim at his position.
        Hosts.run(host, "give welnevel:claim_anchor", "place 40 64 40", "tp 40.5 64 40.5");
        return host;
    }

    private static Claim claim() {
        // Throws if no claim covers HERE.
        return Welnevel.CLAIM_MANAGER.getClaimAt(HERE).orElseThrow();
    }

    private static UUID alex(Host host) {
        // Alex is the host's second player; permission checks need only his UUID.
        return host.players.get(1).method_5667();
    }

    @Test
    void infoDescribesTheClaimHere() throws Exception {
        String out = Hosts.run(claimHere(), "/welnevel info");
        // Tier 0 spans 7 blocks: 37 to 44 around 40 on x and z, 61 to 68 around 64 on y.
        assertTrue(out.contains("Claim Information:\nOwner: Steve\nTier: TIER_0\n"
            + "Bounds: (37, 61, 37) to (44, 68, 44)\nSize: 7x7x7"), out);
    }

    @Test
    void removeDeletesTheClaimHere() throws Exception {
        String out = Hosts.run(claimHere(), "/welnevel remove");
        assertTrue(out.contains("[Steve] Claim removed successfully"), out);
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(HERE).isEmpty());
        assertTrue(Welnevel.CLAIM_MANAGER.getAllClaims().isEmpty());
    }

    @Test
    void listShowsPlayerClaimsButNotAdminClaims() throws Exception {
        String out;
        try {
            // The admin type's file is deleted even if a command throws.
            out = Hosts.run(claimHere(), "/welnevel admin create cmdtest_list 300 64 300 3", "/welnevel list");
        } finally {
            Files.deleteIfExists(Hosts.RUN.resolve("config/welnevel_admin_claims/cmdtest_list.toml"));
        }
        assertTrue(out.contains("created successfully"), out);
        // Cut down to the list output, since the create message itself contains 300.
        out = out.substring(out.indexOf("> /welnevel list"));
        assertTrue(out.contains("[Steve] Owner: Steve | Center: (40, 64, 40) | Tier: TIER_0"), out);
        assertFalse(out.contains("300"), "admin claims belong to admin list: " + out);
    }

    @Test
    void statsCountsClaimsByTier() throws Exception {
        String out = Hosts.run(claimHere(), "/welnevel stats");
        assertTrue(out.contains("Total Claims: 1\n[Steve] Tier 0 Claims: 1\n[Steve] Tier 1 Claims: 0\n"
            + "[Steve] Tier 2 Claims: 0"), out);
    }

    @Test
    void grantGivesThePermissionAndItIsSaved() throws Exception {
        Host host = claimHere();
        String out = Hosts.run(host, "/welnevel permission grant Alex break_blocks");
        assertTrue(out.contains("[Steve] Granted permission Break Blocks to Alex"), out);
        assertTrue(claim().hasPermission(alex(host), ClaimPermission.BREAK_BLOCKS));
        // Only the granted permission is held.
        assertFalse(claim().hasPermission(alex(host), ClaimPermission.PLACE_BLOCKS));

        host.stop();
        // A new host on the same run folder reloads the saved claims; claim() reads the static
        // manager.
        Host again = new Host(Hosts.RUN);
        assertTrue(claim().hasPermission(alex(again), ClaimPermission.BREAK_BLOCKS), "grant kept across a restart");
    }

    @Test
    void revokeTakesOnlyThatPermission() throws Exception {
        Host host = claimHere();
        String out = Hosts.run(host, "/welnevel permission grant Alex break_blocks",
            "/welnevel permission grant Alex place_blocks", "/welnevel permission revoke Alex break_blocks");
        assertTrue(out.contains("[Steve] Revoked permission Break Blocks from Alex"), out);
        assertFalse(claim().hasPermission(alex(host), ClaimPermission.BREAK_BLOCKS));
        assertTrue(claim().hasPermission(alex(host), ClaimPermission.PLACE_BLOCKS));
    }

    @Test
    void permissionListShowsWhatAPlayerHolds() throws Exception {
        Host host = claimHere();
        String none = Hosts.run(host, "/welnevel permission list Alex");
        assertTrue(none.contains("[Steve] Player Alex has no permissions in this claim"), none);

        // Upper case is accepted here as lower case is above, and the error path shows unknown
        // names printed in upper case.
        String out = Hosts.run(host, "/welnevel permission grant Alex PLACE_BLOCKS", "/welnevel permission list Alex");
        assertTrue(out.contains("[Steve] Permissions for Alex in this claim:\n"
            + "[Steve] - Place Blocks: Allows placing blocks within the claim"), out);
    }

    @Test
    void errorPaths() throws Exception {
        Host host = Hosts.fresh();
        String out = Hosts.run(host, "/welnevel info", "/welnevel remove", "/welnevel permission list Alex");
        // The three commands each need a claim at Steve's position, so the message must appear
        // three times; the split with limit -1 counts the occurrences.
        assertEquals(3, out.split("No claim found at your position", -1).length - 1, out);

        out = Hosts.run(host, "give welnevel:claim_anchor", "place 40 64 40", "tp 40.5 64 40.5",
            "/welnevel permission grant Alex build_blocks", "/welnevel permission grant Nobody break_blocks");
        assertTrue(out.contains("[Steve] Invalid permission: BUILD_BLOCKS"), out);
        assertTrue(out.contains("[Steve] Unknown player"), out);
        // Neither failed grant stored anything.
        assertTrue(claim().getAllPlayerPermissions().isEmpty(), "nothing granted");

        // The console is not a player, so the command answers with this line on the server's
        // output.
        assertEquals("[Server] This command can only be executed by a player\n", console(host, "welnevel info"));

        out = Hosts.run(host, "as Alex", "/welnevel list");
        // Alex is below level 2, so the whole /welnevel tree is hidden from him.
        assertTrue(out.contains("[Alex] Unknown or incomplete command"), "the tree needs level 2: " + out);
    }

    /** Runs a command as the server console and returns what it printed. */
    private static String console(Host host, String command) throws CommandSyntaxException {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The console's messages go to System.out, so it is swapped for a buffer and restored in
        // finally.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            // The refused console command must still return 0 from execute rather than throw.
            assertEquals(0, host.dispatcher.execute(command, new class_2168(host.server)));
        } finally {
            System.setOut(old);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
