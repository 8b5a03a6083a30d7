/*
 * Keeps a coarse set of 512-block regions touched by claim bounds, so protection checks can skip
 * positions far from any claim. initializeCache clears and rebuilds the set from a full list of
 * bounds, and onClaimAdded adds one claim's regions. No other method removes regions.
 * shouldCheckProtection then tests the region of a block position.
 */
package com.welnevel.util;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;

public class ClaimProtectionUtil {
    private static final RegionCache REGION_CACHE = new RegionCache();

    private static class RegionCache {
        private final LongOpenHashSet regions = new LongOpenHashSet();
        
        private static long getRegionKey(int x, int z) {
            // Packs region X into the high 32 bits and region Z into the low 32 bits, and the mask
            // stops a negative Z from sign-extending over X. For example, x=1000 and z=-1 give
            // region (1, -1).
            return ((long)(x >> 9) << 32) | (z >> 9 & 0xFFFFFFFFL);
        }
        
        public void addRegion(int x, int z) {
            regions.add(getRegionKey(x, z));
        }
        
        public boolean hasRegion(int x, int z) {
            return regions.contains(getRegionKey(x, z));
        }
        
        public void clear() {
            regions.clear();
        }
    }

    public static void initializeCache(List<class_238> claimBounds) {
        REGION_CACHE.clear();
        for (class_238 bounds : claimBounds) {
            int minRegionX = (int)bounds.field_1323 >> 9;
            int minRegionZ = (int)bounds.field_1321 >> 9;
            int maxRegionX = (int)bounds.field_1320 >> 9;
            int maxRegionZ = (int)bounds.field_1324 >> 9;
            
            for (int rx = minRegionX; rx <= maxRegionX; rx++) {
                for (int rz = minRegionZ; rz <= maxRegionZ; rz++) {
                    // Region indices are turned back into block coordinates because getRegionKey
                    // shifts by 9 again.
                    REGION_CACHE.addRegion(rx << 9, rz << 9);
                }
            }
        }
    }

    public static void onClaimAdded(class_2338 pos, class_238 bounds) {
        int minRegionX = (int)bounds.field_1323 >> 9;
        int minRegionZ = (int)bounds.field_1321 >> 9;
        int maxRegionX = (int)bounds.field_1320 >> 9;
        int maxRegionZ = (int)bounds.field_1324 >> 9;
        
        for (int rx = minRegionX; rx <= maxRegionX; rx++) {
            for (int rz = minRegionZ; rz <= maxRegionZ; rz++) {
                REGION_CACHE.addRegion(rx << 9, rz << 9);
            }
        }
    }

    public static void onClaimRemoved(class_2338 pos) {
    }

    public static boolean shouldCheckProtection(class_1937 world, class_2338 pos) {
        if (world.field_9236) return false;
        
        // A true result only means that some claim's bounds overlap this position's region, not
        // that the position lies inside a claim.
        return REGION_CACHE.hasRegion(pos.method_10263(), pos.method_10260());
    }
}
