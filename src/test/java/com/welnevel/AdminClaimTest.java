/*
 * Drives admin claims end to end through the shared Hosts helper: commands are typed into a host,
 * the printed output is searched for exact messages, and the static Welnevel managers are queried
 * for the claims and permissions that result. Per-type settings live in AdminClaimConfig instances
 * backed by TOML files in a shared run folder, so each test's types are deleted after it runs. One
 * test starts the host three times to check that claims, types and grants come back from the
 * world's saved data. Another writes a type file and reads it back, then passes a config through
 * NBT.
 */
package com.welnevel;

import com.welnevel.claim.AdminClaim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.permission.ClaimPermission;
import host.Host;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Admin claims made by command, their per-type rules and files, and their storage in the world. */
class AdminClaimTest {
    /**
     * Per-type files sit in this folder of the shared run directory, named after the type with a
     * .toml suffix, as deleteTypeFiles and perTypeFileRoundTrip both assume.
     */
    private static final Path TYPES = Hosts.RUN.resolve("config/welnevel_admin_claims");
    /**
     * The anchor of the first admin claim in the dispatcher test and of the restart test's at_keep
     * claim, and the place where Alex's break checks are made.
     */
    private static final class_2338 HERE = new class_2338(0, 64, 0);

    /** The per-type files these tests make are shared config: take them away again. */
    @AfterEach
    void deleteTypeFiles() throws IOException {
        // Must name every type the tests below create or configure, or its file stays behind for
        // later runs; deleteIfExists lets a type that a test never wrote pass without error.
        for (String type : List.of("at_guard", "at_open", "at_box", "at_keep", "at_market", "at_file", "at_x")) {
            Files.deleteIfExists(TYPES.resolve(type + ".toml"));
        }
    }

    /**
     * Runs the host's suggest command on the partial input and keeps only lines marked as
     * suggestions, with the marker cut off; a Set, so order and duplicates in the output do not
     * matter.
     */
    private static Set<String> suggestions(Host host, String input) {
        return Hosts.run(host, "suggest " + input).lines().filter(line -> line.startsWith("suggestion: "))
            .map(line -> line.substring("suggestion: ".length())).collect(Collectors.toSet());
    }

