/*
 * Keeps the regular claims as saved data for the server's main world under the key "claims",
 * converting them to and from NBT. The claim manager gets it through getOrCreate, copies claims
 * out with load, and passes a full replacement set to save, which marks the data dirty so the next
 * write stores it.
 */
package com.welnevel.claim;

import com.welnevel.util.ClaimLogger;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.server.MinecraftServer;

public class ClaimStateManager extends class_18 {
    private final Set<Claim> claims = new HashSet<>();
    private boolean dirty = false;

    public ClaimStateManager() {
        super();
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 claimList = new class_2499();
        
        for (Claim claim : claims) {
            claimList.add(claim.toNbt());
        }
        
        nbt.method_10566("claims", claimList);
        return nbt;
    }

    public static ClaimStateManager createFromNbt(class_2487 nbt) {
        ClaimStateManager state = new ClaimStateManager();
        class_2499 claimList = nbt.method_10554("claims", 10);
        
        for (int i = 0; i < claimList.size(); i++) {
            // A failing entry is logged and skipped, so one bad entry doesn't stop the rest from
            // loading.
            try {
                class_2487 claimNbt = claimList.method_10602(i);
                // Skip old admin claims when loading
                if (!claimNbt.method_10545("type")) {
                    state.claims.add(Claim.fromNbt(claimNbt));
                }
            } catch (Exception e) {
                ClaimLogger.logDebug("Failed to load claim from NBT: " + e.getMessage());
            }
        }
        
        return state;
    }

    public void save(Set<Claim> claims) {
        // The set is replaced, not merged, so any claim left out of the argument is dropped from
        // storage.
        this.claims.clear();
        this.claims.addAll(claims);
        method_80();
    }

    public Set<Claim> load() {
        // Returns a copy, so changes the caller makes don't alter the stored set.
        return new HashSet<>(claims);
    }

    public boolean method_79() {
        return dirty;
    }

    public void method_80() {
        dirty = true;
    }

    public static ClaimStateManager getOrCreate(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
            ClaimStateManager::createFromNbt,
            ClaimStateManager::new,
            "claims"
        );
    }
}
