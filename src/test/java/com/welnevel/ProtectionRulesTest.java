/*
 * Tests the rule functions that the protection mixins call: claim permission checks, per-action
 * block and item flags with exception lists, entity, PvP and hostile-mob shielding, and the region
 * cache that decides whether protection is checked at all. Claims are made the way the host makes
 * them, by placing an anchor or running the admin create command. Each test gets a fresh host
 * where Steve owns the claim at (10, 64, 10). The ClaimConfig singleton is snapshotted before each
 * test and restored after it by static helpers that PlacementProtectionTest also uses. Admin
 * claims read an AdminClaimConfig for their type, so several tests set that type's flags and show
 * the global config has no effect there.
 */
package com.welnevel;

import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;
import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1588;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static com.welnevel.permission.ClaimPermission.BREAK_BLOCKS;
import static com.welnevel.permission.ClaimPermission.INTERACT_BLOCKS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules the protection mixins call: ClaimManager.canInteract, BlockUtil, EntityProtectionHelper
 * and ClaimProtectionUtil, on claims made as the host makes them (anchors placed, admin command).
 */
class ProtectionRulesTest {
    /**
     * Type name for every admin claim made here; each test sets the type's flags it relies on
     * before creating the claim.
     */
    private static final String ADMIN_TYPE = "protection_rules";

    private final Map<Field, Object> savedConfig = new HashMap<>();
    private Host host;
    private class_3222 steve;
    private class_3222 alex;
    /**
     * The claim found at the anchor after setup, passed directly to the entity and PvP rules.
     */
    private Claim claim;

    /** Steve's claim around (10, 64, 10), made by placing an anchor. */
    @BeforeEach
    void start() throws Exception {
        snapshot(ClaimConfig.getInstance(), savedConfig);
        host = Hosts.fresh();
        steve = host.players.get(0);
        alex = host.players.get(1);
        Hosts.run(host, "give welnevel:claim_anchor", "place 10 64 10");
        // orElseThrow fails setup at once if placing the anchor made no claim.
        claim = Welnevel.CLAIM_MANAGER.getClaimAt(new class_2338(10, 64, 10)).orElseThrow();
    }

    @AfterEach
    void restoreConfig() throws Exception {
        restore(ClaimConfig.getInstance(), savedConfig);
    }