    @Test
    void adminSubcommandsThroughTheDispatcher() throws Exception {
        Host host = Hosts.fresh();
        class_3222 alex = host.players.get(1);
        // Set before at_open is first used, so the later change to at_open finds breaking already
        // allowed.
        AdminClaimConfig.getInstance("at_open").setPreventBlockBreaking(false);

        // Cubic size 6 is listed as 7x7x7, and dimensions 10 4 6 as 11x5x7: each listed side is
        // one more than the number given.
        String out = Hosts.run(host, "/welnevel admin create at_guard 0 64 0 6",
            "/welnevel admin create at_box 200 64 200 10 4 6", "/welnevel admin list", "/welnevel admin info 200 64 200");
        assertTrue(out.contains("Admin claim 'at_guard' created successfully at 0, 64, 0 with cubic size 6"), out);
        assertTrue(out.contains("Admin claim 'at_box' created successfully at 200, 64, 200 with dimensions 10×4×6"), out);
        assertTrue(out.contains("[Steve] Type: at_guard | Center: (0, 64, 0) | Size: 7x7x7"), out);
        assertTrue(out.contains("[Steve] Type: at_box | Center: (200, 64, 200) | Size: 11x5x7"), out);
        assertTrue(out.contains("Admin Claim Information:\nType: at_box\nCenter: (200, 64, 200)\nSize: 11x5x7"), out);
        assertTrue(Files.exists(TYPES.resolve("at_box.toml")), "a new type gets its file");

        // The claim here protects by its type's rules, and takes the new type's rules on a change.
        assertInstanceOf(AdminClaim.class, Welnevel.CLAIM_MANAGER.getClaimAt(HERE).orElseThrow());
        // With no exceptions listed yet and no grant, at_guard's rules refuse Alex.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, HERE, ClaimPermission.BREAK_BLOCKS));
        // A listed block may be broken where it stands, whatever is at the anchor.
        AdminClaimConfig.getInstance("at_guard").setPreventBlockBreakingExceptionsIds(List.of("minecraft:stone"));
        class_2338 stone = new class_2338(1, 64, 0);
        // A stone block is placed at that spot, so the check there depends on the listed id.
        host.world.method_8652(stone, class_2246.field_10340.method_9564(), 3);
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, stone, ClaimPermission.BREAK_BLOCKS));
        // The exception applies only to the block at the checked position, so HERE is still
        // refused.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, HERE, ClaimPermission.BREAK_BLOCKS));
        out = Hosts.run(host, "/welnevel admin change 0 64 0 at_open");
        assertTrue(out.contains("Admin claim type changed to 'at_open' successfully."), out);
        // The claim now reads at_open's rules, which were set earlier to allow breaking.
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, HERE, ClaimPermission.BREAK_BLOCKS), "at_open allows breaking");

        // Granted permissions stay with a claim that is moved or resized.
        Hosts.run(host, "/welnevel permission grant Alex place_blocks");
        // The command grant goes to the claim Steve stands in. This one is made on the manager's
        // claim at 200 64 200, so the claim that is later moved and resized also carries a grant.
        Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(new class_2338(200, 64, 200)).grantPermission(alex.method_5667(), ClaimPermission.USE_ITEMS);
        out = Hosts.run(host, "/welnevel admin relocate 200 64 200 300 64 300", "/welnevel admin resize 0 64 0 4",
            "/welnevel admin resize 300 64 300 8 2 4", "/welnevel admin list");
        // Resized from 6 to 4, the claim at HERE still holds the PLACE_BLOCKS grant made before
        // the resize.
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(HERE).orElseThrow().hasPermission(alex.method_5667(), ClaimPermission.PLACE_BLOCKS));
        assertTrue(Welnevel.ADMIN_CLAIM_MANAGER.getAdminClaim(new class_2338(300, 64, 300)).hasPermission(alex.method_5667(), ClaimPermission.USE_ITEMS));
        assertTrue(out.contains("Admin claim anchor updated successfully."), out);
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(200, 64, 200).isEmpty(), "nothing left at the old anchor");
        // Resize 4 gives 5x5x5 and resize 8 2 4 gives 9x3x5, by the same plus-one rule.
        assertTrue(out.contains("[Steve] Type: at_open | Center: (0, 64, 0) | Size: 5x5x5"), out);
        assertTrue(out.contains("[Steve] Type: at_box | Center: (300, 64, 300) | Size: 9x3x5"), out);
        // Resize suggests only the current anchors, so 200 64 200 must no longer appear.
        assertEquals(Set.of("0 64 0", "300 64 300"), suggestions(host, "welnevel admin resize "), "anchors offered");

        out = Hosts.run(host, "/welnevel admin remove 300 64 300");
        // The anchor is printed in BlockPos's toString form.
        assertTrue(out.contains("Admin claim at anchor 'BlockPos{x=300, y=64, z=300}' removed successfully."), out);
        // Only the claim at HERE is left.
        assertEquals(1, Welnevel.ADMIN_CLAIM_MANAGER.getAllAdminClaims().size());
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(300, 64, 300).isEmpty());
    }

    @Test
    void refusals() throws Exception {
        Host host = Hosts.fresh();
        // Every lookup after the create aims at 5 5 5, where no admin claim exists.
        String out = Hosts.run(host, "/welnevel admin create at_x 0 64 0 0", "/welnevel admin info 5 5 5",
            "/welnevel admin change 5 5 5 at_x", "/welnevel admin relocate 5 5 5 9 9 9",
            "/welnevel admin resize 5 5 5 3", "/welnevel admin remove 5 5 5");
        // Size 0 is rejected as a command argument, so no claim is made.
        assertTrue(out.contains("[Steve] Incorrect argument for command"), "size 0 is below the bound: " + out);
        assertTrue(out.contains("No admin claim found with the anchor 'BlockPos{x=5, y=5, z=5}'"), out);
        // Three of the lookups share this not-found message; splitting with limit -1 keeps
        // trailing empty pieces, so the piece count minus one is how many times it appears.
        assertEquals(3, out.split("Admin claim at anchor 'BlockPos\\{x=5, y=5, z=5}' not found.", -1).length - 1, out);
        assertTrue(out.contains("Admin claim with anchor 'BlockPos{x=5, y=5, z=5}' not found."), out);

        // A player claim anchored at 0 64 0 overlaps the requested box around 2 64 2 with size 3,
        // so the create is refused.
        out = Hosts.run(host, "give welnevel:claim_anchor", "place 0 64 0", "/welnevel admin create at_x 2 64 2 3");
        assertTrue(out.contains("Cannot create admin claim: overlaps with existing claim at anchor 'BlockPos{x=0, y=64, z=0}'."), out);
        // Neither create call left an admin claim behind.
        assertTrue(Welnevel.ADMIN_CLAIM_MANAGER.getAllAdminClaims().isEmpty());
    }

    /** Admin claims, their types and granted permissions come back from the world's data. */
    @Test
    void adminClaimsAndTheirPermissionsSurviveARestart() throws Exception {
        Host host = Hosts.fresh();
        // at_keep is created twice; then the second claim takes the type at_market and the first
        // is resized from 6 to 8.
        Hosts.run(host, "/welnevel admin create at_keep 0 64 0 6", "/welnevel admin create at_keep 200 64 200 10 4 6",
            "/welnevel admin change 200 64 200 at_market", "/welnevel admin resize 0 64 0 8");
        // Stopping the host saves through its normal shutdown path.
        host.stop();

        // Granted alone after a start, then written by the world's save only (as an autosave
        // before a crash would), without the save SERVER_STOPPING makes.
        host = new Host(Hosts.RUN);
        String out = Hosts.run(host, "/welnevel permission grant Alex break_blocks");
        assertTrue(out.contains("Granted permission Break Blocks to Alex"), out);
        host.world.save();

        // The second host was never stopped, so only the world save above can carry the grant into
        // this start.
        host = new Host(Hosts.RUN);
        out = Hosts.run(host, "/welnevel admin list", "/welnevel permission list Alex");
        // Resized to 8, so 9x9x9; the second claim keeps its 11x5x7 under its new type.
        assertTrue(out.contains("[Steve] Type: at_keep | Center: (0, 64, 0) | Size: 9x9x9"), out);
        assertTrue(out.contains("[Steve] Type: at_market | Center: (200, 64, 200) | Size: 11x5x7"), out);
        assertTrue(out.contains("[Steve] - Break Blocks:"), out);
        // The player object is new after the restart; the grant is matched by its UUID.
        class_3222 alex = host.players.get(1);
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, HERE, ClaimPermission.BREAK_BLOCKS), "the grant protects again");
        // The claim at 200 64 200 got no grant, so its type's rules still refuse Alex there.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, new class_2338(200, 64, 200), ClaimPermission.BREAK_BLOCKS));
    }

    /** A type's file keeps its lists (empty ones too), the fluid radius and the item-use-on-block rules. */
    @Test
    void perTypeFileRoundTrip() throws Exception {
        // The host returned here is not used below.
        Hosts.fresh();
        AdminClaimConfig config = AdminClaimConfig.getInstance("at_file");
        config.setPreventBlockBreakingExceptionsIds(List.of("minecraft:stone", "minecraft:dirt"));
        // An empty list is part of the round trip and must read back as empty.
        config.setPreventBlockBreakingExceptionsTags(List.of());
        config.setEntityDamageProtectionExceptionsTags(List.of("minecraft:raiders"));
        config.setFluidPlacementProtectionRadius(7);
        config.setPreventItemUseOnBlock(false);
        config.setPreventItemUseOnBlockExceptionsIds(List.of("minecraft:bucket"));
        config.setPreventItemUseOnBlockExceptionsTags(List.of("minecraft:logs", "minecraft:planks"));
        // Writes the type's file under TYPES; fromFile below reads it into a separate object.
        AdminClaimConfig.saveAdminClaimConfig(config);

        AdminClaimConfig read = AdminClaimConfig.fromFile(new File(TYPES.resolve("at_file.toml").toString()));
        assertEquals(List.of("minecraft:stone", "minecraft:dirt"), read.getPreventBlockBreakingExceptionsIds());
        assertEquals(List.of(), read.getPreventBlockBreakingExceptionsTags());
        assertEquals(List.of("minecraft:raiders"), read.getEntityDamageProtectionExceptionsTags());
        assertEquals(7, read.getFluidPlacementProtectionRadius());
        assertFalse(read.isPreventItemUseOnBlock());
        assertEquals(List.of("minecraft:bucket"), read.getPreventItemUseOnBlockExceptionsIds());
        assertEquals(List.of("minecraft:logs", "minecraft:planks"), read.getPreventItemUseOnBlockExceptionsTags());

        // Sent over NBT, the changes reach the type's config and file.
        AdminClaimConfig sent = AdminClaimConfig.fromNbt(config.toNbt());
        sent.setFluidPlacementProtectionRadius(9);
        AdminClaimConfig.updateFromClient(sent);
        // Both the in-memory instance for at_file and a new read of its file must show 9.
        assertEquals(9, AdminClaimConfig.getInstance("at_file").getFluidPlacementProtectionRadius());
        assertEquals(9, AdminClaimConfig.fromFile(new File(TYPES.resolve("at_file.toml").toString())).getFluidPlacementProtectionRadius());
    }
}
