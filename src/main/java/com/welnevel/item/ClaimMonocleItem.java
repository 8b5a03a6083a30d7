/*
 * Draws the outlines of nearby claims as colored particles for monocle users. tickPlayer() is
 * called per server player and throttles per UUID through a shared map. It then asks
 * Welnevel.CLAIM_MANAGER for claims inside a cube around the player and passes each box to
 * showClaimEdges(). That method sets particle spacing from how far the nearest monocle user is
 * from the claim center and places points along the twelve edges. showParticle() then sends each
 * point to every monocle user in the world.
 */
package com.welnevel.item;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

public class ClaimMonocleItem extends class_1792 {
    // Track the last tick we sent particles to each player
    private static final Map<UUID, Integer> lastUpdateMap = new HashMap<>();
    // Distance factor to adjust particle spacing based on player distance
    private static final int DISTANCE_SPACING_FACTOR = 32;

    public ClaimMonocleItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static void tickPlayer(class_3222 player) {
        if (!isWearingMonocle(player)) {
            return;
        }

        // Check configuration
        ClaimConfig config = ClaimConfig.getInstance();
        if (!config.isShowClaimBorders()) {
            return;
        }

        // Get current world tick
        int currentTick = (int) player.method_37908().method_8510();

        // Throttle updates per player
        if (lastUpdateMap.containsKey(player.method_5667())) {
            int lastUpdate = lastUpdateMap.get(player.method_5667());
            // Example: with an interval of 10, a last update at tick 100 and a current tick of
            // 105, the gap is 5, which is less than 10, so nothing is drawn until tick 110.
            if (currentTick - lastUpdate < config.getClaimParticleUpdateInterval()) {
                return;
            }
        }
        // Recorded before drawing, so the first call for a player always proceeds and stamps the
        // map.
        lastUpdateMap.put(player.method_5667(), currentTick);

        // Create a search box around the player based on the configured view distance.
        class_2338 playerPos = player.method_24515();
        int viewDistance = config.getClaimBorderViewDistance();
        // A cube of side 2 × viewDistance centered on the block position; for example, 48 around
        // (0, 64, 0) spans (-48, 16, -48) to (48, 112, 48).
        class_238 searchBox = new class_238(
                playerPos.method_10263() - viewDistance, playerPos.method_10264() - viewDistance, playerPos.method_10260() - viewDistance,
                playerPos.method_10263() + viewDistance, playerPos.method_10264() + viewDistance, playerPos.method_10260() + viewDistance
        );
        List<Claim> claimsInSearchBox = Welnevel.CLAIM_MANAGER.findOverlapping(searchBox);

        for (Claim claim : claimsInSearchBox) {
            Vector3f color;
            if (claim instanceof AdminClaim adminClaim) {
                // Admin claims use their own config for both the visibility flag and the hex
                // color, while every other claim takes its tier color from the global config.
                if (!adminClaim.getConfig().isShowClaimBorders()) {
                    continue;
                }
                String hexColor = adminClaim.getConfig().getClaimColor();
                color = hexToRgb(hexColor);
            } else {
                color = config.getClaimColor(claim.getTier());
            }
            showClaimEdges((class_3218) player.method_37908(), claim.getBounds(), color);
        }
    }

    public static boolean isWearingMonocle(class_1657 player) {
        // Checks only the item type of the stack from method_6079, not its count or NBT.
        return player.method_6079().method_7909() instanceof ClaimMonocleItem;
    }

