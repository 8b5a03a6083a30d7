/*
 * Calls each protection mixin's onBlockUse handler directly by reflection, with a cancellable
 * callback, to check who may use blocks inside a claim. Before each test a new host is started
 * where Alex owns the claim and Steve, who can no longer bypass it, acts as a stranger. The claim
 * config is snapshotted before that setup and restored after each test, so its changes do not
 * reach other tests. use builds the hit and the callback, captures what the handler prints, and
 * turns the result into ALLOWED or the refusal text, which assertRule and the tests compare.
 */
package com.welnevel;

import com.welnevel.config.ClaimConfig;
import com.welnevel.mixin.protection.BerryBushProtectionMixin;
import com.welnevel.mixin.protection.BlockUseMixin;
import com.welnevel.mixin.protection.CropProtectionMixin;
import com.welnevel.mixin.protection.FarmlandProtectionMixin;
import com.welnevel.mixin.protection.StemProtectionMixin;
import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2377;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The interactBlock handlers for block use (containers, hoppers, farmland, crops, stems, berry
 * bushes), called as the woven code would call them, on Alex's claim around (10, 64, 10).
 */
class BlockUseProtectionTest {
    /**
     * Returned by use when the handler lets the interaction go on, so every result can be compared
     * as a string.
     */
    private static final String ALLOWED = "allowed";

    /**
     * Field values of the claim config, filled by snapshot in start and written back by restore
     * after each test.
     */
    private final Map<Field, Object> savedConfig = new HashMap<>();
    /**
     * Two blocks east of the anchor, inside Alex's claim.
     */
    private final class_2338 inClaim = new class_2338(12, 64, 10);
    /**
     * Far enough from the anchor to lie outside the claim.
     */
    private final class_2338 unclaimed = new class_2338(60, 64, 60);
    private Host host;
    private class_3222 steve;
    private class_3222 alex;

    @BeforeEach
    void start() throws Exception {
        // Taken before Hosts.fresh and the setters below, so restore also undoes their changes.
        ProtectionRulesTest.snapshot(ClaimConfig.getInstance(), savedConfig);
        host = Hosts.fresh();
        steve = host.players.get(0);
        alex = host.players.get(1);
        ClaimConfig.getInstance().setEnablePermissionSystem(true);
        ClaimConfig.getInstance().setMinPermissionLevelToBypass(4); // Steve (level 2) is a stranger now
        // Alex places the anchor and so owns the claim; the host then acts as Steve again for the
        // checks.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 10 64 10", "as Steve");
    }

    @AfterEach
    void restoreConfig() throws Exception {
        ProtectionRulesTest.restore(ClaimConfig.getInstance(), savedConfig);
    }

    @Test
    void containersAndHoppersPointedIntoTheClaimNeedInteractPermission() throws Exception {
        BlockUseMixin mixin = new BlockUseMixin();
        host.world.method_8652(inClaim, class_2246.field_10034.method_9564(), 3);
        host.world.method_8652(unclaimed, class_2246.field_10034.method_9564(), 3);
        // A hopper on unclaimed land just east of the claim, facing west into it.
        int east = (int) Welnevel.CLAIM_MANAGER.getClaimAt(inClaim).orElseThrow().getBounds().field_1320;
        class_2338 hopper = new class_2338(east, 64, 10);
        // Its facing is set so it points west into the claim: the hopper is refused for where it
        // points, not for where it stands.
        host.world.method_8652(hopper, class_2246.field_10312.method_9564().method_11657(class_2377.field_11129, class_2350.field_11039), 3);

        assertEquals("[Steve] You cannot access this chest in this claim!", use(mixin, steve, inClaim), "a stranger");
        // A block with a block entity but no inventory, as signs, bells and lecterns are, is no container.
        class_2338 bellPos = new class_2338(12, 64, 12);
        // The block-entity factory is overridden to return null, so the block has no inventory and
        // gets the general interaction refusal rather than the container one.
        host.world.method_8652(bellPos, new class_2237(class_4970.class_2251.method_9637()) {
            @Override
            public class_2586 method_10123(class_2338 pos, class_2680 state) {
                return null;
            }
        }.method_9564(), 3);
        assertEquals("[Steve] You cannot interact with blocks in this claim!", use(mixin, steve, bellPos), "a stranger at a bell");
        assertEquals("[Steve] You cannot point hoppers into protected claims!", use(mixin, steve, hopper), "a stranger's hopper into the claim");
        assertEquals(ALLOWED, use(mixin, alex, inClaim), "the owner");
        assertEquals(ALLOWED, use(mixin, steve, unclaimed), "unclaimed land");

        // grant moves Steve into the claim first, so the permission lands on Alex's claim.
        grant("interact_blocks");
        assertEquals(ALLOWED, use(mixin, steve, inClaim), "granted INTERACT_BLOCKS");
        // The same grant also clears the hopper, which points into a claim where Steve now holds
        // the permission.
        assertEquals(ALLOWED, use(mixin, steve, hopper), "granted INTERACT_BLOCKS, hopper into the claim");
    }

