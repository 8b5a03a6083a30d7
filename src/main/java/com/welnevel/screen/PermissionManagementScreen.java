package com.welnevel.screen;

import com.welnevel.network.PermissionUpdatePacket;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.PlayerNameCache;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_465;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_7532;
import net.minecraft.class_757;

/**
 * Two-phase screen: a player list where players can be added or removed, then a per-player
 * permission editor. Both phases share one screen, and widgets are rebuilt by initWidgets whenever
 * the phase changes.
 */
public class PermissionManagementScreen extends class_465<PermissionManagementScreenHandler> {
    private static final class_2960 TEXTURE = new class_2960("welnevel", "textures/gui/permission_management.png");

    // GUI dimensions
    private static final int SCREEN_WIDTH = 280;
    private static final int SCREEN_HEIGHT = 200;

    // Color constants
    private static final int HOVER_BG_COLOR = 0x20FFFFFF; // Slightly white background when hovering
    private static final int SCROLLBAR_BG_COLOR = 0x40000000; // Dark background for scrollbar track
    private static final int SCROLLBAR_COLOR = 0x80FFFFFF; // 50% white for scrollbar
    private static final int TEXT_COLOR = 0x404040; // Standard Minecraft text color
    private static final int HINT_COLOR = 0x666666; // Gray color for hint
    private static final int DELETE_COLOR = 0xFF5555; // Hover color for delete button

    // Track player entries with their permissions
    private final List<PlayerPermissionEntry> playerEntries = new ArrayList<>();
    /**
     * Index of the first visible entry. It is kept within 0..size-6.
     */
    private int scrollOffset = 0;
    private final int maxVisibleEntries = 6;

    private class_342 playerNameField;
    private class_4185 addPlayerButton;

    // Active action button (Save in edit mode)
    private class_4185 actionButton;
    private class_4185 backButton;

    // Selected player
    private UUID selectedPlayerUuid = null;

    // Hover tracking
    private int hoveredPlayerIndex = -1;

    // Scrollbar dragging state
    private boolean isDraggingScrollbar = false;
    private int scrollbarY = 0;
    private int scrollbarHeight = 0;

    // Tracks whether we're in the permission editing phase
    private boolean isInPermissionEditPhase = false;
    private Map<ClaimPermission, Boolean> pendingPermissionChanges = new HashMap<>();

    // Fields for autocomplete dropdown
    private boolean isDropdownOpen = false;
    private List<String> filteredSuggestions = new ArrayList<>();
    /**
     * -1 means no suggestion is highlighted.
     */
    private int selectedSuggestionIndex = -1;
    private int suggestionScrollOffset = 0;
    private final int maxVisibleSuggestions = 5;

    public PermissionManagementScreen(
        PermissionManagementScreenHandler handler,
        class_1661 inventory,
        class_2561 title
    ) {
        super(handler, inventory, title);
        this.field_2792 = SCREEN_WIDTH;
        this.field_2779 = SCREEN_HEIGHT;

        // Initialize player entries from the data in the handler
        updatePlayerEntries();
    }

