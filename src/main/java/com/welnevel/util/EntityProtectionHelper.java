package com.welnevel.util;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1321;
import net.minecraft.class_1496;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Helper class to determine protection rules for entities
 */
public class EntityProtectionHelper {
    
    /**
     * Check if an entity should be protected from damage/explosions
     * @param entity The entity to check
     * @param claim The claim to check against
     * @return true if the entity should be protected, false otherwise
     */
    public static boolean shouldProtectEntityFromAttack(class_1297 entity, Claim claim, class_1657 player) {
        // Skip hostile mobs (monster type)
        if (entity == null || entity instanceof class_1588) {
            // Hostile mobs are never protected, and a null entity counts as unprotected.
            return false;
        }

        // Check if entity is owned by the player
        if (isEntityOwnedBy(entity, player.method_5667())) {
            return false;
        }
        
        // Handle player entities
        if (entity instanceof class_1657) {
            // Player targets are decided only by the PvP rules; the entity exception lists do not
            // apply to them.
            return shouldPreventPVP(player, claim, (class_1657) entity);
        }

        class_1299<? extends class_1297> type = entity.method_5864();
        boolean isProtected = false;
        boolean isException = false;

        // Admin claims use their own config, while other claims use the global config.
        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim) claim;
            AdminClaimConfig config = adminClaim.getConfig();
            isProtected = config.isEntityProtectedFromAttack();

            // Check direct entity type
            isException = isEntityInExceptionList(type, 
                config.getEntityDamageProtectionExceptionsIds());
            
