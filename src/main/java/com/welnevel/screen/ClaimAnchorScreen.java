/*
 * Client screen for a claim anchor that draws the panel, an optional essence bar with faded
 * placeholder items, the owner and remaining-duration text, hover tooltips, and a button that
 * hands off to a permission screen. The constructor resolves the owner name and ownership once
 * from the handler's owner UUID. method_25426 combines that cached ownership with claim
 * permissions and config flags to decide whether to add the button. method_2389 draws textures at
 * the centred panel origin, while method_2388 draws text at panel-relative positions and shifts
 * mouse coordinates for tooltips. Essence figures come from the handler's property values and from
 * ClaimConfig.
 */
package com.welnevel.screen;

import com.welnevel.Welnevel;
import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ModItems;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.DurationFormatter;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_757;
import net.minecraft.class_7923;

public class ClaimAnchorScreen extends class_465<ClaimAnchorScreenHandler> {
    private static final class_2960 TEXTURE = new class_2960("welnevel", "textures/gui/claim_anchor.png");
    /**
     * The sheet is 176×216; the rows below the 196-pixel panel hold the filled bar at v=196, the
     * empty bar at v=206 and the slot frame at (158,196).
     */
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 216;

    /**
     * Bar geometry in panel-relative pixels, shared by the fill calculation and the bar hover
     * test.
     */
    private static final int ESSENCE_BAR_WIDTH = 85;
    private static final int ESSENCE_BAR_HEIGHT = 10;
    private static final int ESSENCE_BAR_X = 40;
    private static final int ESSENCE_BAR_Y = 79;

    /**
     * Set once in the constructor and never refreshed, so an owner who appears in the world later
     * still shows as offline until the screen is reopened.
     */
    private String cachedOwnerName = "Unknown";
    /**
     * True for the owner or for a player passing the bypass-level check; method_25426 reads it to
     * decide on the permissions button.
     */
    private boolean isOwner = false;

    private class_4185 managePermissionsButton;

