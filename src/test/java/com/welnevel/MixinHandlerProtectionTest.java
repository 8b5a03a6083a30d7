/*
 * Calls protection mixin handlers directly by reflection on instances created without weaving,
 * passing callback objects made by hand. A cancelled callback with a refusing return value means
 * the action was stopped, and an untouched callback lets it go ahead. Before each test the shared
 * ClaimConfig is snapshotted and a fresh host with two players is started; afterwards the config
 * is restored, because the tests change bypass and permission settings on that shared instance.
 * Messages sent to players are read from captured standard output.
 */
package com.welnevel;

import com.welnevel.config.ClaimConfig;
import com.welnevel.mixin.protection.BlockBreakMixin;
import com.welnevel.mixin.protection.ServerPlayerInteractionManagerInteractBlockMixin;
import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A protection handler that runs without weaving, called as the woven code would call it.
 */
class MixinHandlerProtectionTest {
    /**
     * Holds the config values taken by ProtectionRulesTest.snapshot, keyed by reflective Field,
     * until restore writes them back.
     */
    private final Map<Field, Object> savedConfig = new HashMap<>();
    private Host host;
    private class_3222 steve;
    private class_3222 alex;

    @BeforeEach
    void start() throws Exception {
        // The snapshot is taken before any test changes to the config.
        ProtectionRulesTest.snapshot(ClaimConfig.getInstance(), savedConfig);
        host = Hosts.fresh();
        steve = host.players.get(0);
        alex = host.players.get(1);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        ProtectionRulesTest.restore(ClaimConfig.getInstance(), savedConfig);
    }

    @Test
    void blockBreakRefusesStrangersAndLetsOwnerAndGrantedPlayersThrough() throws Exception {
        ClaimConfig.getInstance().setEnablePermissionSystem(true);
        ClaimConfig.getInstance().setMinPermissionLevelToBypass(4); // Steve (level 2) is a stranger now
        // Alex places the anchor at (10, 64, 10) and stone at (11, 64, 10), so the stone lies
        // inside Alex's claim.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 10 64 10", "give minecraft:stone", "place 11 64 10");
        BlockBreakMixin breaking = new BlockBreakMixin();
        Method onBreak = handler(BlockBreakMixin.class, "onBlockBreak");
        class_2338 stone = new class_2338(11, 64, 10);

        // The handler instance has its player field set to the acting player before each call.
        breaking.field_14008 = steve;
        // The callback starts cancellable with true; a refusal must cancel it and leave false as
        // its return value.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("tryBreakBlock", true);
        // capture unwraps the InvocationTargetException thrown by reflection, so a failure inside
        // the handler surfaces as its own exception.
        String out = capture(() -> onBreak.invoke(breaking, stone, cir));
        assertTrue(cir.isCancelled() && !cir.getReturnValueZ(), "a stranger's break is refused");
        assertTrue(out.contains("[Steve] You cannot break blocks in this claim!"), out);

        CallbackInfoReturnable<Boolean> outside = new CallbackInfoReturnable<>("tryBreakBlock", true);
        // (60, 64, 60) lies in no claim, so the call must leave its callback untouched.
        onBreak.invoke(breaking, new class_2338(60, 64, 60), outside);
        assertFalse(outside.isCancelled(), "unclaimed land");

        breaking.field_14008 = alex;
        CallbackInfoReturnable<Boolean> owner = new CallbackInfoReturnable<>("tryBreakBlock", true);
        onBreak.invoke(breaking, stone, owner);
        assertFalse(owner.isCancelled(), "the owner, who is no operator");

        steve.method_5814(10.5, 64, 10.5); // an operator may manage any claim, so Steve grants himself
        // The grant is run as Steve after he has been moved inside Alex's claim.
        Hosts.run(host, "as Steve", "/welnevel permission grant Steve break_blocks");
        breaking.field_14008 = steve;
        CallbackInfoReturnable<Boolean> granted = new CallbackInfoReturnable<>("tryBreakBlock", true);
        onBreak.invoke(breaking, stone, granted);
        assertFalse(granted.isCancelled(), "a player granted BREAK_BLOCKS");
    }

    @Test
    void itemUseOnBlockChecksTheClickedBlockWithTheStackOfTheHandUsed() throws Exception {
        ClaimConfig.getInstance().setMinPermissionLevelToBypass(4); // Steve (level 2) is a stranger now
        // Steve holds stone in the main hand and a lead in the off hand, so refusing the off-hand
        // call shows that the handler checks the stack it was passed.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 10 64 10", "give minecraft:lead",
                "as Steve", "give minecraft:stone", "offhand minecraft:lead");
        ServerPlayerInteractionManagerInteractBlockMixin using = new ServerPlayerInteractionManagerInteractBlockMixin();
        Method onUse = handler(ServerPlayerInteractionManagerInteractBlockMixin.class, "onInteractBlock");
        // The claim's edge block (x 13), clicked from outside on its east face.
        class_2338 edge = new class_2338(13, 64, 10);
        // The hit point sits on the east face of the edge block; the clicked block position is
        // what falls inside the claim.
        class_3965 hit = new class_3965(new class_243(14, 64.5, 10.5), class_2350.field_11034, edge, false);

        CallbackInfoReturnable<class_1269> offhand = new CallbackInfoReturnable<>("interactBlock", true);
        // The off-hand stack is passed together with the matching hand value; a refusal must
        // cancel the call with field_5814 as the result.
        onUse.invoke(using, steve, host.world, steve.method_6079(), class_1268.field_5810, hit, offhand);
        assertTrue(offhand.isCancelled() && offhand.getReturnValue() == class_1269.field_5814,
                "a stranger's off-hand lead on the claimed block, a stone in the main hand");

        CallbackInfoReturnable<class_1269> owner = new CallbackInfoReturnable<>("interactBlock", true);
        // The owner uses the main hand with the same hit and must not be refused.
        onUse.invoke(using, alex, host.world, alex.method_6047(), class_1268.field_5808, hit, owner);
        assertFalse(owner.isCancelled(), "the owner, who is no operator");
    }

    /** The handler method the mixin class declares by that name, callable as the woven code calls it. */
    static Method handler(Class<?> mixin, String name) {
        // Only methods declared on the mixin class itself are searched, and the first one with the
        // name is returned.
        for (Method m : mixin.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                // Access is opened so the handler can be called even when it is not public.
                m.setAccessible(true);
                return m;
            }
        }
        throw new AssertionError("no handler " + name);
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what it printed (messages to players among it). */
    static String capture(Action action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (InvocationTargetException e) {
            // The cause is rethrown, so a reflective call's failure surfaces as the handler's own
            // exception.
            throw (Exception) e.getCause();
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        // The captured text is printed to the restored stream, so the test log still shows it.
        old.print(out);
        return out;
    }
}