            // Check tag-based exceptions if no direct match
            if (!isException) {
                for (String tagString : config.getEntityDamageProtectionExceptionsTags()) {
                    class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTypeTagKey(tagString);
                    // Tag strings that TagKeyCache cannot resolve return null and are skipped, not
                    // treated as matches.
                    if (tagKey != null && class_7923.field_41177.method_47983(type).method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();
            isProtected = config.isEntityProtectedFromAttack();

            // Check direct entity type
            isException = isEntityInExceptionList(type,
                config.getEntityDamageProtectionExceptionsIds());
            
            // Check tag-based exceptions if no direct match
            if (!isException) {
                for (String tagString : config.getEntityDamageProtectionExceptionsTags()) {
                    class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTypeTagKey(tagString);
                    if (tagKey != null && class_7923.field_41177.method_47983(type).method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // An exception reverses the default. When protection is on, listed types are left
        // unprotected; when it is off, only listed types are protected.
        if (isProtected && isException || !isProtected && !isException) return false;

        return true;
    }

    /**
     * Unlike attacks, hostile mobs and players are not exempt here, so they follow the same
     * protected-or-exception rule.
     */
    public static boolean shouldProtectEntityFromInteraction(class_1297 entity, Claim claim, class_1657 player) {
        // Skip non-entities
        if (entity == null) {
            return false;
        }

        // Check if entity is owned by the player (pets, etc.)
        if (isEntityOwnedBy(entity, player.method_5667())) {
            return false;
        }
        
        class_1299<? extends class_1297> type = entity.method_5864();
        boolean isProtected = false;
        boolean isException = false;

        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim) claim;
            AdminClaimConfig config = adminClaim.getConfig();
            isProtected = config.isEntityProtectedFromInteraction();

            Welnevel.LOGGER.debug("Entity protection from interaction: " + isProtected);

            // Check direct entity type
            isException = isEntityInExceptionList(type, 
                config.getEntityInteractionProtectionExceptionsIds());
            Welnevel.LOGGER.debug("Entity type: " + type.toString() + ", UI format: " + getEntityIdFromTypeString(type.toString()));
            Welnevel.LOGGER.debug("Entity protection from interaction exceptions: " + config.getEntityInteractionProtectionExceptionsIds());
            Welnevel.LOGGER.debug("Entity protection from interaction exception: " + isException);

            // Check tag-based exceptions if no direct match
            if (!isException) {
                for (String tagString : config.getEntityInteractionProtectionExceptionsTags()) {
                    class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTypeTagKey(tagString);
                    if (tagKey != null && class_7923.field_41177.method_47983(type).method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();
            isProtected = config.isEntityProtectedFromInteraction();

            // Check direct entity type
            isException = isEntityInExceptionList(type,
                config.getEntityInteractionProtectionExceptionsIds());

            // Check tag-based exceptions if no direct match
            if (!isException) {
                for (String tagString : config.getEntityInteractionProtectionExceptionsTags()) {
                    class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTypeTagKey(tagString);
                    if (tagKey != null && class_7923.field_41177.method_47983(type).method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // Same reversal rule as attacks: true only when exactly one of the protected flag and the
        // exception match holds.
        if (isProtected && isException || !isProtected && !isException) return false;

        return true;
    }
    
    /**
     * Check if PVP should be prevented between players
     * @param target The target player
     * @param claim The claim to check against
     * @return true if PVP should be prevented, false otherwise
     */
    public static boolean shouldPreventPVP(class_1657 player, Claim claim, class_1657 target) {
        // An admin claim protects either everyone or no one; the owner-only PvP option is ignored.
        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim) claim;
            AdminClaimConfig config = adminClaim.getConfig();

            // If "protect everyone" is enabled, prevent all PVP in this claim
            return config.isProtectEveryonePvP();
        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            // In player claims, the owner is protected when owner PvP protection is on, and
            // everyone is protected when the everyone flag is on.
            return (target.method_5667().equals(claim.getOwner()) && config.isProtectOwnerPvP()) ||
                config.isProtectEveryonePvP();
        }
    }

    public static boolean shouldPreventHostileAttack(class_1297 attacker, class_1297 target) {
        // Skip non-hostile mobs
        if (!(attacker instanceof class_1588) || !(target instanceof class_3222)) return false;

        // Check if entity is owned by the player (pets, etc.)
        if (isEntityOwnedBy(attacker, target.method_5667())) {
            return false;
        }

        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(target.method_31477(), target.method_31478(), target.method_31479());
        Claim claim = optionalClaim.orElse(null);

        // Targets standing outside any claim are never protected here.
        if (claim == null) {
            return false;
        }

        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim) claim;
            AdminClaimConfig config = adminClaim.getConfig();
            return config.isProtectFromHostileMob();
        } else {
            ClaimConfig config = ClaimConfig.getInstance();
            // In player claims the owner is always protected from hostile attacks, whatever the
            // config says.
            return config.isProtectFromHostileMob() || target.method_5667().equals(claim.getOwner());
        }
    }
    
    /**
     * Check if an entity is owned by a player
     * @param entity The entity to check
     * @param uuid The UUID of the player
     * @return true if the entity is owned by the player, false otherwise
     */
    public static boolean isEntityOwnedBy(class_1297 entity, UUID uuid) {
        // A horse with an owner set is judged by that owner alone, without any tamed check.
        if (entity instanceof class_1496 abstractHorseEntity && abstractHorseEntity.method_6139() != null) {
            return abstractHorseEntity.method_6139().equals(uuid);
        }
        // Other tameables count as owned only once tamed.
        if (entity instanceof class_1321 tameableEntity && tameableEntity.method_6181()) {
            return tameableEntity.method_6139().equals(uuid);
        }
        return false;
    }
    
    /**
     * Helper method to check if an entity type is in the exception list,
     * handling both the internal and UI formats
     */
    private static boolean isEntityInExceptionList(class_1299<?> entityType, Collection<String> exceptionList) {
        String internalFormat = entityType.toString();
        // Convert to UI format: entity.minecraft.creeper -> minecraft:creeper
        String uiFormat = getEntityIdFromTypeString(internalFormat);

        // A config entry matches in either the internal form or the namespaced form.
        return exceptionList.contains(internalFormat) || exceptionList.contains(uiFormat);
    }

    /**
     * Converts an entity type string from the internal format to the more user-friendly format used in the UI
     * Example: entity.minecraft.creeper -> minecraft:creeper
     */
    private static String getEntityIdFromTypeString(String entityTypeString) {
        if (entityTypeString.startsWith("entity.")) {
            // The split is limited to two parts, so everything after the namespace stays together
            // in the path.
            String[] parts = entityTypeString.substring(7).split("\\.", 2); // Remove "entity." prefix and split at first dot
            if (parts.length == 2) {
                return parts[0] + ":" + parts[1]; // minecraft:creeper
            }
        }

        // Strings without the "entity." prefix, or without a dot after the namespace, are returned
        // unchanged.
        return entityTypeString;
    }
}
