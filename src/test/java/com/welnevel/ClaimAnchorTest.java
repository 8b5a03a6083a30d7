/*
 * Drives the claim anchor block through the host's place, use, slot, close, tick and break
 * commands, and checks both the claim in Welnevel.CLAIM_MANAGER and the anchor's block entity. In
 * these tests essence drains by one step each consumption interval; an anchor that runs dry loses
 * its claim until a refill brings it back, and the refill can be refused by an overlapping
 * neighbour or by the owner's claim limit. Tests that shrink the interval, grace period or limits
 * on the shared ClaimConfig put the old values back in finally blocks. One test stops and restarts
 * the host to see claims and anchor contents come back from world/data/claims.dat.
 */
package com.welnevel;

import com.welnevel.block.ClaimAnchorBlock;
import com.welnevel.block.ModBlocks;
import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ModItems;
import host.Host;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Issue 4: the claim anchor places, drains, deactivates, reactivates, breaks, saves and loads claims. */
class ClaimAnchorTest {
    /**
     * Anchor position shared by the tests; other anchors are placed relative to it or well away
     * from it.
     */
    private static final class_2338 A = new class_2338(10, 64, 10);

    private static String essence() {
        return ClaimConfig.getInstance().getEssenceItemId();
    }

    private static ClaimAnchorBlockEntity anchor(Host host, class_2338 pos) {
        // The cast only holds where an anchor stands at pos.
        return (ClaimAnchorBlockEntity) host.world.method_8321(pos);
    }

    private static boolean active(Host host, class_2338 pos) {
        // Reads the anchor block's ACTIVE property, which the tests expect to follow whether the
        // claim exists.
        return host.world.method_8320(pos).method_11654(ClaimAnchorBlock.ACTIVE);
    }

    private static long anchorDrops(Host host, class_2338 pos) {
        // Counts dropped item entities that hold the anchor's item at exactly pos, so drops
        // elsewhere are not counted.
        return host.world.entities.stream()
            .filter(e -> e instanceof class_1542 item && item.method_6983().method_7909() == ModBlocks.CLAIM_ANCHOR_BLOCK.method_8389())
            .filter(e -> e.method_24515().equals(pos))
            .count();
    }

