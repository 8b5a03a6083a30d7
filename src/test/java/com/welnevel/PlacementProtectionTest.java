/*
 * Tests the handlers that guard block, boat and fluid placement. Each test creates the mixin class
 * directly, looks up its handler method by reflection and calls it with a new cancellable
 * CallbackInfoReturnable. A refusal shows as a cancelled callback that carries a refusing return
 * value, while captured output holds the chat message. Each test starts on a fresh host where Alex
 * owns the claim, the permission system is on and the bypass level is raised so Steve counts as a
 * stranger. The ClaimConfig singleton is snapshotted before each test and restored after it, using
 * the helpers in ProtectionRulesTest.
 */
package com.welnevel;

import com.welnevel.config.ClaimConfig;
import com.welnevel.mixin.protection.BlockPlacementMixin;
import com.welnevel.mixin.protection.BoatPlacementMixin;
import com.welnevel.mixin.protection.FluidPlacementMixin;
import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static com.welnevel.MixinHandlerProtectionTest.capture;
import static com.welnevel.MixinHandlerProtectionTest.handler;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The placing handlers (blocks, boats, fluids from a bucket), called as the woven code would call
 * them, on Alex's claim around (10, 64, 10): x and z 7..13, y 61..67.
 */
class PlacementProtectionTest {
    /**
     * Values of every ClaimConfig instance field taken before the test, so the settings changed
     * here (bypass level, permission system, fluid radius) do not leak into later tests.
     */
    private final Map<Field, Object> savedConfig = new HashMap<>();
    private Host host;
    private class_3222 steve;
    private class_3222 alex;

    @BeforeEach
    void start() throws Exception {
        // The snapshot has to come before any setter below; taken later, it would record this
        // test's changes and restore could not undo them.
        ProtectionRulesTest.snapshot(ClaimConfig.getInstance(), savedConfig);
        host = Hosts.fresh();
        steve = host.players.get(0);
        alex = host.players.get(1);
        ClaimConfig.getInstance().setEnablePermissionSystem(true);
        ClaimConfig.getInstance().setMinPermissionLevelToBypass(4); // Steve (level 2) is a stranger now
        // Running as Alex makes Alex the claim's owner, so the owner and the stranger are two
        // different players.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 10 64 10");
    }

    @AfterEach
    void restoreConfig() throws Exception {
        ProtectionRulesTest.restore(ClaimConfig.getInstance(), savedConfig);
    }

    @Test
    void blockPlacementRefusesStrangersOnEveryCoveredCellAndLetsOwnerGrantedAndUnclaimedThrough() throws Exception {
        BlockPlacementMixin placing = new BlockPlacementMixin();
        Method onPlace = handler(BlockPlacementMixin.class, "onBlockPlace");
        Hosts.run(host, "as Steve", "give minecraft:stone");
        // The second argument makes the callback cancellable; the Mixin library throws when a
        // non-cancellable callback is cancelled, so the handler could not refuse.
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("interactBlock", true);
        // hitTop puts a stone at (11, 64, 10), inside the claim, and aims at its top face; capture
        // returns what was printed while the handler ran.
        String out = capture(() -> onPlace.invoke(placing, steve, host.world, steve.method_6047(), class_1268.field_5808,
                hitTop(11, 64, 10), cir));
        // Cancelling alone is not enough; the handler must also set the refusing result as the
        // return value, which the caller then gets instead.
        assertTrue(cir.isCancelled() && cir.getReturnValue() == class_1269.field_5814, "a stranger's stone is refused");
        assertTrue(out.contains("[Steve] You cannot place blocks in this claim!"), out);

        // The repeater goes to Steve because the earlier "as Steve" is still in effect, as the
        // message below confirms.
        Hosts.run(host, "give minecraft:repeater");
        out = capture(() -> place(onPlace, placing, steve, 11, 64, 10));
        // The same cell with a repeater in hand gives a different message, so the refusal text
        // depends on the held item.
        assertTrue(out.contains("[Steve] You cannot modify repeaters in this claim!"), out);

        // The door's lower half goes below the claim (y 60), its upper half into it.
        Hosts.run(host, "give minecraft:oak_door");
        // Clicking the top of the stone at y 59 puts the door at y 60 and 61, and 61 is the
        // claim's lowest layer, so the handler must check every cell the block will fill.
        assertTrue(place(onPlace, placing, steve, 11, 59, 10).isCancelled(), "the upper half is claimed");
        // From the stone at y 58 the door fills y 59 and 60, both below the claim's lowest layer
        // at 61.
        assertFalse(place(onPlace, placing, steve, 11, 58, 10).isCancelled(), "both halves unclaimed");

        Hosts.run(host, "as Alex", "give minecraft:stone");
        // With the bypass level at 4 Alex has no operator bypass, so only ownership lets this
        // through.
        assertFalse(place(onPlace, placing, alex, 11, 64, 10).isCancelled(), "the owner, who is no operator");

        // The grant is run with Steve standing inside the claim, as every grant in these tests is.
        steve.method_5814(10.5, 64, 10.5);
        Hosts.run(host, "as Steve", "/welnevel permission grant Steve place_blocks", "give minecraft:repeater");
        // One PLACE_BLOCKS grant also covers the repeater, which had its own refusal message.
        assertFalse(place(onPlace, placing, steve, 11, 64, 10).isCancelled(), "granted PLACE_BLOCKS, redstone too");
    }