    private static void showClaimEdges(class_3218 world, class_238 bounds, Vector3f color) {
        double centerX = (bounds.field_1323 + bounds.field_1320) / 2.0;
        double centerY = (bounds.field_1322 + bounds.field_1325) / 2.0;
        double centerZ = (bounds.field_1321 + bounds.field_1324) / 2.0;

        // Find the player closest to the claim center.
        class_1657 closestPlayer = null;
        double closestSquaredDistance = Double.MAX_VALUE;

        // The user nearest the claim's center decides the density, even when that user is not the
        // player whose tick triggered this call.
        for (class_3222 player : world.method_18456()) {
            if (isWearingMonocle(player)) {
                class_243 pos = player.method_19538();
                double squaredDistance = pos.method_1028(centerX, centerY, centerZ);
                if (squaredDistance < closestSquaredDistance) {
                    closestSquaredDistance = squaredDistance;
                    closestPlayer = player;
                }
            }
        }

        if (closestPlayer == null) {
            return; // No relevant player found
        }

        final double distance = Math.sqrt(closestSquaredDistance);

        // Adjust particle density based on player distance.
        ClaimConfig config = ClaimConfig.getInstance();
        // Integer cast, kept at least 1 so a density above 2 still gives finite segment counts;
        // density 0.5 gives spacing 4.
        int baseSpacing = Math.max(1, (int)(2.0F / config.getClaimParticleDensity()));
        int spacing = baseSpacing;

        // Example: a base spacing of 4 at a distance of 80 gives 4 × 2.5 = 10. Distances of 32 or
        // less keep the base, and the result is truncated and capped at 16.
        if (distance > DISTANCE_SPACING_FACTOR) {
            spacing = (int)(baseSpacing * (distance / DISTANCE_SPACING_FACTOR));
            spacing = Math.min(spacing, 16);
        }

        double width = bounds.field_1320 - bounds.field_1323;
        double height = bounds.field_1325 - bounds.field_1322;
        double depth = bounds.field_1324 - bounds.field_1321;

        // Segment counts round up so that no gap exceeds the spacing, and a flat dimension still
        // gets one segment. Example: a width of 16 with spacing 10 gives ceil(1.6) = 2 segments of
        // 8, so points fall at offsets 0, 8 and 16 along each x edge.
        int xSegments = Math.max(1, (int)Math.ceil(width / spacing));
        int ySegments = Math.max(1, (int)Math.ceil(height / spacing));
        int zSegments = Math.max(1, (int)Math.ceil(depth / spacing));

        double xSpacing = width / xSegments;
        double ySpacing = height / ySegments;
        double zSpacing = depth / zSegments;

        // X-axis edges
        for (int i = 0; i <= xSegments; i++) {
            double x = bounds.field_1323 + i * xSpacing;
            // Snapping the last point to the max coordinate keeps floating-point drift from
            // leaving the far corner short; each corner is drawn once by each of the three loops.
            if (i == xSegments) x = bounds.field_1320;

            showParticle(world, x, bounds.field_1322, bounds.field_1321, color);  // bottom front
            showParticle(world, x, bounds.field_1325, bounds.field_1321, color);   // top front
            showParticle(world, x, bounds.field_1322, bounds.field_1324, color);  // bottom back
            showParticle(world, x, bounds.field_1325, bounds.field_1324, color);   // top back
        }

        // Y-axis edges
        for (int i = 0; i <= ySegments; i++) {
            double y = bounds.field_1322 + i * ySpacing;
            if (i == ySegments) y = bounds.field_1325;

            showParticle(world, bounds.field_1323, y, bounds.field_1321, color);  // front left
            showParticle(world, bounds.field_1320, y, bounds.field_1321, color);   // front right
            showParticle(world, bounds.field_1323, y, bounds.field_1324, color);  // back left
            showParticle(world, bounds.field_1320, y, bounds.field_1324, color);   // back right
        }

        // Z-axis edges
        for (int i = 0; i <= zSegments; i++) {
            double z = bounds.field_1321 + i * zSpacing;
            if (i == zSegments) z = bounds.field_1324;

            showParticle(world, bounds.field_1323, bounds.field_1322, z, color);  // bottom left
            showParticle(world, bounds.field_1320, bounds.field_1322, z, color);   // bottom right
            showParticle(world, bounds.field_1323, bounds.field_1325, z, color);  // top left
            showParticle(world, bounds.field_1320, bounds.field_1325, z, color);   // top right
        }
    }

    private static void showParticle(class_3218 world, double x, double y, double z, Vector3f color) {
        // The scale is read from config for each particle, so config changes apply on the next
        // draw.
        float scale = ClaimConfig.getInstance().getClaimParticleScale();
        class_2390 effect = new class_2390(color, scale);

        for (class_3222 player : world.method_18456()) {
            if (isWearingMonocle(player)) {
                // Sent to each user separately, so players without a monocle receive none of these
                // particles.
                world.method_14166(player, effect, true, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    // Converts hex-color ("#RRGGBB") to Vector3f (0-1f)
    private static Vector3f hexToRgb(String hexColor) {
        // Example: #FF8000 gives r 255, g 128 and b 0, which becomes (1.0, about 0.502, 0.0);
        // strings shorter than six hex digits or with bad digits throw and fall back to red.
        if (hexColor.startsWith("#")) {
            hexColor = hexColor.substring(1);
        }
        try {
            int r = Integer.parseInt(hexColor.substring(0, 2), 16);
            int g = Integer.parseInt(hexColor.substring(2, 4), 16);
            int b = Integer.parseInt(hexColor.substring(4, 6), 16);
            return new Vector3f(r / 255f, g / 255f, b / 255f);
        } catch (Exception e) {
            // Fallback to red if parsing fails
            return new Vector3f(1.0f, 0.0f, 0.0f);
        }
    }
}