    private static String at(String action, class_2338 pos) {
        // For "place" and (10, 64, 10) this builds "place 10 64 10".
        return action + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    /** Places an anchor at pos holding one interval of essence and lets it drain until its claim is gone. */
    private static void placeDrained(Host host, class_2338 pos) {
        ClaimConfig config = ClaimConfig.getInstance();
        int interval = config.getEssenceConsumptionInterval();
        int grace = config.getInitialGracePeriodTicks();
        try {
            // With interval and grace both at 1, the single tick after placing drains the claim.
            config.setEssenceConsumptionInterval(1);
            config.setInitialGracePeriodTicks(1);
            Hosts.run(host, "give welnevel:claim_anchor", at("place", pos), "tick");
        } finally {
            // Restored even if a command throws, so later tests see the usual timings.
            config.setEssenceConsumptionInterval(interval);
            config.setInitialGracePeriodTicks(grace);
        }
        assertNull(Welnevel.CLAIM_MANAGER.findClaimAt(pos), "drained claim is gone");
    }

    private static String refill(Host host, class_2338 pos) {
        // Opens the anchor, puts one essence item into slot 0, closes it and ticks once.
        return Hosts.run(host, at("use", pos), "slot 0 " + essence() + " 1", "close", "tick");
    }

    @Test
    void anchorClaimsDrainsDeactivatesReactivatesAndBreaks() throws Exception {
        Host host = Hosts.fresh();
        ClaimConfig config = ClaimConfig.getInstance();
        int interval = config.getEssenceConsumptionInterval();
        int grace = config.getInitialGracePeriodTicks();
        int max = config.getMaxEssenceStorage();
        try {
            config.setEssenceConsumptionInterval(10);
            config.setInitialGracePeriodTicks(20); // two intervals: 2 essence at amount 1
            Hosts.run(host, "give welnevel:claim_anchor", at("place", A));
            Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(A);
            assertNotNull(claim, "placing claims the land");
            assertEquals(host.player.method_5667(), claim.getOwner());
            assertEquals(Claim.Tier.TIER_0, claim.getTier());
            assertEquals(host.player.method_5667(), anchor(host, A).getOwner());
            assertTrue(active(host, A));

            // After 19 ticks one interval of 10 has passed, leaving level 1 of the 2 the grace
            // period gave.
            Hosts.run(host, "tick 19");
            assertEquals(1, anchor(host, A).getEssenceLevel(), "one interval drained");
            assertNotNull(Welnevel.CLAIM_MANAGER.findClaimAt(A), "still active with one step left");

            // The twentieth tick drains the last step, so the claim is removed.
            Hosts.run(host, "tick");
            assertNull(Welnevel.CLAIM_MANAGER.findClaimAt(A), "out of essence: claim deactivated");
            assertFalse(active(host, A));

            // Alex looks in last, so the reactivation message must reach the player who refilled,
            // not the last viewer.
            Hosts.run(host, "as Alex", at("use", A), "close", "as Steve"); // a visitor looked in last
            String out = refill(host, A);
            assertTrue(out.contains("[Steve] Claim reactivated"), "the owner who refilled hears of it: " + out);
            claim = Welnevel.CLAIM_MANAGER.findClaimAt(A);
            assertNotNull(claim, "refilled claim is back");
            // One item restores exactly essencePerItem of storage.
            assertEquals(config.getEssencePerItem(), claim.getEssenceStorage(), 1e-9);
            assertTrue(active(host, A));

            // Nearly full: the next item waits in the slot, and the claim drains meanwhile.
            config.setMaxEssenceStorage(config.getEssencePerItem() + 1);
            Hosts.run(host, at("use", A), "slot 0 " + essence() + " 1", "close", "tick 10");
            // Ten ticks drain one step, so the level falls to essencePerItem - 1.
            assertEquals(config.getEssencePerItem() - 1, anchor(host, A).getEssenceLevel(), "drains with an item waiting");
            assertFalse(anchor(host, A).method_5438(0).method_7960(), "the item waits");
            // At 10 ticks per step, this many ticks drains enough to make room for the waiting
            // item.
            Hosts.run(host, "tick " + 10 * config.getEssencePerItem());
            assertTrue(anchor(host, A).method_5438(0).method_7960(), "taken in once there is room");

            out = Hosts.run(host, at("break", A), "/welnevel list");
            assertTrue(out.contains("[Steve] Claim removed"), out);
            assertTrue(out.contains("No claims exist in the world"), out);
            // Breaking must leave exactly one anchor item at A.
            assertEquals(1, anchorDrops(host, A), "one anchor item dropped");
        } finally {
            config.setEssenceConsumptionInterval(interval);
            config.setInitialGracePeriodTicks(grace);
            config.setMaxEssenceStorage(max);
        }
    }

    @Test
    void claimsSurviveARestart() throws Exception {
        // A second anchor far from A, so both claims exist side by side.
        class_2338 b = new class_2338(100, 64, 100);
        Host host = Hosts.fresh();
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A), "give welnevel:claim_anchor", at("place", b),
            at("use", A), "slot 1 welnevel:claim_upgrade_tier1", "close");
        // Taken before stopping, to compare with the loaded claim.
        double essence = Welnevel.CLAIM_MANAGER.findClaimAt(A).getEssenceStorage();
        host.stop();
        assertTrue(Files.exists(Hosts.RUN.resolve("world/data/claims.dat")));

        host = new Host(Hosts.RUN);
        String out = Hosts.run(host, "/welnevel list");
        assertTrue(out.contains("Owner: Steve | Center: (10, 64, 10)") && out.contains("Owner: Steve | Center: (100, 64, 100)"), out);
        Claim loaded = Welnevel.CLAIM_MANAGER.findClaimAt(A);
        assertEquals(host.player.method_5667(), loaded.getOwner());
        assertEquals(essence, loaded.getEssenceStorage(), 1e-9);