    @Test
    void boatPlacementRefusesStrangersAtTheBlockLookedAtAndLetsOwnerGrantedAndUnclaimedThrough() throws Exception {
        BoatPlacementMixin boats = new BoatPlacementMixin();
        Method onBoat = handler(BoatPlacementMixin.class, "onBoatPlace");
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("use", true);
        // The boat handler gets no hit result, only the world, player and hand, so it must find
        // the target from where the player is looking.
        String out = capture(() -> onBoat.invoke(boats, host.world, lookingDownAt(steve, 11, 10), class_1268.field_5808, cir));
        assertTrue(cir.isCancelled() && cir.getReturnValue() == class_1269.field_5814, "a stranger's boat is refused");
        assertTrue(out.contains("[Steve] You cannot place boats in this claim!"), out);

        // (60, 64, 60) lies outside every claim, so even a stranger passes.
        assertFalse(boat(onBoat, boats, lookingDownAt(steve, 60, 60)).isCancelled(), "unclaimed land");
        assertFalse(boat(onBoat, boats, lookingDownAt(alex, 11, 10)).isCancelled(), "the owner, who is no operator");

        // Alex's second claim (x -13..-7, z 513..519) lies across a 512-block line from where Steve
        // stands (z 511.5), where no claim is; he looks south at a stone on its edge.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place -10 64 516");
        // Steve stands at z 511.5, outside the second claim, which starts at z 513.
        steve.method_5814(-10.5, 65, 511.5);
        // Two stacked stones at y 65 and 66 fill the claim's edge column in front of him, so a
        // level gaze ends on a claimed block and does not pass over it.
        hitTop(-11, 65, 513);
        hitTop(-11, 66, 513);
        // Both view angles at 0 give the level gaze toward the claim that the comment above
        // describes.
        steve.method_36456(0.0F);
        steve.method_36457(0.0F);
        // Refusing here shows the check uses the block looked at; a check on Steve's own position,
        // across the 512 line where no claim is, would let the boat through.
        assertTrue(boat(onBoat, boats, steve).isCancelled(), "a boat aimed into the claim from outside");

        steve.method_5814(10.5, 64, 10.5);
        Hosts.run(host, "as Steve", "/welnevel permission grant Steve place_blocks");
        assertFalse(boat(onBoat, boats, lookingDownAt(steve, 11, 10)).isCancelled(), "granted PLACE_BLOCKS");
    }