    @Test
    void canInteractAnswersForOwnerGrantsBypassAndUnclaimedLand() {
        ClaimConfig config = ClaimConfig.getInstance();
        config.setMinPermissionLevelToBypass(4); // Steve (level 2) is no operator for claims now
        config.setEnablePermissionSystem(true);
        class_2338 inside = new class_2338(12, 64, 10);
        class_2338 unclaimed = new class_2338(60, 64, 60);

        // The owner passes even with the bypass level out of his reach.
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(steve, inside, BREAK_BLOCKS), "the owner");
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "a stranger");
        // With no claim at a position, canInteract allows every player.
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, unclaimed, BREAK_BLOCKS), "unclaimed land is open to all");

        steve.method_5814(10.5, 64, 10.5);
        String out = Hosts.run(host, "/welnevel permission grant Alex break_blocks");
        assertTrue(out.contains("Granted permission"), out);
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "granted player");
        // Grants apply per permission: BREAK_BLOCKS does not give INTERACT_BLOCKS.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, INTERACT_BLOCKS), "only the granted permission");
        config.setEnablePermissionSystem(false);
        // With the permission system off, stored grants are ignored, but ownership still counts.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "grants count only with the permission system on");
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(steve, inside, BREAK_BLOCKS), "the owner without the permission system");

        // Alex's own claim far away: Steve is a stranger there until his level reaches the bypass level.
        Hosts.run(host, "as Alex", "give welnevel:claim_anchor", "place 200 64 200", "as Steve");
        class_2338 alexLand = new class_2338(200, 64, 200);
        // Bypass needs a level at or above the configured minimum: 2 < 4 is refused, 2 >= 2 below
        // passes.
        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(steve, alexLand, BREAK_BLOCKS), "level 2 below bypass level 4");
        config.setMinPermissionLevelToBypass(2);
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(steve, alexLand, BREAK_BLOCKS), "level 2 at bypass level 2");
    }

    @Test
    void adminClaimsFollowTheirTypeConfigThenGrants() {
        // A bypass level of 2 gives Steve, at level 2, the operator bypass on the admin claim.
        ClaimConfig.getInstance().setMinPermissionLevelToBypass(2);
        ClaimConfig.getInstance().setEnablePermissionSystem(true);
        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setPreventBlockBreaking(true);
        // An empty exception list makes the type prevent breaking for every block.
        type.setPreventBlockBreakingExceptionsIds(new ArrayList<>());
        String out = Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10");
        assertTrue(out.contains("created successfully"), out);
        // Checked as a claimed cell of the admin claim before the rules below depend on it.
        class_2338 inside = new class_2338(303, 64, 298);
        assertTrue(Welnevel.CLAIM_MANAGER.getClaimAt(inside).orElseThrow().isAdmin());

        assertFalse(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "breaking prevented by the type");
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(steve, inside, BREAK_BLOCKS), "operator at the bypass level");
        // With the type's prevent flag off, any player may break there without a grant.
        type.setPreventBlockBreaking(false);
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "the type allows breaking to all");
        type.setPreventBlockBreaking(true);
        steve.method_5814(300.5, 64, 300.5);
        // A grant lets Alex through even while the type prevents breaking.
        Hosts.run(host, "/welnevel permission grant Alex break_blocks");
        assertTrue(Welnevel.CLAIM_MANAGER.canInteract(alex, inside, BREAK_BLOCKS), "granted on the admin claim");
    }

    @Test
    void blockUtilProtectsByPreventFlagXorExceptionForEachAction() {
        ClaimConfig config = ClaimConfig.getInstance();
        // Both blocks are placed by commands; the chest check below makes sure placement really
        // happened before the flags are tested.
        Hosts.run(host, "give minecraft:stone", "place 11 64 10", "give minecraft:chest", "place 12 64 10");
        class_2338 stone = new class_2338(11, 64, 10);
        class_2338 chest = new class_2338(12, 64, 10);
        assertEquals(class_2246.field_10034, host.world.method_8320(chest).method_26204());

        // Runs the same four-case table for each action's prevent flag and exception list.
        assertXor("break", config::setPreventBlockBreaking, config::setPreventBlockBreakingExceptionsIds,
            "minecraft:stone", () -> BlockUtil.isBlockProtectedForBreak(stone, host.world));
        assertXor("placement", config::setPreventBlockPlacement, config::setPreventBlockPlacementExceptionsIds,
            "minecraft:stone", () -> BlockUtil.isBlockProtectedForPlacement(stone, host.world, class_2246.field_10340));
        assertXor("interaction", config::setPreventBlockInteraction, config::setPreventBlockInteractionExceptionsIds,
            "minecraft:chest", () -> BlockUtil.isBlockProtectedForInteraction(chest, host.world));
        assertXor("item use", config::setPreventItemUse, config::setPreventItemUseExceptionsIds,
            "minecraft:lead", () -> BlockUtil.isItemProtectedForUse(stone, host.world, class_1802.field_8719));
        assertXor("item use on block", config::setPreventItemUseOnBlock, config::setPreventItemUseOnBlockExceptionsIds,
            "minecraft:lead", () -> BlockUtil.isItemProtectedForUseOnBlock(stone, host.world, class_1802.field_8719));

        config.setPreventItemUseOnBlock(true);
        // An empty hand is never protected, even with item use on blocks prevented and no
        // exceptions.
        assertFalse(BlockUtil.isItemProtectedForUseOnBlock(stone, host.world, class_1802.field_8162), "an empty hand");
        class_2338 unclaimed = new class_2338(60, 64, 60);
        host.world.method_8652(unclaimed, class_2246.field_10340.method_9564(), 3);
        config.setPreventBlockBreaking(true);
        // Prevent flags apply only inside claims; unclaimed land is never protected.
        assertFalse(BlockUtil.isBlockProtectedForBreak(unclaimed, host.world), "unclaimed land");

        // An admin claim reads its type's config, not the global one.
        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setPreventBlockBreaking(false);
        type.setPreventBlockBreakingExceptionsIds(new ArrayList<>());
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10");
        class_2338 adminStone = new class_2338(301, 64, 300);
        host.world.method_8652(adminStone, class_2246.field_10340.method_9564(), 3);
        // With global prevention on and no exceptions, the block would be protected if the global
        // config applied here.
        config.setPreventBlockBreaking(true);
        config.setPreventBlockBreakingExceptionsIds(new ArrayList<>());
        assertFalse(BlockUtil.isBlockProtectedForBreak(adminStone, host.world), "admin type allows breaking");
        // With the type's prevent flag off, listing stone protects it, so the admin config follows
        // the same prevent-xor-exception rule.
        type.setPreventBlockBreakingExceptionsIds(new ArrayList<>(List.of("minecraft:stone")));
        assertTrue(BlockUtil.isBlockProtectedForBreak(adminStone, host.world), "admin type's exception protects");
    }

    @Test
    void placementOverlapAnswersForShapelessAndUnplaceableBlocks() {
        // A block with no outline shape, as the light block has, still stands in its cell.
        class_2248 shapeless = new class_2248(new class_4970.class_2251()) {
            @Override
            public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
                return class_259.method_1073();
            }
        };
        steve.method_6122(class_1268.field_5808, new class_1799(new class_1747(shapeless, new class_1792.class_1793())));
        // Overlap is still found at (12, 64, 12), so the check counts the cell the block fills
        // even when it has no outline.
        assertEquals(Optional.of(claim), BlockUtil.findOverlappingClaim(new class_2338(12, 64, 12), host.world, steve));

        // A door under a stone ceiling has no placement state, so it would go nowhere.
        Hosts.run(host, "give minecraft:stone", "place 11 65 10", "give minecraft:oak_door");
        // With no placement state nothing would be placed, so no claim is reported and the caller
        // has nothing to refuse.
        assertEquals(Optional.empty(), BlockUtil.findOverlappingClaim(new class_2338(11, 64, 10), host.world, steve));
    }

    /** Prevent on: protected unless listed; prevent off: protected only if listed. */
    private static void assertXor(String action, Consumer<Boolean> prevent, Consumer<List<String>> exceptions,
                                  String id, BooleanSupplier isProtected) {
        // Worked table: prevent on with an empty list gives protected; on and listed gives open;
        // off and listed gives protected; off with an empty list gives open.
        prevent.accept(true);
        exceptions.accept(new ArrayList<>());
        assertTrue(isProtected.getAsBoolean(), action + ": prevented, not listed");
        // Each list is a new ArrayList so the config never shares a list with the caller.
        exceptions.accept(new ArrayList<>(List.of(id)));
        assertFalse(isProtected.getAsBoolean(), action + ": prevented, listed");
        prevent.accept(false);
        assertTrue(isProtected.getAsBoolean(), action + ": allowed, listed");
        exceptions.accept(new ArrayList<>());
        assertFalse(isProtected.getAsBoolean(), action + ": allowed, not listed");
    }

    @Test
    void entitiesAreProtectedFromAttackAndInteractionExceptOwnPetsAndMonsters() {
        ClaimConfig config = ClaimConfig.getInstance();
        config.setEntityProtectedFromAttack(true);
        config.setEntityDamageProtectionExceptionsIds(new ArrayList<>());
        config.setEntityProtectedFromInteraction(true);
        config.setEntityInteractionProtectionExceptionsIds(new ArrayList<>());
        // Anonymous subclasses make the entity classes instantiable; every entity is placed inside
        // the claim, x 9..12 at z 10.
        class_1309 cow = at(new class_1309(class_1299.field_6085, host.world) { }, 11, 10);
        class_1588 zombie = at(new class_1588(class_1299.field_6051, host.world) { }, 12, 10);
        class_1321 wolf = at(new class_1321(class_1299.field_6055, host.world) { }, 9, 10);
        // The owner is set to Alex, but the wolf is not tamed until later.
        wolf.method_6174(alex.method_5667());

        assertTrue(EntityProtectionHelper.shouldProtectEntityFromAttack(cow, claim, alex), "a cow in the claim");
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromAttack(zombie, claim, alex), "monsters never");
        // An owner alone does not make a pet; the wolf is protected until it is tamed.
        assertTrue(EntityProtectionHelper.shouldProtectEntityFromAttack(wolf, claim, alex), "an untamed wolf is nobody's pet");
        wolf.method_6173(true);
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromAttack(wolf, claim, alex), "own tamed pet");
        // A tamed pet is exempt only for its own owner.
        assertTrue(EntityProtectionHelper.shouldProtectEntityFromAttack(wolf, claim, steve), "someone else's pet");
        config.setEntityDamageProtectionExceptionsIds(new ArrayList<>(List.of("minecraft:cow")));
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromAttack(cow, claim, alex), "listed cow");
        config.setEntityProtectedFromAttack(false);
        // With attack protection off the exception list protects, so the listed cow is now
        // protected and the unlisted wolf is not.
        assertTrue(EntityProtectionHelper.shouldProtectEntityFromAttack(cow, claim, alex), "protection off: only listed");
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromAttack(wolf, claim, steve), "protection off: unlisted");

        // Monsters are exempt from attack protection but not from interaction protection.
        assertTrue(EntityProtectionHelper.shouldProtectEntityFromInteraction(zombie, claim, alex), "interaction covers monsters");
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromInteraction(wolf, claim, alex), "own tamed pet");
        // This list matches the type's translation key "entity.minecraft.cow", where the damage
        // list above used the id "minecraft:cow".
        config.setEntityInteractionProtectionExceptionsIds(new ArrayList<>(List.of("entity.minecraft.cow")));
        assertFalse(EntityProtectionHelper.shouldProtectEntityFromInteraction(cow, claim, alex), "listed by type key");
    }

    @Test
    void pvpProtectsTheOwnerOrEveryoneAndAdminClaimsByType() {
        ClaimConfig config = ClaimConfig.getInstance();
        config.setProtectOwnerPvP(true);
        config.setProtectEveryonePvP(false);
        // With owner PvP protection on, the owner is shielded inside his claim by
        // shouldProtectEntityFromAttack.
        assertTrue(EntityProtectionHelper.shouldProtectEntityFromAttack(steve, claim, alex), "the owner in his claim");
        assertFalse(EntityProtectionHelper.shouldPreventPVP(steve, claim, alex), "a visitor");
        // Protecting everyone prevents PvP here even where owner protection alone did not.
        config.setProtectEveryonePvP(true);
        assertTrue(EntityProtectionHelper.shouldPreventPVP(steve, claim, alex), "everyone");
        config.setProtectEveryonePvP(false);
        config.setProtectOwnerPvP(false);
        assertFalse(EntityProtectionHelper.shouldPreventPVP(alex, claim, steve), "owner protection off");

        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setProtectEveryonePvP(false);
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10");
        Claim admin = Welnevel.CLAIM_MANAGER.getClaimAt(new class_2338(300, 64, 300)).orElseThrow();
        // The global everyone flag is on, so a refusal here would come from the global config and
        // not the type.
        config.setProtectEveryonePvP(true);
        assertFalse(EntityProtectionHelper.shouldPreventPVP(steve, admin, alex), "admin type leaves PvP open");
        type.setProtectEveryonePvP(true);
        // The type's own flag alone decides PvP on the admin claim.
        assertTrue(EntityProtectionHelper.shouldPreventPVP(steve, admin, alex), "admin type protects everyone");
    }

    @Test
    void hostileAttacksAreStoppedOnlyAgainstPlayersInClaims() {
        ClaimConfig config = ClaimConfig.getInstance();
        config.setProtectFromHostileMob(false);
        class_1588 zombie = at(new class_1588(class_1299.field_6051, host.world) { }, 12, 10);
        class_1309 cow = at(new class_1309(class_1299.field_6085, host.world) { }, 11, 10);
        // Both players stand inside Steve's claim, Steve at its anchor.
        steve.method_5814(10.5, 64, 10.5);
        alex.method_5814(11.5, 64, 11.5);

        // The owner is shielded even with the hostile-mob rule off.
        assertTrue(EntityProtectionHelper.shouldPreventHostileAttack(zombie, steve), "the owner always");
        assertFalse(EntityProtectionHelper.shouldPreventHostileAttack(zombie, alex), "a visitor with the rule off");
        config.setProtectFromHostileMob(true);
        assertTrue(EntityProtectionHelper.shouldPreventHostileAttack(zombie, alex), "a visitor with the rule on");
        // Only players are shielded: a cow in the claim is not.
        assertFalse(EntityProtectionHelper.shouldPreventHostileAttack(zombie, cow), "only players are shielded");
        // Only hostile attackers are stopped: an attack by a cow is not.
        assertFalse(EntityProtectionHelper.shouldPreventHostileAttack(cow, steve), "only hostile attackers");
        // Outside every claim, even the owner is not shielded.
        steve.method_5814(60.5, 64, 60.5);
        assertFalse(EntityProtectionHelper.shouldPreventHostileAttack(zombie, steve), "outside any claim");

        AdminClaimConfig type = AdminClaimConfig.getInstance(ADMIN_TYPE);
        type.setProtectFromHostileMob(false);
        Hosts.run(host, "/welnevel admin create " + ADMIN_TYPE + " 300 64 300 10");
        // Alex moves into the admin claim, where the type's flag decides.
        alex.method_5814(300.5, 64, 300.5);
        assertFalse(EntityProtectionHelper.shouldPreventHostileAttack(zombie, alex), "admin type leaves mobs alone");
        type.setProtectFromHostileMob(true);
        assertTrue(EntityProtectionHelper.shouldPreventHostileAttack(zombie, alex), "admin type shields");
    }

    @Test
    void protectionIsCheckedOnlyInClaimedRegionsOnTheServer() throws Exception {
        // A second claim far away gives a second region to check.
        Hosts.run(host, "give welnevel:claim_anchor", "place -700 64 -700");
        class_2338 anchor = new class_2338(10, 64, 10);
        class_2338 farAnchor = new class_2338(-700, 64, -700);
        assertTrue(ClaimProtectionUtil.shouldCheckProtection(host.world, anchor));
        // 100 blocks west of the far anchor still counts as that claim's region.
        assertTrue(ClaimProtectionUtil.shouldCheckProtection(host.world, farAnchor.method_10069(-100, 0, 0)), "same region");
        assertFalse(ClaimProtectionUtil.shouldCheckProtection(host.world, new class_2338(5000, 64, 5000)), "far away");
        // Same z as the far anchor but x mirrored, a region with no claim.
        assertFalse(ClaimProtectionUtil.shouldCheckProtection(host.world, new class_2338(700, 64, -700)), "other region, same z");
        // Only a server world is checked; the client world always answers false.
        assertFalse(ClaimProtectionUtil.shouldCheckProtection(class_310.method_1551().field_1687, anchor), "client world");

        host.stop();
        // Empties the cache so the next check can only pass if the new host rebuilds it from
        // stored claims.
        ClaimProtectionUtil.initializeCache(List.of()); // a new process starts with an empty cache
        // Starts a new host on the same run, which loads the claims the stopped host saved.
        Host again = new Host(Hosts.RUN);
        assertTrue(ClaimProtectionUtil.shouldCheckProtection(again.world, farAnchor), "rebuilt from saved claims");
        assertFalse(ClaimProtectionUtil.shouldCheckProtection(again.world, new class_2338(5000, 64, 5000)));
    }

    private static <T extends class_1309> T at(T entity, int x, int z) {
        // Puts the entity at the centre of cell (x, 64, z), at the claim anchor's height.
        entity.method_5814(x + 0.5, 64, z + 0.5);
        return entity;
    }

    /** Every instance field of the config, so a test's changes can be undone. */
    static void snapshot(Object config, Map<Field, Object> into) throws IllegalAccessException {
        // Only fields declared on the config's own class are read; superclass fields are not
        // saved.
        for (Field f : config.getClass().getDeclaredFields()) {
            // Static fields are skipped, so the singleton's own reference stays as it is.
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object value = f.get(config);
            // Lists are copied so that changing the live list later cannot change the saved value.
            into.put(f, value instanceof List<?> list ? new ArrayList<>(list) : value);
        }
    }

    /** Puts back the fields that snapshot saved. */
    static void restore(Object config, Map<Field, Object> saved) throws IllegalAccessException {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            // The fields were made accessible in snapshot, so set works here without another
            // setAccessible call.
            e.getKey().set(config, e.getValue());
        }
    }
}
