/*
 * Lists the permissions a claim can grant, each with a display name and description. Other code
 * can look one up by its constant name or filter out the management permission. The constant names
 * are what PermissionUpdatePacket writes to the network.
 */
package com.welnevel.permission;

import java.util.stream.Stream;

/**
 * Enum defining permissions that can be granted to other players
 * within a claimed area.
 */
public enum ClaimPermission {
    /**
     * Renaming a constant changes the string sent by PermissionUpdatePacket, which getByName must
     * still resolve.
     */
    BREAK_BLOCKS("Break Blocks", "Allows breaking blocks within the claim"),
    PLACE_BLOCKS("Place Blocks", "Allows placing blocks within the claim"),
    INTERACT_BLOCKS("Interact with Blocks", "Allows interacting with blocks (buttons, doors, etc.)"),
    INTERACT_ENTITIES("Interact with Entities", "Allows interacting with entities (villagers, animals, etc.)"),
    USE_ITEMS("Use Items", "Allows using items within the claim"),
    USE_ITEMS_ON_BLOCKS("Use Items on Blocks", "Allows using items on blocks within the claim"),
    ATTACK_ENTITIES("Attack Entities", "Allows attacking entities within the claim"),
    MANAGE_PERMISSIONS("Manage Permissions", "Allows managing permissions for other players");
    
    private final String displayName;
    private final String description;
    
    ClaimPermission(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Get a permission by name (case-insensitive)
     */
    public static ClaimPermission getByName(String name) {
        if (name == null) return null;
        
        try {
            // Upper-cases before valueOf, so place_blocks gives PLACE_BLOCKS, while the display
            // name Place Blocks gives null because only constant names match.
            return ClaimPermission.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    /**
     * Check if this permission is the management permission
     */
    public boolean isManagementPermission() {
        return this == MANAGE_PERMISSIONS;
    }
    
    /**
     * Get all permissions in a convenient array
     */
    public static ClaimPermission[] getAllPermissions() {
        // values() returns a fresh array on each call, so callers may change it without affecting
        // later calls.
        return ClaimPermission.values();
    }
    
    /**
     * Get all non-management permissions
     */
    public static ClaimPermission[] getRegularPermissions() {
        // Keeps declaration order and drops only MANAGE_PERMISSIONS, giving seven of the eight
        // constants.
        return Stream.of(getAllPermissions())
                .filter(p -> !p.isManagementPermission())
                .toArray(ClaimPermission[]::new);
    }
}