    @Test
    void fluidPlacementRefusesStrangersInAndNearClaimsAndLetsOwnerGrantedAndFarLandThrough() throws Exception {
        FluidPlacementMixin fluids = new FluidPlacementMixin();
        Method onFluid = handler(FluidPlacementMixin.class, "onPlaceFluid");
        // The fluid handler returns a boolean, and a refusal shows as cancelled with false, which
        // getReturnValueZ reads.
        CallbackInfoReturnable<Boolean> inside = new CallbackInfoReturnable<>("placeFluid", true);
        String out = capture(() -> onFluid.invoke(fluids, steve, host.world, new class_2338(11, 64, 10), hitTop(11, 64, 10), inside));
        assertTrue(inside.isCancelled() && !inside.getReturnValueZ(), "a stranger's fluid in the claim is refused");
        assertTrue(out.contains("[Steve] You don't have permission to place fluids in this claim!"), out);

        // (16, 64, 10) is 3 blocks from the claim's edge at x 13, within the default radius of 3.
        assertEquals(3, ClaimConfig.getInstance().getFluidPlacementProtectionRadius());
        CallbackInfoReturnable<Boolean> near = new CallbackInfoReturnable<>("placeFluid", true);
        // The stone at x 16 is 16 − 13 = 3 blocks east of the claim's edge, inside the radius of
        // 3, and y 63 lies within the claim's 61..67.
        out = capture(() -> onFluid.invoke(fluids, steve, host.world, new class_2338(16, 63, 10), hitTop(16, 63, 10), near));
        assertTrue(near.isCancelled() && !near.getReturnValueZ(), "a stranger's fluid near the claim is refused");
        assertTrue(out.contains("[Steve] You cannot place fluids within 3 blocks of this claim!"), out);
        // At x 17 the distance is 17 − 13 = 4, beyond the radius of 3.
        assertFalse(fluid(onFluid, fluids, steve, 17, 63, 10).isCancelled(), "4 blocks away");

        // A block on the claim's edge that holds water, clicked from outside on its east face: the
        // fluid goes into that block, so no radius is needed to refuse it.
        ClaimConfig.getInstance().setFluidPlacementProtectionRadius(0);
        class_2338 edge = new class_2338(13, 64, 10);
        CallbackInfoReturnable<Boolean> edgeFill = new CallbackInfoReturnable<>("placeFluid", true);
        // The hit lies on the outside face at x 14, but the target position is the claimed block
        // at x 13; the handler must check that block and not the cell next to the clicked face.
        onFluid.invoke(fluids, steve, host.world, edge,
                new class_3965(new class_243(14, 64.5, 10.5), class_2350.field_11034, edge, false), edgeFill);
        assertTrue(edgeFill.isCancelled() && !edgeFill.getReturnValueZ(), "filling the claimed edge block from outside is refused");

        // The owner passes without any bypass, as with blocks.
        assertFalse(fluid(onFluid, fluids, alex, 11, 64, 10).isCancelled(), "the owner, who is no operator");
        steve.method_5814(10.5, 64, 10.5);
        Hosts.run(host, "as Steve", "/welnevel permission grant Steve place_blocks");
        assertFalse(fluid(onFluid, fluids, steve, 11, 64, 10).isCancelled(), "granted PLACE_BLOCKS");
    }

    /** The player's held stack used on the top face of a stone block at (x, y, z). */
    private CallbackInfoReturnable<class_1269> place(Method onPlace, BlockPlacementMixin placing, class_3222 player,
            int x, int y, int z) throws Exception {
        // Returns the callback so the caller can check whether it was cancelled; the output is not
        // captured.
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("interactBlock", true);
        onPlace.invoke(placing, player, host.world, player.method_6047(), class_1268.field_5808, hitTop(x, y, z), cir);
        return cir;
    }

    /**
     * Uses wherever the player currently stands and looks, so callers set the position and view
     * first.
     */
    private CallbackInfoReturnable<class_1269> boat(Method onBoat, BoatPlacementMixin boats, class_3222 player) throws Exception {
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("use", true);
        onBoat.invoke(boats, host.world, player, class_1268.field_5808, cir);
        return cir;
    }

    private CallbackInfoReturnable<Boolean> fluid(Method onFluid, FluidPlacementMixin fluids, class_3222 player,
            int x, int y, int z) throws Exception {
        // Passes the same cell as the target position and as the block hit, so the fluid goes into
        // the block whose top face is clicked.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("placeFluid", true);
        onFluid.invoke(fluids, player, host.world, new class_2338(x, y, z), hitTop(x, y, z), cir);
        return cir;
    }

    /** A stone block at (x, y, z), hit on its top face. */
    private class_3965 hitTop(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        // Puts real stone in the world first, so a handler that reads the block state at the hit
        // finds a solid block.
        host.world.method_8652(pos, class_2246.field_10340.method_9564(), 3);
        // The hit point (x + 0.5, y + 1, z + 0.5) is the centre of the stone's top face.
        return new class_3965(new class_243(x + 0.5, y + 1, z + 0.5), class_2350.field_11036, pos, false);
    }

    /** The player stands on a stone block at (x, 64, z) and looks straight down at it. */
    private class_3222 lookingDownAt(class_3222 player, int x, int z) {
        // The stone at y 64 and the player at y 65 put his feet directly on its top face.
        hitTop(x, 64, z);
        player.method_5814(x + 0.5, 65, z + 0.5);
        player.method_36457(90.0F);
        return player;
    }
}