    public ClaimAnchorScreen(ClaimAnchorScreenHandler handler, class_1661 playerInventory, class_2561 title) {
        super(handler, playerInventory, title);
        // The panel is 176 wide and 196 tall, which is the top part of the 216-pixel sheet.
        this.field_2792 = TEXTURE_WIDTH;
        this.field_2779 = 196;

        // Without a block entity, the name stays "Unknown" and isOwner stays false.
        ClaimAnchorBlockEntity blockEntity = handler.getBlockEntity();
        if (blockEntity != null) {
            UUID ownerUUID = handler.getOwnerUUID();
            if (ownerUUID != null) {
                // The owner is looked up only among players present in the viewer's own world; if
                // the owner is not found there, the name shows as "Offline Player".
                class_1657 owner = playerInventory.field_7546.method_37908().method_18470(ownerUUID);
                if (owner != null) {
                    this.cachedOwnerName = owner.method_5477().getString();
                } else {
                    this.cachedOwnerName = "Offline Player";
                }
                // Ownership also holds for any viewer who meets the configured bypass level, so
                // such players are treated exactly like the owner here.
                this.isOwner = ownerUUID.equals(playerInventory.field_7546.method_5667()) ||
                    playerInventory.field_7546.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass());
            } else {
                this.cachedOwnerName = "Unknown Owner";
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Vertical positions of the two title strings drawn in method_2388: 5 for the screen title
        // and 100 for the second label, just above the player rows that start at y=114.
        this.field_25268 = 5;

        this.field_25270 = 100;

        // Non-owners are checked for MANAGE_PERMISSIONS on the claim at the anchor only when the
        // permission system is on; if no claim is found, they stay false.
        boolean canManagePermissions = isOwner;
        if (!canManagePermissions && ClaimConfig.getInstance().isEnablePermissionSystem()) {
            Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(this.field_2797.getBlockPos());
            if (claim != null) {
                canManagePermissions = claim.hasPermission(this.field_22787.field_1724.method_5667(), ClaimPermission.MANAGE_PERMISSIONS);
            }
        }

        boolean isAdmin = this.field_22787.field_1724.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass());

        // Owners and bypass players always get the button. Others need both MANAGE_PERMISSIONS and
        // the sharing option, so a member with that permission sees no button while sharing is
        // off.
        if (this.isOwner || isAdmin || (canManagePermissions && ClaimConfig.getInstance().isAllowPermissionManagementSharing())) {
            // Centres the panel; for example, a 427-wide window gives x = (427 - 176) / 2 = 125.
            int x = (this.field_22789 - this.field_2792) / 2;
            int y = (this.field_22790 - this.field_2779) / 2;

            // The 136-wide button at offset 20 leaves 20 pixels on each side of the 176-wide
            // panel.
            this.managePermissionsButton = class_4185.method_46430(
                    class_2561.method_43470("Manage Permissions"),
                    button -> {
                        // This screen is closed before the packet goes out, so the server's reply
                        // opens onto an empty screen stack.
                        class_310.method_1551().method_1507(null);
                        Welnevel.NETWORK_HANDLER.sendOpenPermissionScreenPacket(field_2797.getBlockPos());
                    })
                .method_46434(x + 20, y + 50, 136, 20)
                .method_46431();

            this.method_37063(this.managePermissionsButton);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // The texture shader and a neutral colour must be set before the panel draw, or a tint
        // left over from earlier drawing would carry into it.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Copies the panel region from the sheet's origin, passing the full 176×216 sheet size so
        // the UV coordinates map correctly.
        context.method_25290(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        if (ClaimConfig.getInstance().isEssenceSystemEnabled()) {

            // The 18×18 frame sits one pixel up and left of the 16×16 essence slot at (15,76).
            context.method_25290(TEXTURE,
                x + 14, y + 75,
                158, 196,
                18, 18,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);

            // The empty bar comes from v = 216 - 10 = 206, the sheet's last 10 rows.
            context.method_25290(TEXTURE,
                x + ESSENCE_BAR_X,
                y + ESSENCE_BAR_Y,
                0, TEXTURE_HEIGHT - ESSENCE_BAR_HEIGHT,
                ESSENCE_BAR_WIDTH, ESSENCE_BAR_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);

            int essenceLevel = field_2797.getEssenceLevel();
            int maxEssence = ClaimConfig.getInstance().getMaxEssenceStorage();
            // The fill is scaled against the config maximum with integer division; for example,
            // level 50 of 200 gives 50*85/200 = 21 pixels.
            int barWidth = (essenceLevel * ESSENCE_BAR_WIDTH) / maxEssence;

            // A level small enough to floor to 0 pixels skips the fill draw entirely.
            if (barWidth > 0) {
                context.method_25290(TEXTURE,
                    x + ESSENCE_BAR_X,
                    y + ESSENCE_BAR_Y,
                    0, 196,
                    barWidth, ESSENCE_BAR_HEIGHT,
                    TEXTURE_WIDTH, TEXTURE_HEIGHT);
            }

            // Blending at alpha 0.3 makes the placeholder item drawn below look faded.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.3F);

            // The placeholder appears only while the essence slot is empty.
            if (field_2797.method_7611(ClaimAnchorBlockEntity.ESSENCE_SLOT).method_7677().method_7960()) {
                String configuredEssenceId = ClaimConfig.getInstance().getEssenceItemId();
                class_1799 essenceStack;

                try {
                    // The configured id decides which item is shown; an unparsable id or any
                    // exception falls back to the mod's own essence item.
                    class_2960 essenceId = class_2960.method_12829(configuredEssenceId);
                    if (essenceId != null) {
                        essenceStack = new class_1799(class_7923.field_41178.method_10223(essenceId));
                    } else {
                        essenceStack = ModItems.CLAIM_ESSENCE.method_7854();
                    }
                } catch (Exception e) {
                    essenceStack = ModItems.CLAIM_ESSENCE.method_7854();
                }

                context.method_51427(essenceStack, x + 15, y + 76);
            }
        }

        // Repeated here so the tier placeholders are faded even when the essence block above is
        // skipped.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.3F);

        // These positions match the upgrade slots the handler places at (134,76) and (152,76).
        if (field_2797.method_7611(ClaimAnchorBlockEntity.TIER1_SLOT_INDEX).method_7677().method_7960()) {
            context.method_51427(ModItems.CLAIM_UPGRADE_TIER1.method_7854(), x + 134, y + 76);
        }

        if (field_2797.method_7611(ClaimAnchorBlockEntity.TIER2_SLOT_INDEX).method_7677().method_7960()) {
            context.method_51427(ModItems.CLAIM_UPGRADE_TIER2.method_7854(), x + 152, y + 76);
        }

        // Restores the default blend and colour so later drawing is not translucent.
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Titles use the offsets set in method_25426; all text here is in panel-relative
        // coordinates.
        context.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0x404040, false);
        context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0x404040, false);

        // The owner and duration lines need the block entity, so without one only the titles
        // appear.
        ClaimAnchorBlockEntity blockEntity = field_2797.getBlockEntity();
        if (blockEntity != null) {
            context.method_51439(this.field_22793, class_2561.method_43470("Owner: " + cachedOwnerName), 8, 25, 0x404040, false);

            if (ClaimConfig.getInstance().isEssenceSystemEnabled()) {
                ClaimConfig config = ClaimConfig.getInstance();
                double essenceAmount = field_2797.getEssenceLevel();
                double consumptionAmount = config.getEssenceConsumptionAmount();
                int ticksPerInterval = config.getEssenceConsumptionInterval();

                // Remaining time in ticks is essence divided by the cost per interval, times the
                // interval length; for example, 100 essence at 5 per 1200-tick interval gives 20
                // intervals, or 24000 ticks.
                double intervalsRemaining = essenceAmount / consumptionAmount;
                double ticksRemaining = intervalsRemaining * ticksPerInterval;

                String durationText = DurationFormatter.formatTickDuration(ticksRemaining);

                context.method_51439(this.field_22793, class_2561.method_43470("Duration: " + durationText), 8, 35, 0x404040, false);
            }
        }

        // The panel origin is recomputed so that screen-space mouse positions can be turned into
        // panel-relative tooltip positions.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // This is a hit test on the 16×16 essence slot area, and the tooltip shows only while that
        // slot is empty and the essence system is on.
        if (ClaimConfig.getInstance().isEssenceSystemEnabled() &&
            this.method_2378(15, 76, 16, 16, mouseX, mouseY) &&
            field_2797.method_7611(ClaimAnchorBlockEntity.ESSENCE_SLOT).method_7677().method_7960()) {
            // The default name stays in place when the id does not parse or the lookup throws.
            String configuredEssenceId = ClaimConfig.getInstance().getEssenceItemId();
            String essenceName = "Claim Essence";

            try {
                class_2960 essenceId = class_2960.method_12829(configuredEssenceId);
                if (essenceId != null) {
                    class_1799 essenceStack = new class_1799(class_7923.field_41178.method_10223(essenceId));
                    essenceName = essenceStack.method_7964().getString();
                }
            } catch (Exception e) {
                essenceName = "Claim Essence";
            }

            // The panel origin is subtracted because text in this method is drawn relative to the
            // panel.
            context.method_51438(this.field_22793,
                class_2561.method_43469("gui.welnevel.claim_anchor.essence_slot", essenceName),
                mouseX - x, mouseY - y);
        }

        // Tier tooltips follow the same empty-slot rule as the faded placeholders.
        if (this.method_2378(134, 76, 16, 16, mouseX, mouseY) &&
            field_2797.method_7611(ClaimAnchorBlockEntity.TIER1_SLOT_INDEX).method_7677().method_7960()) {
            context.method_51438(this.field_22793,
                class_2561.method_43471("gui.welnevel.claim_anchor.tier1_slot"),
                mouseX - x, mouseY - y);
        }

        if (this.method_2378(152, 76, 16, 16, mouseX, mouseY) &&
            field_2797.method_7611(ClaimAnchorBlockEntity.TIER2_SLOT_INDEX).method_7677().method_7960()) {
            context.method_51438(this.field_22793,
                class_2561.method_43471("gui.welnevel.claim_anchor.tier2_slot"),
                mouseX - x, mouseY - y);
        }

        // The bounds are inclusive on both ends, giving an 86×11 hover area. The maximum shown
        // here comes from the handler's property, not from the config value used for the fill.
        if (ClaimConfig.getInstance().isEssenceSystemEnabled() &&
            mouseX >= x + ESSENCE_BAR_X && mouseX <= x + ESSENCE_BAR_X + ESSENCE_BAR_WIDTH &&
            mouseY >= y + ESSENCE_BAR_Y && mouseY <= y + ESSENCE_BAR_Y + ESSENCE_BAR_HEIGHT) {
            int essenceLevel = field_2797.getEssenceLevel();
            int maxEssence = field_2797.getMaxEssenceLevel();
            context.method_51438(this.field_22793,
                class_2561.method_43469("gui.welnevel.claim_anchor.essence_level", essenceLevel, maxEssence),
                mouseX - x, mouseY - y);
        }
    }
}