        ClaimAnchorBlockEntity anchor = anchor(host, A);
        assertEquals(host.player.method_5667(), anchor.getOwner(), "the anchor is back with its owner");
        // The anchor shows the whole-number part of the claim's essence storage.
        assertEquals((int) essence, anchor.getEssenceLevel());
        assertEquals(ModItems.CLAIM_UPGRADE_TIER1, anchor.method_5438(1).method_7909(), "and its items");
        // One interval after loading, the level has fallen by one, so draining resumes.
        Hosts.run(host, "tick " + ClaimConfig.getInstance().getEssenceConsumptionInterval());
        assertEquals((int) essence - 1, anchor.getEssenceLevel(), "and drains");
    }

    @Test
    void reactivationIsRefusedOnlyByANeighbourWhosePotentialBoundsOverlap() throws Exception {
        ClaimConfig config = ClaimConfig.getInstance();
        // Tier 2 radius of each plus the spacing: at this distance the bounds just miss.
        int free = config.getTierClaimSize(Claim.Tier.TIER_2) - 1 + config.getMinDistanceBetweenClaims() + 1;

        Host host = Hosts.fresh();
        placeDrained(host, A);
        // Placed free blocks along x from A, where the two tier 2 bounds cannot meet.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A.method_10069(free, 0, 0)));
        String out = refill(host, A);
        assertTrue(out.contains("Claim reactivated"), out);
        assertNotNull(Welnevel.CLAIM_MANAGER.findClaimAt(A), "a neighbour that cannot collide does not block");

        // A new host for the second case, so the first neighbour is gone.
        host = Hosts.fresh();
        placeDrained(host, A);
        // One block closer the bounds overlap, so the refill is refused and A stays without a
        // claim.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A.method_10069(free - 1, 0, 0)));
        out = refill(host, A);
        assertTrue(out.contains("[Steve] Cannot reactivate claim"), out);
        assertNull(Welnevel.CLAIM_MANAGER.findClaimAt(A), "an overlapping neighbour blocks");
    }

    @Test
    void claimLimitRefusalOnReactivationDropsOneAnchor() throws Exception {
        ClaimConfig config = ClaimConfig.getInstance();
        int max = config.getMaxClaimsPerPlayer();
        Host host = Hosts.fresh();
        placeDrained(host, A);
        // A second active claim for Steve, so with the limit at 1 the refill would make two.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", new class_2338(200, 64, 200)));
        try {
            config.setMaxClaimsPerPlayer(1);
            String out = refill(host, A);
            assertTrue(out.contains("[Steve] You have reached your claim limit!"), out);
        } finally {
            config.setMaxClaimsPerPlayer(max);
        }
        // The refused reactivation breaks the anchor, leaving air, and drops exactly one item.
        assertTrue(host.world.method_8320(A).method_26215(), "the anchor is broken");
        assertNull(Welnevel.CLAIM_MANAGER.findClaimAt(A));
        assertEquals(1, anchorDrops(host, A), "exactly one anchor item dropped");

        // The owner is offline: the player who refilled hears of it, and the anchor still breaks.
        host = Hosts.fresh();
        placeDrained(host, A);
        // A random UUID matches no player on the host, so the owner is offline.
        anchor(host, A).setOwner(UUID.randomUUID());
        try {
            // Limit 0, so the refill is refused even though this host has no other claim.
            config.setMaxClaimsPerPlayer(0);
            String out = refill(host, A);
            assertTrue(out.contains("[Steve] You have reached your claim limit!"), out);
        } finally {
            config.setMaxClaimsPerPlayer(max);
        }
        assertTrue(host.world.method_8320(A).method_26215(), "the offline owner's anchor is broken");
    }

    @Test
    void essenceSetBelowOneStepWithTheSystemOffKeepsTheClaim() throws Exception {
        ClaimConfig config = ClaimConfig.getInstance();
        Host host = Hosts.fresh();
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A));
        try {
            config.setEssenceSystemEnabled(false);
            // With the essence system off, storage set to 0 must not remove the claim.
            Welnevel.CLAIM_MANAGER.findClaimAt(A).setEssenceStorage(0);
            assertNotNull(Welnevel.CLAIM_MANAGER.findClaimAt(A), "the claim still protects its land");
        } finally {
            // Turned back on even if an assertion fails.
            config.setEssenceSystemEnabled(true);
        }
    }

    @Test
    void markDirtyReachesTheBlockEntityEvenWhenATierIsTakenOut() throws Exception {
        Host host = Hosts.fresh();
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A), at("use", A),
            "slot 1 welnevel:claim_upgrade_tier1", "close");
        // The upgrade in slot 1 raised the claim to tier 1.
        assertEquals(Claim.Tier.TIER_1, Welnevel.CLAIM_MANAGER.findClaimAt(A).getTier());

        // Cleared so only the call below can mark A dirty.
        host.world.markedDirty.clear();
        // Called on the tier 1 slot; the checks below expect it to mark A dirty while the claim
        // keeps tier 1.
        anchor(host, A).method_5441(ClaimAnchorBlockEntity.TIER1_SLOT_INDEX);
        assertTrue(host.world.markedDirty.contains(A), "super.markDirty was reached");
        assertEquals(Claim.Tier.TIER_1, Welnevel.CLAIM_MANAGER.findClaimAt(A).getTier(), "taking a tier out keeps it");
    }
}