    private void updatePlayerEntries() {
        playerEntries.clear();
        // Unlike updatePlayerPermissions, this keeps the handler's order and does not sort.
        for (UUID playerUuid : field_2797.getPlayersWithPermissions()) {
            String playerName = PlayerNameCache.getPlayerName(playerUuid);
            if (playerName == null) {
                playerName = "Unknown Player";
            }
            Set<ClaimPermission> permissions = field_2797.getPlayerPermissions(playerUuid);
            playerEntries.add(new PlayerPermissionEntry(playerUuid, playerName, permissions));
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        initWidgets();
    }

    private void initWidgets() {
        // Clears every widget before rebuilding, so checkboxes and buttons from the previous phase
        // do not linger.
        this.method_37067();

        // Top-left corner of the panel, centred in the window. For a 480x300 window it is (100,
        // 50).
        int x = (this.field_22789 - SCREEN_WIDTH) / 2;
        int y = (this.field_22790 - SCREEN_HEIGHT) / 2;

        if (isInPermissionEditPhase) {
            // Permission editing phase UI
            PlayerPermissionEntry selectedEntry = null;
            for (PlayerPermissionEntry entry : playerEntries) {
                if (entry.playerUuid.equals(selectedPlayerUuid)) {
                    selectedEntry = entry;
                    break;
                }
            }

            if (selectedEntry != null) {
                // Add permission checkboxes in 2 columns
                int checkboxY = y + 60; // Move checkboxes down to make room for text
                int leftX = x + 20;
                int rightX = x + 150;

                // Owners get the full permission list, others only the regular ones
                boolean isOwner = field_2797.isOwner();
                ClaimPermission[] permissions;

                if (isOwner) {
                    permissions = ClaimPermission.getAllPermissions();
                } else {
                    permissions = ClaimPermission.getRegularPermissions();
                }

                for (int i = 0; i < permissions.length; i++) {
                    final ClaimPermission permission = permissions[i];
                    boolean hasPermission = selectedEntry.permissions.contains(permission);
                    // A pending value overrides the stored set, so checkbox state survives any
                    // widget rebuild before Save or Back.
                    if (pendingPermissionChanges.containsKey(permission)) {
                        hasPermission = pendingPermissionChanges.get(permission);
                    }

                    // Even indices go in the left column and odd indices in the right one. For
                    // example, i = 3 sits in the right column, second row, at y + 85.
                    int checkboxX = (i % 2 == 0) ? leftX : rightX;
                    int yOffset = (i / 2) * 25; // 25 pixels between rows

                    class_4286 checkbox = new class_4286(
                        checkboxX, checkboxY + yOffset,
                        120, 20,
                        formatPermissionText(permission.getDisplayName()), // Use formatted text
                        hasPermission
                    ) {
                        @Override
                        public void method_25306() {
                            super.method_25306();
                            // Track the permission change without immediately updating
                            PermissionManagementScreen.this.pendingPermissionChanges.put(permission, this.method_20372());
                        }
                    };

                    this.method_37063(checkbox);
                }
            }

            // Add Save button (acts as the main action button in edit mode)
            actionButton = class_4185.method_46430(
                class_2561.method_43470("Save"),
                button -> {
                    // Apply all pending changes at once
                    for (Map.Entry<ClaimPermission, Boolean> entry : pendingPermissionChanges.entrySet()) {
                        // One packet per touched permission. Permissions never clicked are not
                        // sent at all.
                        PermissionUpdatePacket.send(new PermissionUpdatePacket(
                            field_2797.getClaimPos(),
                            selectedPlayerUuid,
                            entry.getKey(),
                            entry.getValue() ? PermissionUpdatePacket.Action.GRANT_PERMISSION : PermissionUpdatePacket.Action.REVOKE_PERMISSION
                        ));

                        // Update local state
                        updatePlayerPermission(selectedPlayerUuid, entry.getKey(), entry.getValue());
                    }

                    // Clear pending changes
                    pendingPermissionChanges.clear();

                    // Return to player selection phase
                    isInPermissionEditPhase = false;
                    initWidgets(); // Re-initialize widgets for player selection phase
                }
            )
            .method_46434(x + 170, y + 170, 70, 20)
            .method_46431();
            this.method_37063(actionButton);

            // Add Back button
            backButton = class_4185.method_46430(
                class_2561.method_43470("Back"),
                button -> {
                    // Discard pending changes
                    pendingPermissionChanges.clear();

                    // Return to player selection phase
                    isInPermissionEditPhase = false;
                    initWidgets(); // Re-initialize widgets for player selection phase
                }
            )
            .method_46434(x + 20, y + 170, 70, 20)
            .method_46431();
            this.method_37063(backButton);
        } else {
            // Player selection phase UI
            // Add player name text field
            playerNameField = new class_342(
                this.field_22793,
                x + 20, y + 170, 170, 20,
                class_2561.method_43470("")
            );
            // Sukonfigūruojame teksto lauką
            playerNameField.method_1880(32); // Max žaidėjo vardo ilgis
            playerNameField.method_47404(class_2561.method_43470("Player name..."));
            playerNameField.method_1863(this::updatePlayerNameSuggestions);
            playerNameField.method_25365(true); // Focus the field right away
            updatePlayerNameSuggestions("");

            this.method_37063(playerNameField);

            // Add "Add Player" button
            addPlayerButton = class_4185.method_46430(
                class_2561.method_43470("Add Player"),
                button -> {
                    String playerName = playerNameField.method_1882().trim();
                    if (!playerName.isEmpty()) {
                        // Look up the player's UUID by name
                        UUID playerUuid = PlayerNameCache.getUuidByName(playerName);

                        if (playerUuid != null) {
                            // Send packet to add player
                            PermissionUpdatePacket.send(new PermissionUpdatePacket(
                                field_2797.getClaimPos(),
                                playerUuid,
                                null, // No permission yet, just adding the player
                                PermissionUpdatePacket.Action.ADD_PLAYER
                            ));

                            // Clear the text field
                            playerNameField.method_1852("");
                            isDropdownOpen = false;

                            // Update the UI right away with the added player
                            String playerNameStr = PlayerNameCache.getPlayerName(playerUuid);
                            if (playerNameStr == null) {
                                // Falls back to the typed name when the cache has no name for the
                                // UUID.
                                playerNameStr = playerName; // Naudokite įvestą vardą, jei cache neturi
                            }

                            // Pridedame laikinai prie UI
                            PlayerPermissionEntry newEntry = new PlayerPermissionEntry(
                                playerUuid,
                                playerNameStr,
                                new HashSet<>() // Tušti leidimai naujam žaidėjui
                            );

                            // Pridedame ir rūšiuojame sąrašą
                            playerEntries.removeIf(entry -> entry.playerUuid.equals(playerUuid)); // išvalome, jei jau egzistuoja
                            playerEntries.add(newEntry);
                            // removeIf first, so re-adding a listed UUID replaces it instead of
                            // duplicating it. The list is then re-sorted by name, like a full
                            // update.
                            playerEntries.sort(Comparator.comparing(entry -> entry.playerName));

                            // Select the new player and show the permission editor
                            selectedPlayerUuid = playerUuid;
                            // Opens the editor straight away for the new player. Its permissions
                            // start empty until the server's full update arrives.
                            isInPermissionEditPhase = true;

                            // Re-initialize the widgets
                            initWidgets();
                        } else {
                            // Player not found
                            playerNameField.method_1868(DELETE_COLOR);
                        }
                    }
                }
            )
            .method_46434(x + 200, y + 170, 70, 20)
            .method_46431();
            this.method_37063(addPlayerButton);
        }
    }

    private class_2561 formatPermissionText(String permissionText) {
        if (permissionText.startsWith("Interact with")) {
            // Shorten "Interact with X" to "Interact X"
            String[] parts = permissionText.split("with ", 2);
            if (parts.length == 2) {
                // "Interact with Blocks".split("with ", 2) gives ["Interact ", "Blocks"], which
                // becomes "Interact Blocks". getOriginalPermissionName must reverse exactly this.
                return class_2561.method_30163(parts[0] + parts[1]);
            }
        }
        return class_2561.method_30163(permissionText);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Draw the background texture
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = (this.field_22789 - SCREEN_WIDTH) / 2;
        int y = (this.field_22790 - SCREEN_HEIGHT) / 2;

        context.method_25290(TEXTURE, x, y, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 280, 200);

        if (!isInPermissionEditPhase) {
            // Draw player list background (only visible in player selection phase)
            context.method_25294(x + 15, y + 35, x + 255, y + 160, 0x20000000); // Semi-transparent dark background for player list

            // Draw the border around the player list
            context.method_49601(x + 15, y + 35, 240, 125, 0x80FFFFFF);  // Semi-transparent white border

            // Draw scrollbar track
            if (playerEntries.size() > maxVisibleEntries) {
                int scrollbarX = x + 245;
                int scrollbarTrackY = y + 40;
                int scrollbarTrackHeight = 115;

                // Calculate scrollbar height based on visible ratio
                scrollbarHeight = Math.max(20, scrollbarTrackHeight * maxVisibleEntries / Math.max(1, playerEntries.size()));

                // Calculate scrollbar position
                scrollbarY = scrollbarTrackY + ((scrollbarTrackHeight - scrollbarHeight) * scrollOffset / Math.max(1, playerEntries.size() - maxVisibleEntries));

                // Draw scrollbar track
                context.method_25294(scrollbarX, scrollbarTrackY, scrollbarX + 5, scrollbarTrackY + scrollbarTrackHeight, SCROLLBAR_BG_COLOR);

                // Draw scrollbar
                context.method_25294(scrollbarX, scrollbarY, scrollbarX + 5, scrollbarY + scrollbarHeight, SCROLLBAR_COLOR);
            }

            // Check hover state for player entries
            hoveredPlayerIndex = -1;

            // Only check for hover in player selection phase
            int playerY = 40;
            int playerHeight = 20;
            int endIndex = Math.min(scrollOffset + maxVisibleEntries, playerEntries.size());

            for (int i = scrollOffset; i < endIndex; i++) {
                int entryY = playerY + (i - scrollOffset) * playerHeight;
                // Check if mouse is hovering over this entry
                if (mouseX >= x + 20 && mouseX <= x + 230 &&
                    mouseY >= y + entryY && mouseY <= y + entryY + playerHeight) {
                    hoveredPlayerIndex = i;
                    break;
                }
            }
        } else {
            // In permission editing phase, draw a dark background for the permission settings area
            context.method_25294(x + 15, y + 35, x + 265, y + 160, 0x20000000); // Semi-transparent dark background for permission area

            context.method_49601(x + 15, y + 35, 250, 125, 0x80FFFFFF);  // Semi-transparent white border

        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Draw title
        context.method_51439(
            this.field_22793,
            this.field_22785,
            this.field_25267,
            this.field_25268,
            TEXT_COLOR,
            false
        );

        if (isInPermissionEditPhase) {
            // Draw player name and head
            PlayerPermissionEntry selectedEntry = null;
            for (PlayerPermissionEntry entry : playerEntries) {
                if (entry.playerUuid.equals(selectedPlayerUuid)) {
                    selectedEntry = entry;
                    break;
                }
            }

            if (selectedEntry != null) {
                String headerText = "Permissions for " + selectedEntry.playerName;
                int headerWidth = this.field_22793.method_1727(headerText);
                int textX = (SCREEN_WIDTH - headerWidth) / 2; // Centruojame tekstą

                // Piešiame žaidėjo galvą prie pat teksto
                drawPlayerHead(context, selectedEntry.playerUuid, textX - 20, 17);

                // Piešiame tekstą
                context.method_51439(
                    this.field_22793,
                    class_2561.method_43470(headerText),
                    textX,
                    20,  // Adjusted y position to align with head
                    TEXT_COLOR,
                    false
                );

                // Add hint text under the title
                context.method_51439(
                    this.field_22793,
                    class_2561.method_43470("Check permissions you want to grant:"),
                    20,
                    40,
                    HINT_COLOR,
                    false
                );
            }
        } else {
            // Draw "Players with Permissions" title
            int x = (this.field_22789 - SCREEN_WIDTH) / 2;
            int y = (this.field_22790 - SCREEN_HEIGHT) / 2;

            context.method_51439(
                this.field_22793,
                class_2561.method_43470("Players with Permissions"),
                20,
                20,
                TEXT_COLOR,
                false
            );

            // Draw player entries
            int playerY = 40;
            int playerHeight = 20;

            if (playerEntries.isEmpty()) {
                // Display a message if no players have permissions
                String noPlayersText = "No players have permissions in this claim";
                int textWidth = this.field_22793.method_1727(noPlayersText);
                context.method_51439(
                    this.field_22793,
                    class_2561.method_43470(noPlayersText),
                    (SCREEN_WIDTH - textWidth) / 2,  // Centered horizontally
                    80,  // Centered vertically in the list area
                    HINT_COLOR,
                    false
                );
            } else {
                int endIndex = Math.min(scrollOffset + maxVisibleEntries, playerEntries.size());

                // Draw visible player entries
                for (int i = scrollOffset; i < endIndex; i++) {
                    PlayerPermissionEntry entry = playerEntries.get(i);
                    int entryY = playerY + (i - scrollOffset) * playerHeight;

                    // Draw hover background if this is the hovered entry
                    if (i == hoveredPlayerIndex) {
                        context.method_25294(15, entryY - 2, 230, entryY + playerHeight - 2, HOVER_BG_COLOR);
                    }

                    // Draw player head
                    drawPlayerHead(context, entry.playerUuid, 20, entryY);

                    // Draw player name
                    context.method_51439(
                        this.field_22793,
                        class_2561.method_43470(entry.playerName),
                        40,
                        entryY,
                        TEXT_COLOR,
                        false
                    );

                    // Draw delete button (only for owner)
                    if (field_2797.isOwner()) {
                        // This layer draws relative to the panel's top-left corner, so the mouse
                        // is converted to the same space before comparing with entryY.
                        int mouseXRelative = mouseX - (this.field_22789 - SCREEN_WIDTH) / 2;
                        int mouseYRelative = mouseY - (this.field_22790 - SCREEN_HEIGHT) / 2;

                        // Check if mouse is hovering over the delete button area
                        if (mouseXRelative >= 210 && mouseXRelative <= 230 &&
                            mouseYRelative >= entryY && mouseYRelative <= entryY + playerHeight) {
                            context.method_51439(
                                this.field_22793,
                                class_2561.method_43470("✖"),
                                215,
                                entryY,
                                DELETE_COLOR,  // Red when hovered
                                false
                            );
                        } else {
                            context.method_51439(
                                this.field_22793,
                                class_2561.method_43470("✖"),
                                215,
                                entryY,
                                HINT_COLOR,  // Gray by default
                                false
                            );
                        }
                    }
                }
            }

            // Draw the autocomplete dropdown if open
            if (isDropdownOpen && !filteredSuggestions.isEmpty() && playerNameField.method_25370()) {
                int dropdownX = 20;
                // The dropdown grows upward from the text field at y 170. With 3 suggestions it
                // starts at 170 - 60 - 4 = 106.
                int dropdownY = 170 - Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * 20 - 4; // Above the text field
                int dropdownWidth = playerNameField.method_25368();

                // Render dropdown above all other elements
                context.method_51448().method_22903();
                // Pushes the dropdown forward in depth so it covers the list and the widgets. The
                // matching pop is at the end of this block.
                context.method_51448().method_46416(0, 0, 1000); // Z-index for overlay

                // Draw dropdown background
                context.method_25294(dropdownX, dropdownY, dropdownX + dropdownWidth, dropdownY + Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * 20 + 4, 0xFF000000);
                context.method_25294(dropdownX + 1, dropdownY + 1, dropdownX + dropdownWidth - 1, dropdownY + Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * 20 + 3, 0xFF333333);

                int endSuggestionIndex = Math.min(suggestionScrollOffset + maxVisibleSuggestions, filteredSuggestions.size());
                for (int i = suggestionScrollOffset; i < endSuggestionIndex; i++) {
                    String suggestion = filteredSuggestions.get(i);
                    int itemY = dropdownY + (i - suggestionScrollOffset) * 20 + 2;

                    // Check if mouse is hovering over this entry or if it's selected
                    boolean isItemHovered = mouseX >= x + dropdownX && mouseX <= x + dropdownX + dropdownWidth &&
                        mouseY >= y + itemY && mouseY <= y + itemY + 18;
                    boolean isItemSelected = i == selectedSuggestionIndex;

                    // Highlight if hovered or selected
                    if (isItemHovered || isItemSelected) {
                        context.method_25294(dropdownX + 1, itemY, dropdownX + dropdownWidth - 1, itemY + 18, HOVER_BG_COLOR);
                    }

                    // Get UUID for player head
                    UUID playerUuid = PlayerNameCache.getUuidByName(suggestion);

                    if (playerUuid != null) {
                        // Draw player head
                        drawPlayerHead(context, playerUuid, dropdownX + 5, itemY + 1);

                        // Draw player name next to head
                        context.method_51439(
                            this.field_22793,
                            class_2561.method_43470(suggestion),
                            dropdownX + 25, // Po žaidėjo galvos
                            itemY + 5,
                            0xFFFFFF,
                            false
                        );
                    } else {
                        // Jei žaidėjo ID nerastas, tiesiog parodome vardą
                        context.method_51439(
                            this.field_22793,
                            class_2561.method_43470(suggestion),
                            dropdownX + 5,
                            itemY + 5,
                            0xFFFFFF,
                            false
                        );
                    }
                }

                context.method_51448().method_22909();
            }
        }

        // Draw custom tooltips for permissions
        int mouseXRelative = mouseX - (this.field_22789 - SCREEN_WIDTH) / 2;
        int mouseYRelative = mouseY - (this.field_22790 - SCREEN_HEIGHT) / 2;

        for (class_364 child : this.method_25396()) {
            // Both sides are shifted by the same screen origin, so this amounts to comparing
            // absolute mouse coordinates with the checkbox bounds. The tooltip itself is drawn at
            // origin-relative coordinates because this layer draws relative to the panel.
            if (child instanceof class_4286 && 
                mouseXRelative >= ((class_4286)child).method_46426() - (this.field_22789 - SCREEN_WIDTH) / 2 &&
                mouseXRelative <= ((class_4286)child).method_46426() - (this.field_22789 - SCREEN_WIDTH) / 2 + ((class_4286)child).method_25368() &&
                mouseYRelative >= ((class_4286)child).method_46427() - (this.field_22790 - SCREEN_HEIGHT) / 2 &&
                mouseYRelative <= ((class_4286)child).method_46427() - (this.field_22790 - SCREEN_HEIGHT) / 2 + ((class_4286)child).method_25364()) {

                // Get the permission from the checkbox
                String permissionName = getOriginalPermissionName(((class_4286)child).method_25369().getString());
                ClaimPermission permission = null;

                // Find the corresponding permission
                for (ClaimPermission p : ClaimPermission.values()) {
                    // Matches by display name, so two permissions sharing a display name would
                    // resolve to the first one in values() order.
                    if (p.getDisplayName().equals(permissionName)) {
                        permission = p;
                        break;
                    }
                }

                if (permission != null) {
                    // Draw the tooltip
                    context.method_51438(
                        this.field_22793,
                        class_2561.method_43470(permission.getDescription()),
                        mouseXRelative,
                        mouseYRelative
                    );
                }
            }
        }
    }

    // Helper method to get the original permission name from formatted text
    private String getOriginalPermissionName(String formattedText) {
        // Map the formatted text back to the permission name
        if (formattedText.contains("Interact")) {
            if (formattedText.contains("Blocks")) {
                return "Interact with Blocks";
            } else if (formattedText.contains("Entities")) {
                return "Interact with Entities";
            }
        }
        return formattedText;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isInPermissionEditPhase) {
            // Handle dropdown clicks
            if (isDropdownOpen && !filteredSuggestions.isEmpty() && playerNameField.method_25370()) {
                int x = (this.field_22789 - SCREEN_WIDTH) / 2;
                int y = (this.field_22790 - SCREEN_HEIGHT) / 2;
                int dropdownX = x + 20;
                // Must use the same geometry as the dropdown drawing in the foreground. Otherwise
                // clicks would select a different row than the one highlighted.
                int dropdownY = y + 170 - Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * 20 - 4;
                int dropdownWidth = playerNameField.method_25368();

                int endSuggestionIndex = Math.min(suggestionScrollOffset + maxVisibleSuggestions, filteredSuggestions.size());
                for (int i = suggestionScrollOffset; i < endSuggestionIndex; i++) {
                    int itemY = dropdownY + (i - suggestionScrollOffset) * 20 + 2;

                    if (mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                        mouseY >= itemY && mouseY <= itemY + 18) {
                        String selectedName = filteredSuggestions.get(i);
                        playerNameField.method_1852(selectedName);
                        playerNameField.method_1872();
                        isDropdownOpen = false;
                        return true;
                    }
                }

                // Jei paspaudžiame už dropdown ribų, uždarome jį
                isDropdownOpen = false;
                // Any click while the dropdown is open is consumed, including one on the text
                // field. That click only closes the dropdown.
                return true;
            }

            int x = (this.field_22789 - SCREEN_WIDTH) / 2;
            int y = (this.field_22790 - SCREEN_HEIGHT) / 2;

            // Check if clicking on scrollbar
            if (playerEntries.size() > maxVisibleEntries) {
                int scrollbarX = x + 245;
                int scrollbarTrackY = y + 40;
                int scrollbarTrackHeight = 115;

                // A click anywhere on the track jumps the thumb there and starts a drag, which
                // ends in the mouse-release handler.
                if (mouseX >= scrollbarX && mouseX <= scrollbarX + 5 &&
                    mouseY >= scrollbarTrackY && mouseY <= scrollbarTrackY + scrollbarTrackHeight) {
                    // Start dragging scrollbar
                    isDraggingScrollbar = true;
                    updateScrollPosition(mouseY);
                    return true;
                }
            }

            // Check if clicking on a player entry
            int playerY = 40;
            int playerHeight = 20;
            int endIndex = Math.min(scrollOffset + maxVisibleEntries, playerEntries.size());

            for (int i = scrollOffset; i < endIndex; i++) {
                PlayerPermissionEntry entry = playerEntries.get(i);
                int entryY = playerY + (i - scrollOffset) * playerHeight;

                // Check if mouse is within entry bounds (excluding delete button area)
                if (mouseX >= x + 20 && mouseX <= x + 210 &&
                    mouseY >= y + entryY && mouseY <= y + entryY + playerHeight) {
                    // Clicked on a player entry, enter permission editing phase
                    this.selectedPlayerUuid = entry.playerUuid;
                    this.isInPermissionEditPhase = true;
                    // Starts each edit session with no pending changes, so edits to another player
                    // are not carried over.
                    this.pendingPermissionChanges.clear();
                    this.initWidgets(); // Re-initialize to show permission checkboxes
                    return true;
                }

                // Check if clicking on delete button (only if owner)
                if (field_2797.isOwner() && mouseX >= x + 210 && mouseX <= x + 230 &&  // Delete button area
                    mouseY >= y + entryY && mouseY <= y + entryY + playerHeight) {
                    // Clicked on the delete button
                    PermissionUpdatePacket.send(new PermissionUpdatePacket(
                        field_2797.getClaimPos(),
                        entry.playerUuid,
                        null, // No permission needed for removing a player
                        PermissionUpdatePacket.Action.REMOVE_PLAYER
                    ));

                    // Remove from local list
                    playerEntries.remove(i);

                    // Clears the selection if the removed player was selected.
                    if (selectedPlayerUuid != null && selectedPlayerUuid.equals(entry.playerUuid)) {
                        selectedPlayerUuid = null;
                    }
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (isDraggingScrollbar) {
            updateScrollPosition(mouseY);
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (isDraggingScrollbar) {
            isDraggingScrollbar = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (!isInPermissionEditPhase && playerEntries.size() > maxVisibleEntries) {
            // Only allow scrolling in player selection phase
            int maxScroll = playerEntries.size() - maxVisibleEntries;
            // Scroll amount is truncated to an int, so wheel deltas smaller than 1 do not move the
            // list. Positive amounts (scrolling up) decrease the offset. The result is clamped to
            // 0..size-6.
            scrollOffset = class_3532.method_15340(scrollOffset - (int)amount, 0, maxScroll);
            return true;
        }

        return super.method_25401(mouseX, mouseY, amount);
    }

    private void updateScrollPosition(double mouseY) {
        if (playerEntries.size() <= maxVisibleEntries) {
            return;
        }

        int y = (this.field_22790 - SCREEN_HEIGHT) / 2;
        int scrollbarTrackY = y + 40;
        int scrollbarTrackHeight = 115;

        // Calculate new scroll position based on mouse position
        double scrollPercentage = (mouseY - scrollbarTrackY - scrollbarHeight / 2) / (scrollbarTrackHeight - scrollbarHeight);
        scrollPercentage = class_3532.method_15350(scrollPercentage, 0.0, 1.0);

        int maxScroll = playerEntries.size() - maxVisibleEntries;
        // Truncation means the last offset is only reached at exactly 100%. With maxScroll 4, 0.99
        // gives offset 3.
        scrollOffset = (int)(scrollPercentage * maxScroll);
    }

    // Keys for navigating between focusable elements
    private void cycleCheckboxFocus(boolean shift) {
        // No-op
    }

    private List<String> updatePlayerNameSuggestions(String text) {
        // Gauname pasiūlymus iš PlayerNameCache
        filteredSuggestions = PlayerNameCache.getPlayerNameSuggestions(text);

        UUID ownerUuid = field_2797.getOwnerUUID();
        // Pašaliname žaidėjus, kurie jau turi leidimus ir nerodome savininko
        filteredSuggestions.removeIf(name -> {
            UUID uuid = PlayerNameCache.getUuidByName(name);
            boolean playerInList = playerEntries.stream()
                .anyMatch(entry -> entry.playerUuid.equals(uuid));
            // Check if this is the owner
            boolean isOwner = uuid != null && ownerUuid != null && uuid.equals(ownerUuid);
            // Drops names with no known UUID, players already listed, and the claim owner. This
            // also means Add Player can only succeed for names the cache can resolve.
            return uuid == null || playerInList || isOwner;
        });

        selectedSuggestionIndex = -1;
        suggestionScrollOffset = 0;
        // The dropdown opens only while the field is focused. initWidgets focuses the field before
        // its first call to this method for that reason.
        isDropdownOpen = !filteredSuggestions.isEmpty() && playerNameField.method_25370();

        return filteredSuggestions;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isInPermissionEditPhase && playerNameField != null && playerNameField.method_25370()) {
            // Handle dropdown navigation if it's open
            if (isDropdownOpen && !filteredSuggestions.isEmpty()) {
                if (keyCode == 264) { // Down arrow
                    // Clamps at the last suggestion. The view scrolls one row once the selection
                    // passes the five visible rows.
                    selectedSuggestionIndex = Math.min(selectedSuggestionIndex + 1, filteredSuggestions.size() - 1);
                    if (selectedSuggestionIndex >= suggestionScrollOffset + maxVisibleSuggestions) {
                        suggestionScrollOffset++;
                    }
                    return true;
                } else if (keyCode == 265) { // Up arrow
                    // -1 means nothing is selected. Scrolling back up stops at row 0.
                    selectedSuggestionIndex = Math.max(selectedSuggestionIndex - 1, -1);
                    if (selectedSuggestionIndex < suggestionScrollOffset && selectedSuggestionIndex >= 0) {
                        suggestionScrollOffset--;
                    }
                    return true;
                } else if (keyCode == 257 || keyCode == 258) { // Enter or Tab
                    if (selectedSuggestionIndex >= 0) {
                        String selectedName = filteredSuggestions.get(selectedSuggestionIndex);
                        playerNameField.method_1852(selectedName);
                        playerNameField.method_1872();
                        isDropdownOpen = false;
                        return true;
                    }
                } else if (keyCode == 256) { // Escape
                    isDropdownOpen = false;
                    return true;
                }
            }

            // Handle other key events
            if (playerNameField.method_25404(keyCode, scanCode, modifiers)) {
                return true;
            }

            // 335 is the keypad Enter. The button is fired only if field_22763 holds.
            if ((keyCode == 257 || keyCode == 335) && addPlayerButton != null && addPlayerButton.field_22763) {
                addPlayerButton.method_25306();
                return true;
            }
            // Swallows GLFW key 69 (E) while typing, so it never reaches the inherited handler.
            if (keyCode == 69) {
                return true;
            }
        }

        if (isInPermissionEditPhase) {
            if (keyCode == 258) { // Tab
                cycleCheckboxFocus(method_25442());
                return true;
            }
        }

        // Leaves the editor without sending any packets, discarding pending changes as Back does.
        if (keyCode == 256 && isInPermissionEditPhase) {
            pendingPermissionChanges.clear();
            isInPermissionEditPhase = false;
            initWidgets();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void updatePlayerPermission(UUID playerUuid, ClaimPermission permission, boolean granted) {
        // Find the player entry and update their permissions locally
        for (PlayerPermissionEntry entry : playerEntries) {
            // Updates only the first entry with this UUID. Nothing happens if the player is no
            // longer listed.
            if (entry.playerUuid.equals(playerUuid)) {
                if (granted) {
                    entry.permissions.add(permission);
                } else {
                    entry.permissions.remove(permission);
                }
                break;
            }
        }
    }

    /**
     * Replaces the whole list with server data, so any entries added locally and not in the map
     * are dropped.
     */
    public void updatePlayerPermissions(Map<UUID, Set<ClaimPermission>> newPlayerPermissions) {
        // Update our local player entries with the new permission data
        playerEntries.clear();

        for (Map.Entry<UUID, Set<ClaimPermission>> entry : newPlayerPermissions.entrySet()) {
            UUID playerUuid = entry.getKey();

            String playerName = PlayerNameCache.getPlayerName(playerUuid);
            if (playerName == null) {
                playerName = "Unknown Player";
            }

            playerEntries.add(new PlayerPermissionEntry(
                playerUuid,
                playerName,
                entry.getValue()
            ));
        }

        // Sort entries by player name for consistency
        playerEntries.sort(Comparator.comparing(entry -> entry.playerName));

        // Reset scroll if needed
        if (scrollOffset > Math.max(0, playerEntries.size() - maxVisibleEntries)) {
            // Keeps scrollOffset within 0..size-6 after the list shrinks. For example, offset 5
            // with 8 entries becomes 2.
            scrollOffset = Math.max(0, playerEntries.size() - maxVisibleEntries);
        }

        // Reset the text field color
        if (playerNameField != null) {
            // Restores the normal text colour after a failed lookup has turned it red.
            playerNameField.method_1868(0xFFFFFF);
        }
    }

    // Helper method to draw player head
    private void drawPlayerHead(class_332 context, UUID playerUuid, int x, int y) {
        // Get the client and try to find the player
        class_310 client = class_310.method_1551();
        // Looks up the player in the loaded world first, then in the player list, then falls back
        // to the default skin for this UUID.
        class_1657 player = client.field_1687.method_18470(playerUuid);
        class_2960 skinTexture;
    
        // If player is in the world, use their current skin
        if (player != null) {
            skinTexture = ((class_742)player).method_3117();
        } else {
            // Otherwise try the player list entry from the network handler
            class_640 playerListEntry = client.method_1562().method_2871(playerUuid);
            if (playerListEntry != null) {
                skinTexture = playerListEntry.method_2968();
            } else {
                // Fall back to the default skin for this UUID
                skinTexture = class_1068.method_4648(playerUuid);
            }
        }
    
        // Draw the player head with a nice 2D effect
        int size = 16; // Head size in pixels
        class_7532.method_44443(context, skinTexture, x, y, size);
    }

    // Helper class to store player permission data
    private static class PlayerPermissionEntry {
        private final UUID playerUuid;
        private final String playerName;
        private final Set<ClaimPermission> permissions;

        public PlayerPermissionEntry(UUID playerUuid, String playerName, Set<ClaimPermission> permissions) {
            this.playerUuid = playerUuid;
            this.playerName = playerName;
            // The set is copied, so later local grants and revokes on this entry never change the
            // set passed in by the caller or the handler.
            this.permissions = new HashSet<>(permissions);
        }
    }
}
