/*
 * Drives a claim anchor through scripted host input and checks what upgrading it does. Each test
 * starts an empty world with Hosts.fresh, feeds input lines through Hosts.run, and then reads the
 * results back from Welnevel.CLAIM_MANAGER, the open screen handler and the client world. The
 * tests check that an upgrade item placed in a slot raises the tier and bounds at once, that the
 * client hears about it, and that the grown claim is saved. They also check that an upgrade that
 * would overlap a neighbour is refused, and that the region cache used by protection checks covers
 * the added area.
 */
package com.welnevel;

import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.screen.ClaimAnchorScreen;
import com.welnevel.screen.ClaimAnchorScreenHandler;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.DurationFormatter;
import host.Host;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Issue 8: the anchor screen's opening data and the upgrade slots that grow the claim. */
class ClaimUpgradeTest {
    private static final class_2338 A = new class_2338(5, 64, 5);

    /**
     * Builds one host input line from an action word and the position's three coordinates, each
     * separated by a space; at("place", A) gives "place 5 64 5".
     */
    private static String at(String action, class_2338 pos) {
        return action + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    /**
     * Looks the claim up through the shared claim manager; callers chain calls straight onto the
     * result.
     */
    private static Claim claim(class_2338 pos) {
        return Welnevel.CLAIM_MANAGER.findClaimAt(pos);
    }

    /**
     * The client world keeps the sounds and particles the client played, so packet handling can be
     * checked by reading them back.
     */
    private static class_1937 clientWorld() {
        return class_310.method_1551().field_1687;
    }

    @Test
    void upgradeSlotsGrowTheClaimAndTellTheClient() throws Exception {
        Host host = Hosts.fresh();
        // The upgrade item goes into slot 1 while the screen is still open, and the asserts that
        // follow run before any close, so the upgrade must apply as soon as the item is inserted.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A), at("use", A), "slot 1 welnevel:claim_upgrade_tier1");
        Claim claim = claim(A);
        assertEquals(Claim.Tier.TIER_1, claim.getTier());
        assertTrue(claim.hasTier1Upgrade());
        assertEquals(Claim.calculateBounds(A, Claim.Tier.TIER_1), claim.getBounds());
        // The difference between the two bound fields must equal the configured tier-1 size; the
        // 1e-9 tolerance is there because the bounds hold doubles.
        assertEquals(ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_1), claim.getBounds().field_1320 - claim.getBounds().field_1323, 1e-9);
        // ClaimUpgradeUpdatePacket reached WelnevelClient, which played the sound and particles
        assertTrue(clientWorld().sounds.stream().anyMatch(s -> s.sound() == class_3417.field_14891 && s.x() == 5.5 && s.z() == 5.5),
            clientWorld().sounds.toString());
        // Requiring an exact count catches a missing particle burst as well as a doubled one.
        assertEquals(20, clientWorld().particles.stream().filter(p -> p.particle() == class_2398.field_11207).count());

        // Slot 2 is filled on the screen that is still open from the first script, and close then
        // ends that screen.
        Hosts.run(host, "slot 2 welnevel:claim_upgrade_tier2", "close");
        assertEquals(Claim.Tier.TIER_2, claim(A).getTier());
        assertEquals(Claim.calculateBounds(A, Claim.Tier.TIER_2), claim(A).getBounds());

        // A new Host on the same run directory, without Hosts.fresh, keeps the world folder, so
        // the tier read next must come from saved data.
        host.stop();
        new Host(Hosts.RUN);
        assertEquals(Claim.Tier.TIER_2, claim(A).getTier(), "the grown claim was saved");
        assertTrue(claim(A).hasTier2Upgrade());
    }

