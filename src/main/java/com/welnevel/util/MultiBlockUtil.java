/*
 * Estimates which block positions a block placement may occupy, returning a set that always
 * contains the placement position. getAffectedPositions works out the state the block would be
 * placed with and then widens the set. It adds one facing neighbour for one block type, the cell
 * above for three others, every cell covered by an oversized shape, or otherwise the neighbours
 * where the same state could also stand. getBiggerBox chooses which shape box drives the
 * oversized-shape step.
 */
package com.welnevel.util;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2320;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2429;
import net.minecraft.class_2521;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public class MultiBlockUtil {
    /**
     * Get all block positions that could be affected by this placement
     */
    public static Set<class_2338> getAffectedPositions(class_1750 context) {
        Set<class_2338> positions = new HashSet<>();
        class_2338 basePos = context.method_8037();
        positions.add(basePos);

        // Only handle block items that might be multi-block
        if (context.method_8041().method_7909() instanceof class_1747) {
            class_1747 blockItem = (class_1747) context.method_8041().method_7909();
            class_2248 block = blockItem.method_7711();
            class_1937 world = context.method_8045();
            class_2350 facing = context.method_8042();
            
            // Try to get the actual placement state
            class_2680 placementState = block.method_9605(context);
            // When no placement state is produced, no extra positions are guessed and only the
            // base position is returned.
            if (placementState == null) {
                return positions;
            }

            // If the block has a facing property, use that instead
            if (placementState.method_28498(class_2741.field_12481)) {
                // The state's own facing replaces the context's side, so the neighbour added below
                // follows the state's orientation.
                facing = placementState.method_11654(class_2741.field_12481);
            }

            // Quick checks for common multi-block types
            if (block instanceof class_2244) {
                // This type is treated as exactly two cells: the base and its neighbour in the
                // facing direction.
                positions.add(basePos.method_10093(facing));
                return positions;
            }

            if (block instanceof class_2323 || block instanceof class_2320 || block instanceof class_2521) {
                // These three types are treated as two cells stacked vertically: the base and the
                // cell directly above.
                positions.add(basePos.method_10084());
                return positions;
            }

            // Check for blocks that might require additional space
            boolean requiresAdditionalPositions = false;
            
            // Further work happens only if the state has either of these properties, the block is
            // a class_2429, or method_26184 rejects the base position. Every other block stays a
            // single cell.
            if (placementState.method_28498(class_2741.field_12533) || 
                placementState.method_28498(class_2741.field_12483) ||
                block instanceof class_2429 ||
                !placementState.method_26184(world, basePos)) {
                requiresAdditionalPositions = true;
            }

            if (!requiresAdditionalPositions) {
                return positions;
            }

            // Check collision and outline shapes
            class_265 collisionShape = placementState.method_26220(world, basePos);
            class_265 outlineShape = placementState.method_26218(world, basePos);
            
            // Get the maximum extents of the shapes
            class_238 collisionBox = collisionShape.method_1110() ? null : collisionShape.method_1107();
            class_238 outlineBox = outlineShape.method_1110() ? null : outlineShape.method_1107();
            
            // Use the larger box between collision and outline
            class_238 boundingBox = getBiggerBox(collisionBox, outlineBox);

            if (boundingBox != null && 
                (boundingBox.field_1320 > 1.0 || boundingBox.field_1325 > 1.0 || boundingBox.field_1324 > 1.0 ||
                 boundingBox.field_1323 < 0.0 || boundingBox.field_1322 < 0.0 || boundingBox.field_1321 < 0.0)) {
                // The shape extends beyond a single block
                int startX = (int) Math.floor(boundingBox.field_1323);
                int startY = (int) Math.floor(boundingBox.field_1322);
                int startZ = (int) Math.floor(boundingBox.field_1321);
                int endX = (int) Math.ceil(boundingBox.field_1320);
                int endY = (int) Math.ceil(boundingBox.field_1325);
                int endZ = (int) Math.ceil(boundingBox.field_1324);

                // The upper bounds are exclusive after ceil, so a box ending exactly at 1.0 covers
                // offset 0 but not offset 1 on that axis.
                for (int x = startX; x < endX; x++) {
                    for (int y = startY; y < endY; y++) {
                        for (int z = startZ; z < endZ; z++) {
                            positions.add(new class_2338(
                                basePos.method_10263() + x,
                                basePos.method_10264() + y,
                                basePos.method_10260() + z
                            ));
                        }
                    }
                }
            }

            // Add neighbouring positions where this state could also be placed
            if (positions.size() == 1) {
                for (class_2350 dir : class_2350.values()) {
                    class_2338 offsetPos = basePos.method_10093(dir);
                    if (placementState.method_26184(world, offsetPos)) {
                        positions.add(offsetPos);
                    }
                }
            }
        }

        return positions;
    }
    
    /**
     * Returns the bigger box between two boxes based on volume
     */
    private static class_238 getBiggerBox(class_238 box1, class_238 box2) {
        // An empty shape's null loses to the other box. If both are null, null is returned and the
        // shape step is skipped.
        if (box1 == null) return box2;
        if (box2 == null) return box1;
        
        double volume1 = (box1.field_1320 - box1.field_1323) * (box1.field_1325 - box1.field_1322) * (box1.field_1324 - box1.field_1321);
        double volume2 = (box2.field_1320 - box2.field_1323) * (box2.field_1325 - box2.field_1322) * (box2.field_1324 - box2.field_1321);
        
        // Ties go to box2, the outline box: two unit cubes, each with volume 1.0, return the
        // outline.
        return volume1 > volume2 ? box1 : box2;
    }
}
