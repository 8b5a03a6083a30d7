/*
 * Calls each protection mixin's handler method directly through reflection, with hand-made
 * callback objects. The handler's decision is read from whether it cancelled the callback and, for
 * returnable callbacks, which value it set. Before each test, the shared ClaimConfig is
 * snapshotted into savedConfig and two claims are placed through the host; after each test the
 * snapshot is written back, because tests switch protection settings on and off. Helpers place
 * hoppers and dispensers in the host's world, and they build explosion and fluid objects whose
 * shadowed members are answered by the test. Admin claims are made with a command, and their
 * type's own settings are set through AdminClaimConfig.
 */
package com.welnevel;

import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.mixin.protection.DispenserBlockMixin;
import com.welnevel.mixin.protection.ExplosionMixin;
import com.welnevel.mixin.protection.FireProtectionMixin;
import com.welnevel.mixin.protection.FluidProtectionMixin;
import com.welnevel.mixin.protection.HopperBlockEntityMixin;
import com.welnevel.mixin.protection.PistonProtectionMixin;
import host.Host;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2315;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2377;
import net.minecraft.class_2614;
import net.minecraft.class_3609;
import net.minecraft.class_3611;
import net.minecraft.class_5819;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.welnevel.MixinHandlerProtectionTest.handler;
import static net.minecraft.class_2350.field_11033;
import static net.minecraft.class_2350.field_11034;
import static net.minecraft.class_2350.field_11035;
import static net.minecraft.class_2350.field_11039;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The world acting on claimed land, through the protection handlers called as the woven code
 * would call them. Alex's claim covers x, y, z 7..13 / 61..67 / 7..13 (anchor at 10 64 10) and
 * Steve's claim next to it x 14..20; everything else nearby is unclaimed.
 */
class WorldProtectionTest {
    /**
     * The admin claim type used by the tests that create one. Its AdminClaimConfig is fetched by
     * this same name, so its settings apply to the claim the command makes.
     */
    private static final String ADMIN_TYPE = "world_protection";

    private final Map<Field, Object> savedConfig = new HashMap<>();
    private Host host;
    private ClaimConfig config;