    @Test
    void openingDataCarriesOwnerAndEssenceToTheClientScreen() throws Exception {
        Host host = Hosts.fresh();
        // After Steve places the anchor, "as Alex" switches the acting player, so the screen is
        // opened by someone who does not own the claim.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A), "as Alex");
        String out = Hosts.run(host, at("use", A), "screen");
        // The screen handler is taken from the client player and the current screen from the
        // client, so both must have arrived on the client side.
        ClaimAnchorScreenHandler handler = assertInstanceOf(ClaimAnchorScreenHandler.class, class_310.method_1551().field_1724.field_7512);
        assertInstanceOf(ClaimAnchorScreen.class, class_310.method_1551().field_1755);
        assertEquals(A, handler.getBlockPos());
        // players.get(0) is Steve, who placed the anchor, while the viewer is Alex.
        assertEquals(host.players.get(0).method_5667(), handler.getOwnerUUID(), "the owner, not the viewer");
        ClaimConfig config = ClaimConfig.getInstance();
        // The handler carries essence as an int, so the stored value is truncated. The duration is
        // essence / amount * interval in ticks; with 10 essence, an amount of 2 and an interval of
        // 1200, that is 6000 ticks.
        int essence = (int) claim(A).getEssenceStorage();
        assertEquals(essence, handler.getEssenceLevel());
        assertTrue(out.contains("text: Owner: Steve"), out);
        String duration = DurationFormatter.formatTickDuration(
            essence / config.getEssenceConsumptionAmount() * config.getEssenceConsumptionInterval());
        assertTrue(out.contains("text: Duration: " + duration), out);
        assertTrue(out.contains("item: " + config.getEssenceItemId()) && out.contains("item: welnevel:claim_upgrade_tier1")
            && out.contains("item: welnevel:claim_upgrade_tier2"), "ghost icons of the empty slots\n" + out);
        // Alex has no permissions in Steve's claim, so the screen must not offer the permissions
        // button.
        assertFalse(out.contains("button: Manage Permissions"), "a plain visitor may not manage permissions\n" + out);
    }

    @Test
    void upgradeThatWouldOverlapANeighbourIsRefused() throws Exception {
        ClaimConfig config = ClaimConfig.getInstance();
        // Tier 1 radius of A plus tier 0 radius of the neighbour: the grown claim would share a column.
        int overlapping = (config.getTierClaimSize(Claim.Tier.TIER_1) - 1) / 2 + (config.getTierClaimSize(Claim.Tier.TIER_0) - 1) / 2;
        class_2338 neighbour = A.method_10069(overlapping, 0, 0);
        Host host = Hosts.fresh();
        // The neighbour is placed while A is still tier 0; only the later upgrade would reach into
        // it.
        Hosts.run(host, "give welnevel:claim_anchor", at("place", A), "give welnevel:claim_anchor", at("place", neighbour),
            at("use", A), "slot 1 welnevel:claim_upgrade_tier1", "close");
        assertEquals(Claim.Tier.TIER_0, claim(A).getTier());
        assertEquals(Claim.calculateBounds(A, Claim.Tier.TIER_0), claim(A).getBounds());
        assertFalse(claim(A).hasTier1Upgrade());
        // With no sound at all, no upgrade packet reached the client.
        assertTrue(clientWorld().sounds.isEmpty(), "no upgrade news for the client");
    }

    @Test
    void grownClaimIsInTheProtectionRegionCache() throws Exception {
        // Tier 0 around (-5, -5) stays in region (-1, -1); tier 1 reaches block (0, 0) in region (0, 0).
        class_2338 anchor = new class_2338(-5, 64, -5);
        class_2338 edge = new class_2338(0, 64, 0);
        Host host = Hosts.fresh();
        Hosts.run(host, "give welnevel:claim_anchor", at("place", anchor), at("use", anchor));
        // Before the upgrade no claim touches the edge block's region, so the protection check
        // skips it.
        assertFalse(ClaimProtectionUtil.shouldCheckProtection(host.world, edge));
        Hosts.run(host, "slot 1 welnevel:claim_upgrade_tier1", "close");
        // claim(edge) finds the anchor's claim only after the tier-1 bounds have grown to cover
        // the edge block.
        assertEquals(anchor, claim(edge).getAnchor(), "the grown claim covers the edge block");
        assertTrue(ClaimProtectionUtil.shouldCheckProtection(host.world, edge), "protection checks reach the grown part");
    }
}
