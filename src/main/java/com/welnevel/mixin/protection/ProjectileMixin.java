/*
 * Stops projectiles from landing inside claims by hooking the projectile's collision handler
 * before it runs. For an entity hit, the claim at the struck entity's position decides. Mob shots
 * at the claim owner are stopped when hostile-mob protection is on. Player shots are stopped when
 * the helper says the target is protected and the shooter lacks the attack permission. For a block
 * hit, the claim at the projectile's own block position and its prevent-projectile-damage flag
 * decide, for any shooter. A stopped shot cancels vanilla handling, discards the projectile and
 * may play a throttled particle-and-sound effect.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1676.class)
public class ProjectileMixin {

    /**
     * Last effect time in epoch milliseconds per block position, shared by every projectile; it
     * throttles effects per position and is pruned only once it holds more than 1000 entries.
     */
    private static final Map<class_2338, Long> lastEffectTime = new HashMap<>();

    /**
     * Runs at the head of the collision method; cancelling the callback skips the vanilla
     * collision handling entirely.
     */
    @Inject(method = "onCollision", at = @At("HEAD"), cancellable = true)
    private void onProjectileCollision(class_239 hitResult, CallbackInfo ci) {
        if (hitResult.method_17783() == class_239.class_240.field_1333) {
            return; // Skip if no hit
        }

        class_1676 projectile = (class_1676) (Object) this;
        class_1937 world = projectile.method_37908();
        // Claims are checked only on the server, so client-side collisions run unchanged.
        if (world.method_8608()) {
            return;
        }

        class_3218 serverWorld = (class_3218) world;

        // The hit's block position is used here only for the quick world check; the claim lookups
        // below use other positions.
        class_2338 pos = switch (hitResult.method_17783()) {
            case field_1332 -> ((class_3965) hitResult).method_17777();
            case field_1331 -> ((class_3966) hitResult).method_17782().method_24515();
            default -> null;
        };
        if (pos == null) {
            return;
        }

        // Fast world check
        if (!ClaimProtectionUtil.shouldCheckProtection(serverWorld, pos)) {
            return;
        }

        // Entity protection block
        if (hitResult.method_17783() == class_239.class_240.field_1331) {
            class_3966 entityHit = (class_3966) hitResult;
            class_1297 hitEntity = entityHit.method_17782();
            class_243 entityPos = hitEntity.method_19538();

            // The claim is looked up at the entity's exact coordinates, not its block position.
            Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(entityPos.field_1352, entityPos.field_1351, entityPos.field_1350);
            if (optionalClaim.isEmpty()) return;

            class_1297 shooter = projectile.method_24921();
            // Only player shots, or shots at the claim owner while hostile-mob protection is on, are handled
            if (!(shooter instanceof class_1657) && !(optionalClaim.get().getOwner().equals(hitEntity.method_5667()) && ClaimConfig.getInstance().isProtectFromHostileMob())) {
                return;
            }
            // A mob's (or an unknown shooter's) shot at the owner is stopped here; player shots go
            // on to the helper and permission checks.
            if (!(shooter instanceof class_1657 player)) {
                // Reached only for a non-player shooter, a null one included, hitting the claim
                // owner while hostile-mob protection is on; the shot is stopped without consulting
                // the helper or permissions, and with no effect.
                ci.cancel();
                projectile.method_31472();
                return;
            }

            Claim claim = optionalClaim.get();

            // Handle admin claims
            if (claim.isAdmin()) {
                AdminClaim adminClaim = (AdminClaim) claim;
                AdminClaimConfig adminConfig = adminClaim.getConfig();

                // A false from the helper means the target is not protected, so the projectile
                // hits normally.
                if (!EntityProtectionHelper.shouldProtectEntityFromAttack(hitEntity, claim, player)) {
                    return;
                }

                // Holding ATTACK_ENTITIES lets the shot through; otherwise the effect plays and
                // the shot is stopped below.
                if (Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.ATTACK_ENTITIES)) return;
                playProtectionEffect(serverWorld, entityPos, adminConfig);
            } else {
                // Fast config access for regular claims
                ClaimConfig config = ClaimConfig.getInstance();

                if (!EntityProtectionHelper.shouldProtectEntityFromAttack(hitEntity, claim, player)) {
                    return;
                }

                if (Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.ATTACK_ENTITIES)) return;
                playProtectionEffect(serverWorld, entityPos, config);
            }

            // Reached for both claim kinds once a player shooter is denied; cancelling skips
            // vanilla handling and discarding removes the projectile from the world.
            ci.cancel();
            projectile.method_31472();
        } else if (hitResult.method_17783() == class_239.class_240.field_1332) {
            // Block hits look up the claim at the projectile's block position rather than at the
            // struck block, and apply to every shooter with no permission check.
            Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(projectile.method_24515());
            if (optionalClaim.isEmpty()) return;

            Claim claim = optionalClaim.get();

            // Handle admin claims
            if (claim.isAdmin()) {
                AdminClaim adminClaim = (AdminClaim) claim;
                AdminClaimConfig adminConfig = adminClaim.getConfig();

                // With the admin claim's flag off the projectile lands normally.
                if (!adminConfig.isPreventProjectileDamage()) return;

                playProtectionEffect(serverWorld, projectile.method_19538(), adminConfig);
            } else {
                // Fast config access for regular claims
                ClaimConfig config = ClaimConfig.getInstance();

                if (!config.isPreventProjectileDamage()) return;

                playProtectionEffect(serverWorld, projectile.method_19538(), config);
            }

            // Same stop as for entity hits: vanilla handling is skipped and the projectile
            // discarded.
            ci.cancel();
            projectile.method_31472();
        }
    }

    /**
     * Admin claims only choose whether effects show; particle scale, density, count and cooldown
     * still come from the global ClaimConfig.
     */
    private void playProtectionEffect(class_3218 world, class_243 pos, AdminClaimConfig adminConfig) {
        boolean showEffects = adminConfig.isShowProjectileEffects();
        float scale = ClaimConfig.getInstance().getProjectileParticleScale();
        float density = ClaimConfig.getInstance().getProjectileParticleDensity();
        int maxParticles = ClaimConfig.getInstance().getProjectileParticleCount();
        long cooldown = ClaimConfig.getInstance().getProjectileEffectCooldown();

        playProtectionEffect(world, pos, showEffects, scale, density, maxParticles, cooldown);
    }

    private void playProtectionEffect(class_3218 world, class_243 pos, ClaimConfig config) {
        boolean showEffects = config.isShowProjectileEffects();
        float scale = config.getProjectileParticleScale();
        float density = config.getProjectileParticleDensity();
        int maxParticles = config.getProjectileParticleCount();
        long cooldown = config.getProjectileEffectCooldown();

        playProtectionEffect(world, pos, showEffects, scale, density, maxParticles, cooldown);
    }

    /**
     * Nothing at all, sound included, happens when effects are off or when the same block position
     * had an effect less than cooldown milliseconds ago.
     */
    private void playProtectionEffect(class_3218 world, class_243 pos, boolean showEffects, float scale, float density, int maxParticles, long cooldown) {
        if (!showEffects) return;

        // The int cast truncates toward zero, so x = 0.7 and x = -0.7 both give 0 and share one
        // cooldown entry.
        class_2338 effectPos = new class_2338((int) pos.field_1352, (int) pos.field_1351, (int) pos.field_1350);
        long currentTime = System.currentTimeMillis();

        if (lastEffectTime.containsKey(effectPos)) {
            long lastTime = lastEffectTime.get(effectPos);
            if (currentTime - lastTime < cooldown) return;
        }

        // The time is recorded before pruning, so the new entry, being current, is never removed
        // by it.
        lastEffectTime.put(effectPos, currentTime);
        // Pruning drops entries older than 10000 ms; if more than 1000 entries are all newer, the
        // map stays above 1000 and the scan repeats on every later effect.
        if (lastEffectTime.size() > 1000) {
            long expireTime = currentTime - 10000;
            lastEffectTime.entrySet().removeIf(entry -> entry.getValue() < expireTime);
        }

        double radius = 0.5;
        int particlesUsed = 0;
        // Both counts floor at 4: density 0.3 gives (int) 2.4 = 2, raised to 4, while density 1.0
        // gives 8.
        int rings = Math.max(4, (int)(8 * density));
        int particlesPerRing = Math.max(4, (int)(8 * density));

        // Latitude steps of pi/rings from pole to pole give up to rings + 1 rings of radius
        // 0.5·sin(phi) at height 0.5·cos(phi); the pole rings have radius 0, so their points all
        // coincide.
        for (double phi = 0; phi <= Math.PI && particlesUsed < maxParticles; phi += Math.PI / rings) {
            double y = radius * Math.cos(phi);
            double ringRadius = radius * Math.sin(phi);

            // Steps of pi/particlesPerRing over a full turn give 2·particlesPerRing points per
            // ring, so density 1.0 asks for about 9 × 16 = 144 particles, cut off once
            // maxParticles is reached.
            for (double theta = 0; theta < 2 * Math.PI && particlesUsed < maxParticles; theta += Math.PI / particlesPerRing) {
                double x = ringRadius * Math.cos(theta);
                double z = ringRadius * Math.sin(theta);

                class_243 particlePos = pos.method_1031(x, y, z);

                // Each call spawns a single particle with no spread; the final argument grows with
                // scale.
                world.method_14199(
                        class_2398.field_11207,
                        particlePos.field_1352, particlePos.field_1351, particlePos.field_1350,
                        1,
                        0, 0, 0,
                        0.02 * scale
                );

                particlesUsed++;
            }
        }

        // The burst uses what the sphere left over, capped at (int)(8·density): with maxParticles
        // 200, 144 used and density 1.0 it is min(56, 8) = 8; with maxParticles 0 or less both
        // loops draw nothing but the sound still plays.
        int remainingParticles = Math.min(maxParticles - particlesUsed, (int)(8 * density));
        for (int i = 0; i < remainingParticles; i++) {
            // The three spread values fall in [-0.25, 0.25) on each axis, from (random − 0.5) ·
            // 0.5.
            world.method_14199(
                    class_2398.field_11208,
                    pos.field_1352, pos.field_1351, pos.field_1350,
                    1,
                    (world.method_8409().method_43058() - 0.5) * 0.5,
                    (world.method_8409().method_43058() - 0.5) * 0.5,
                    (world.method_8409().method_43058() - 0.5) * 0.5,
                    0.1 * scale
            );
        }

        // A null player excludes no listener; volume is 0.5 and pitch falls in [0.9, 1.1).
        world.method_43128(
                null,
                pos.field_1352, pos.field_1351, pos.field_1350,
                class_3417.field_15150,
                class_3419.field_15245,
                0.5f,
                1.0f + (world.method_8409().method_43057() - 0.5f) * 0.2f
        );
    }
}