    @BeforeEach
    void start() throws Exception {
        config = ClaimConfig.getInstance();
        ProtectionRulesTest.snapshot(config, savedConfig);
        host = Hosts.fresh();
        // Alex's anchor is placed first and Steve's seven blocks east of it, so the two claims
        // meet at x 13 and 14.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 10 64 10",
            "as Steve", "give welnevel:claim_anchor", "place 17 64 10");
    }

    @AfterEach
    void restoreConfig() throws Exception {
        // Runs even when a test fails, so a switched setting does not leak into the next test.
        ProtectionRulesTest.restore(config, savedConfig);
    }

    @Test
    void explosionsReachingAClaimAreCancelled() throws Exception {
        config.setPreventExplosion(true);
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " -300 64 10 10"); // blocks -305..-295
        Method start = handler(ExplosionMixin.class, "onExplosionStart");
        // Power 4 reaches 6.93 blocks: from x 1.5 into the claim's edge at 7.
        Blast reaching = blast(1.5);
        // Built cancellable, because Mixin's CallbackInfo allows cancel() only on cancellable
        // callbacks. Each case gets a new callback, because a cancelled one stays cancelled.
        CallbackInfo ci = new CallbackInfo("collectBlocksAndDamageEntities", true);
        start.invoke(reaching, ci);
        assertTrue(ci.isCancelled(), "an explosion reaching the claim");
        CallbackInfo near = new CallbackInfo("collectBlocksAndDamageEntities", true);
        // Truncating -294.43 toward zero would give block -294, outside -305..-295, so this case
        // passes only if positions are floored.
        start.invoke(blast(-287.5), near); // its block is x -288, and it reaches x -294.43, into block -295
        assertTrue(near.isCancelled(), "an explosion just under seven blocks from a claim, at negative x");

        // The blast reaches -0.5 + 6.93 = 6.43, which ends in block 6, one short of the claim's
        // first block at 7.
        Blast shortOf = blast(-0.5);
        // A block in the list shows that an explosion that is let through keeps its blocks.
        shortOf.blocks.add(new class_2338(0, 64, 10));
        CallbackInfo beyond = new CallbackInfo("collectBlocksAndDamageEntities", true);
        start.invoke(shortOf, beyond);
        assertFalse(beyond.isCancelled(), "an explosion ending just short of the claim");
        assertEquals(1, shortOf.blocks.size(), "its blocks still break");

        // The same reaching blast as in the first case is now let through.
        config.setPreventExplosion(false);
        CallbackInfo off = new CallbackInfo("collectBlocksAndDamageEntities", true);
        start.invoke(blast(1.5), off);
        assertFalse(off.isCancelled(), "explosion protection off");
    }

    @Test
    void fireOutsideAClaimDoesNotTickNextToIt() throws Exception {
        // Fire protection is on globally, but the admin type turns it off, which only the last
        // case, near x 295, checks.
        config.setPreventFireSpreadAcrossClaim(true);
        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setPreventFireSpreadAcrossClaim(false);
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10"); // blocks 295..305
        Method tick = handler(FireProtectionMixin.class, "onScheduledTick");
        FireProtectionMixin fire = new FireProtectionMixin() { };

        // x 6 is just outside the claim's edge at 7, x 5 is two blocks out, x 9 is inside, and x
        // 294 is just outside the admin claim's first block at 295.
        assertTrue(fireTick(tick, fire, 6, 64, 10), "fire next to the claim's edge");
        assertEquals(List.of(new class_2338(6, 64, 10)), host.world.scheduledTicks.stream().map(t -> t.pos()).toList(),
            "that fire's next tick is still scheduled");
        assertFalse(fireTick(tick, fire, 5, 64, 10), "fire one block further out");
        assertFalse(fireTick(tick, fire, 9, 64, 10), "fire inside the claim");
        assertFalse(fireTick(tick, fire, 294, 64, 300), "next to an admin claim whose type allows spread");
    }

    /**
     * True when the handler cancels the scheduled tick of a fire block at x y z.
     */
    private boolean fireTick(Method tick, FireProtectionMixin fire, int x, int y, int z) throws Exception {
        CallbackInfo ci = new CallbackInfo("scheduledTick", true);
        tick.invoke(fire, class_2246.field_10036.method_9564(), host.world, new class_2338(x, y, z), class_5819.method_43047(), ci);
        return ci.isCancelled();
    }

    @Test
    void fluidDoesNotFlowIntoOrOutOfClaimsOrAlongTheirBorder() throws Exception {
        config.setPreventFluidFlowIntoClaim(true);
        Method flow = handler(FluidProtectionMixin.class, "onFluidFlow");
        FluidProtectionMixin fluid = water();

        // The fluid sits at x 64 z and moves one block. 6 east enters block 7 of Alex's claim, 13
        // east enters Steve's block 14, and 10 13 south leaves the claim for z 14.
        assertTrue(flows(flow, fluid, 6, 10, field_11034), "from unclaimed land into the claim");
        assertTrue(flows(flow, fluid, 13, 10, field_11034), "from Alex's claim into Steve's");
        assertTrue(flows(flow, fluid, 10, 13, field_11035), "out of the claim onto unclaimed land");
        // 5 east lands on block 6, which is unclaimed but touches the claim, and is refused; 3
        // east lands on block 4, two blocks clear, and flows.
        assertTrue(flows(flow, fluid, 5, 10, field_11034), "onto unclaimed land touching the claim");
        assertFalse(flows(flow, fluid, 8, 9, field_11034), "within the claim");
        assertFalse(flows(flow, fluid, 3, 10, field_11034), "on unclaimed land away from claims");
        config.setPreventFluidFlowIntoClaim(false);
        // With the setting off, leaving the claim is allowed again.
        assertFalse(flows(flow, fluid, 10, 13, field_11035), "out of the claim with the setting off");
    }

    /** Fluid at x 64 z flowing one block toward direction; the hook gets the block it flows into. */
    private boolean flows(Method flow, FluidProtectionMixin fluid, int x, int z, class_2350 direction) throws Exception {
        class_2338 pos = new class_2338(x, 64, z).method_10093(direction);
        CallbackInfo ci = new CallbackInfo("flow", true);
        flow.invoke(fluid, host.world, pos, host.world.method_8320(pos), direction, fluid.method_15750().method_15785(), ci);
        return ci.isCancelled();
    }

    @Test
    void fluidSidesFacingAnotherOwnersClaimCountAsBlocked() throws Exception {
        // No setting is changed in this test, so these results hold under the config's values at
        // the start.
        Method blocked = handler(FluidProtectionMixin.class, "onIsFlowBlocked");
        FluidProtectionMixin fluid = water();

        // Unlike flows, this passes the source block at x 64 10 and the side it faces; east from 6
        // faces block 7 of Alex's claim.
        assertTrue(flowBlocked(blocked, fluid, 6, field_11034), "from unclaimed land into the claim");
        assertTrue(flowBlocked(blocked, fluid, 13, field_11034), "from Alex's claim into Steve's");
        assertFalse(flowBlocked(blocked, fluid, 8, field_11034), "within the claim");
    }

    private boolean flowBlocked(Method blocked, FluidProtectionMixin fluid, int x, class_2350 direction) throws Exception {
        // The callback starts with false as its return value, so a handler that does nothing reads
        // as not blocked.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("isFlowBlocked", true, false);
        blocked.invoke(fluid, host.world, new class_2338(x, 64, 10), direction, cir);
        return cir.getReturnValueZ();
    }

    @Test
    void pistonsDoNotMoveBlocksAcrossAClaimBorder() throws Exception {
        config.setPreventPistonInteraction(true);
        PistonProtectionMixin piston = new PistonProtectionMixin();
        Method movable = handler(PistonProtectionMixin.class, "onBlockMove");
        Method move = handler(PistonProtectionMixin.class, "onPistonMove");

        // The static handler takes a null receiver. A block pushed east moves one step: 6 to 7
        // enters Alex's claim, 13 to 14 enters Steve's, 8 to 9 stays inside, and 5 to 6 stays on
        // unclaimed land.
        assertTrue(refused(movable, null, 6, field_11034), "a block pushed into the claim");
        assertTrue(refused(movable, null, 13, field_11034), "a block pushed from Alex's claim into Steve's");
        assertFalse(refused(movable, null, 8, field_11034), "a block moved within the claim");
        assertFalse(refused(movable, null, 5, field_11034), "a block moved on unclaimed land next to the claim");

        // The piston's head moves from x one block toward the direction: from 6 into 7 is refused,
        // while from 8 inside and from 5 into 6 are allowed.
        assertTrue(refused(move, piston, 6, field_11034), "a piston outside extending into the claim");
        // From 15 the head reaches 14, still Steve's land and next to Alex's edge at 13, yet the
        // move is refused.
        assertTrue(refused(move, piston, 15, field_11039), "Steve's piston extending into Alex's claim");
        assertFalse(refused(move, piston, 8, field_11034), "a piston inside the claim");
        assertFalse(refused(move, piston, 5, field_11034), "a piston outside whose head stays outside");

        config.setPreventPistonInteraction(false);
        assertFalse(refused(move, piston, 6, field_11034), "a piston outside extending into the claim, with the setting off");
    }

    /** isMovable (static, for the block at x) or move (for the piston at x), extending toward direction. */
    private boolean refused(Method handler, PistonProtectionMixin piston, int x, class_2350 direction) throws Exception {
        class_2338 pos = new class_2338(x, 64, 10);
        // There is no initial return value, so getReturnValue stays null unless the handler sets
        // one. The check below therefore reads a cancel with false as a refusal, and no cancel
        // with null as allowed, since FALSE.equals(null) is false.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(handler.getName(), true);
        if (piston == null) {
            handler.invoke(null, class_2246.field_10340.method_9564(), host.world, pos, direction, false, direction, cir);
        } else {
            handler.invoke(piston, host.world, pos, direction, true, cir); // true when extending, as the game passes it
        }
        assertEquals(cir.isCancelled(), Boolean.FALSE.equals(cir.getReturnValue()), "refusal answers false");
        return cir.isCancelled();
    }

    @Test
    void hoppersDoNotTickOrTransferAcrossAClaimBorder() throws Exception {
        Method tick = handler(HopperBlockEntityMixin.class, "onTick");
        Method transfer = handler(HopperBlockEntityMixin.class, "onTransfer");
        class_2614 under = hopper(10, 60, 10, field_11033);    // pulls from the claim's bottom layer
        class_2614 bottom = hopper(11, 61, 10, field_11033);   // in the bottom layer: pulls from the claim, pushes out of it
        class_2614 top = hopper(11, 67, 10, field_11033);      // in the top layer: pulls from unclaimed land, pushes into the claim
        class_2614 unclaimed = hopper(60, 64, 60, field_11033);
        class_2614 edge = hopper(13, 64, 10, field_11034);     // at the east edge, pushing into Steve's claim

        // Refused: under, which sits outside and pulls from the claim, and edge, which pushes into
        // Steve's claim. Allowed: bottom and top, which move items between Alex's claim and
        // unclaimed land from inside it.
        assertTrue(ticks(tick, under), "a hopper under the claim");
        assertFalse(ticks(tick, bottom), "a hopper in the claim pulling from it");
        assertFalse(ticks(tick, top), "a hopper in the claim pushing into it");
        assertFalse(ticks(tick, unclaimed), "a hopper on unclaimed land");
        assertTrue(ticks(tick, edge), "a hopper in the claim pushing into another owner's");

        // Pushes are split the same way as ticks.
        assertTrue(transfers(transfer, under), "a transfer by the hopper under the claim");
        assertFalse(transfers(transfer, bottom), "a transfer out of the claim by a hopper pulling from it");
        assertFalse(transfers(transfer, top), "a transfer into the claim by a hopper in it");
        assertFalse(transfers(transfer, unclaimed), "a transfer on unclaimed land");
        assertTrue(transfers(transfer, edge), "a transfer into another owner's claim");

        // A hopper at y 62 sits above bottom at y 61, both in Alex's claim, and the pull between
        // them is allowed.
        assertFalse(pulls(transfer, hopper(11, 62, 10, field_11033), bottom), "a hopper in the claim pulling from one above it");

        // If Steve's claim reaches as far as Alex's, an anchor at y 71 covers y 68..74, directly
        // above Alex's top layer at 67.
        Hosts.run(host, "as Steve", "give welnevel:claim_anchor", "place 10 71 10"); // Steve's claim on top of Alex's
        // top, at y 67 facing down, now pulls from y 68, which is Steve's.
        assertTrue(ticks(tick, top), "a hopper in the claim pulling from another owner's claim above it");
        // The upper hopper is at y 68 inside Steve's claim, so the pull by top crosses owners and
        // is refused.
        assertTrue(pulls(transfer, hopper(11, 68, 10, field_11033), top), "a hopper in the claim pulling from another owner's hopper");
    }

    /** A pull by the hopper below from the one above it: the source is the upper one and no side is passed. */
    private boolean pulls(Method transfer, class_2614 above, class_2614 hopper) throws Exception {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("transfer", true);
        // The side is null, unlike in transfers, which passes the receiver's face.
        transfer.invoke(null, above, hopper, new class_1799(class_2246.field_10340), null, cir);
        return cir.isCancelled();
    }

    private class_2614 hopper(int x, int y, int z, class_2350 facing) {
        class_2338 pos = new class_2338(x, y, z);
        host.world.method_8652(pos, class_2246.field_10312.method_9564().method_11657(class_2377.field_11129, facing), 3);
        return (class_2614) host.world.method_8321(pos);
    }

    private boolean ticks(Method tick, class_2614 hopper) throws Exception {
        CallbackInfo ci = new CallbackInfo("serverTick", true);
        tick.invoke(null, host.world, hopper.method_11016(), hopper.method_11010(), hopper, ci);
        return ci.isCancelled();
    }

    /** The hopper's push: the side passed is the receiver's face, opposite the hopper's facing. */
    private boolean transfers(Method transfer, class_2614 hopper) throws Exception {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("transfer", true);
        class_2350 side = hopper.method_11010().method_11654(class_2377.field_11129).method_10153();
        // The receiver is a new five-slot inventory with no world position.
        transfer.invoke(null, hopper, new class_1277(5), new class_1799(class_2246.field_10340), side, cir);
        assertEquals(cir.isCancelled(), Boolean.FALSE.equals(cir.getReturnValue()), "refusal answers false");
        return cir.isCancelled();
    }

    @Test
    void dispensersDoNotFireIntoAnotherOwnersClaim() throws Exception {
        config.setPreventDispenserInteraction(true);
        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setPreventDispenserInteraction(false);
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10"); // blocks 295..305
        Method dispense = handler(DispenserBlockMixin.class, "onDispense");
        DispenserBlockMixin dispenser = new DispenserBlockMixin() { };

        // Each dispenser fires one way: 6 east toward block 7 of Alex's claim, and 14 west from
        // Steve's claim into Alex's block 13.
        assertTrue(refused(dispense, dispenser, 6, 10, field_11034), "from unclaimed land at the claim's edge");
        assertTrue(refused(dispense, dispenser, 14, 10, field_11039), "from Steve's claim into Alex's");
        // Facing west, Steve's east edge at 20 is 8 blocks from x 28 and refused, but 9 blocks
        // from x 29 and allowed, so reach stops at 8 blocks.
        assertTrue(refused(dispense, dispenser, 28, 10, field_11039), "Steve's claim 8 blocks ahead");
        assertFalse(refused(dispense, dispenser, 29, 10, field_11039), "a claim out of reach");
        // From 12 east, the next block, 13, is still Alex's own claim.
        assertFalse(refused(dispense, dispenser, 12, 10, field_11034), "within the claim");
        // 294 east meets the admin claim's first block at 295, whose type has dispenser protection
        // turned off.
        assertFalse(refused(dispense, dispenser, 294, 300, field_11034), "into an admin claim whose type allows it");
    }

    /** Whether the dispenser at x 64 z, facing that way, is stopped. */
    private boolean refused(Method dispense, DispenserBlockMixin dispenser, int x, int z, class_2350 facing) throws Exception {
        class_2338 pos = new class_2338(x, 64, z);
        // The handler receives only the world and the position, so the facing can only come from
        // this placed state.
        host.world.method_8652(pos, class_2246.field_10200.method_9564().method_11657(class_2315.field_10918, facing), 3);
        CallbackInfo ci = new CallbackInfo("dispense", true);
        dispense.invoke(dispenser, host.world, pos, ci);
        return ci.isCancelled();
    }

    /** The explosion's list of blocks to break, as the shadowed accessor returns it. */
    static class Blast extends ExplosionMixin {
        /**
         * Starts empty; tests add to it to see whether the handler leaves blocks in place.
         */
        final List<class_2338> blocks = new ArrayList<>();

        @Override
        public List<class_2338> method_8346() {
            return blocks;
        }
    }

    /** A power 4 explosion at (x, 64.5, 10.5) in the host's world, its shadowed fields set. */
    private Blast blast(double x) throws Exception {
        Blast blast = new Blast();
        // Name and value pairs: the world, x, 64.5 and 10.5 for the middle of block y 64, z 10,
        // and the power as a Float, since Field.set does not narrow a Double into a float field.
        Object[][] fields = {{"field_9187", host.world}, {"field_9195", x}, {"field_9192", 64.5}, {"field_9189", 10.5}, {"field_9190", 4f}};
        for (Object[] f : fields) {
            // Looked up on ExplosionMixin, where the fields are declared, because getDeclaredField
            // on Blast does not find inherited fields.
            Field field = ExplosionMixin.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(blast, f[1]);
        }
        return blast;
    }

    /** A water-like fluid; the mixin's shadows answer as that fluid does. */
    private static FluidProtectionMixin water() {
        // An anonymous subclass of class_3609 whose method_15750 returns itself. canFlow reaches
        // its protected method_15749 for the mixin below.
        var water = new class_3609() {
            @Override
            public class_3611 method_15750() {
                return this;
            }

            boolean canFlow(class_1922 world, class_2338 pos, class_2350 direction) {
                return method_15749(world, pos, direction);
            }
        };
        // The mixin's overrides forward to that fluid, so shadowed calls made by the handler run
        // the fluid's own code.
        return new FluidProtectionMixin() {
            @Override
            protected boolean method_15749(class_1922 world, class_2338 pos, class_2350 direction) {
                return water.canFlow(world, pos, direction);
            }

            @Override
            public class_3611 method_15750() {
                return water.method_15750();
            }
        };
    }
}