    @Test
    void leversAndDoorsNeedInteractPermissionWithABlockInHand() throws Exception {
        BlockUseMixin mixin = new BlockUseMixin();
        class_1799 stone = new class_1799(class_2246.field_10340);
        // Only PLACE_BLOCKS is granted: holding a block must not let a stranger use levers or
        // doors.
        grant("place_blocks");
        host.world.method_8652(inClaim, class_2246.field_10363.method_9564(), 3);
        assertEquals("[Steve] You cannot use levers in this claim!", use(mixin, steve, inClaim, stone), "a lever");
        host.world.method_8652(inClaim, class_2246.field_10149.method_9564(), 3);
        assertEquals("[Steve] You cannot use doors in this claim!", use(mixin, steve, inClaim, stone), "a door");
        host.world.method_8652(inClaim, class_2246.field_10340.method_9564(), 3);
        // Against a plain block the held stack counts as placing, which the grant allows.
        assertEquals(ALLOWED, use(mixin, steve, inClaim, stone), "placing against stone, granted PLACE_BLOCKS");
    }

    @Test
    void farmlandNeedsInteractPermission() throws Exception {
        assertRule(new FarmlandProtectionMixin(), class_2246.field_10362, "interact_blocks",
            "⚠ You cannot interact with farmland in this claim!");
    }

    @Test
    void harvestingCropsNeedsBreakPermission() throws Exception {
        // Harvesting is checked against break_blocks, not interact_blocks.
        assertRule(new CropProtectionMixin(), class_2246.field_10293, "break_blocks",
            "⚠ You cannot harvest crops in this claim!");
    }

    @Test
    void stemsNeedInteractPermission() throws Exception {
        assertRule(new StemProtectionMixin(), class_2246.field_10168, "interact_blocks",
            "⚠ You cannot interact with plant stems in this claim!");
    }

    @Test
    void berryBushesNeedInteractPermission() throws Exception {
        assertRule(new BerryBushProtectionMixin(), class_2246.field_16999, "interact_blocks",
            "⚠ You cannot harvest berries in this claim!");
    }

    /** A stranger refused in the claim; unclaimed land, the owner and a granted player allowed. */
    private void assertRule(Object mixin, class_2248 block, String permission, String refusal) throws Exception {
        // The same block is set inside the claim and on unclaimed land, so only position and owner
        // differ between the checks.
        host.world.method_8652(inClaim, block.method_9564(), 3);
        host.world.method_8652(unclaimed, block.method_9564(), 3);
        assertEquals("[Steve] " + refusal, use(mixin, steve, inClaim), "a stranger");
        assertEquals(ALLOWED, use(mixin, steve, unclaimed), "unclaimed land");
        assertEquals(ALLOWED, use(mixin, alex, inClaim), "the owner");
        // The grant comes last, so the stranger check above runs while Steve holds nothing.
        grant(permission);
        assertEquals(ALLOWED, use(mixin, steve, inClaim), "granted " + permission);
    }

    /** Steve, standing in the claim, grants himself the permission (an operator may manage it). */
    private void grant(String permission) {
        // The grant command acts on the claim at the player's position, so Steve is moved next to
        // the anchor first.
        steve.method_5814(10.5, 64, 10.5);
        String out = Hosts.run(host, "as Steve", "/welnevel permission grant Steve " + permission);
        assertTrue(out.contains("Granted permission"), out);
    }

    /**
     * The player uses the block at pos with an empty main hand, clicking its top face; ALLOWED when
     * the handler lets interactBlock go on, else the message it sent with the FAIL result.
     */
    private String use(Object mixin, class_3222 player, class_2338 pos) throws Exception {
        return use(mixin, player, pos, class_1799.field_8037);
    }

    /** The same, holding that stack in the main hand. */
    private String use(Object mixin, class_3222 player, class_2338 pos, class_1799 stack) throws Exception {
        // Cancellable, so the handler can cancel it and set a return value as interactBlock would
        // see it.
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("interactBlock", true);
        // For pos (12, 64, 10) the hit point is (12.5, 65, 10.5), the centre of the top face.
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5),
            class_2350.field_11036, pos, false);
        // The handler is found by name and called with the arguments interactBlock passes; capture
        // returns what it printed.
        String out = MixinHandlerProtectionTest.capture(() -> MixinHandlerProtectionTest.handler(mixin.getClass(), "onBlockUse")
            .invoke(mixin, player, host.world, stack, class_1268.field_5808, hit, cir));
        // Not cancelled means allowed, and then nothing may have been printed.
        if (!cir.isCancelled()) {
            assertEquals("", out, "no refusal message");
            return ALLOWED;
        }
        // A refusal must cancel with the FAIL result as well as print a message.
        assertEquals(class_1269.field_5814, cir.getReturnValue());
        // Trimmed so the printed line's trailing newline stays out of the comparison.
        return out.trim();
    }
}
