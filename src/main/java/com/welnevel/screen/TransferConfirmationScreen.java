package com.welnevel.screen;

import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_757;

/**
 * Client screen that asks the player to confirm a claim transfer. Confirming sends the anchor
 * position and the new owner UUID to the server. Refusing only closes the screen.
 */
public class TransferConfirmationScreen extends class_465<TransferConfirmationScreenHandler> {
    private static final class_2960 TEXTURE = new class_2960("welnevel", "textures/gui/claim_transfer.png");
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 70;

    private UUID newOwnerUUID;
    private String newOwnerName;
    private class_1657 player;
    private InvisibleButton confirmButton;
    private InvisibleButton refuseButton;
    private ClaimAnchorBlockEntity claimAnchorBlockEntity;
    public TransferConfirmationScreen(TransferConfirmationScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Both fields take the texture size, so the centering in init and the background draw use
        // a 176x70 panel.
        this.field_2792 = TEXTURE_WIDTH;
        this.field_2779 = TEXTURE_HEIGHT;
        this.newOwnerUUID = handler.getNewOwnerUUID();
        this.claimAnchorBlockEntity = handler.getBlockEntity();
        this.player = inventory.field_7546;
        // The name is looked up once, here, among players loaded in the client world. A new owner
        // who is not loaded shows as "Offline Player", and the label is not refreshed while the
        // screen stays open. With no new owner UUID (opening flag false) there is no one to look up.
        class_1657 newOwnerPlayer = this.newOwnerUUID == null ? null : inventory.field_7546.method_37908().method_18470(this.newOwnerUUID);
        // get newOwnerName string
        if (newOwnerPlayer != null) {
            this.newOwnerName = newOwnerPlayer.method_5477().getString();
        } else {
            this.newOwnerName = "Offline Player";
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.field_25268 = 5; // Vertical position for the title

        // Centers the panel. Example: a 480-wide window gives x = (480 - 176) / 2 = 152.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Position buttons at the bottom
        this.confirmButton = this.method_37063(new InvisibleButton(x + 56, y + 43, 17, 17, 
            button -> this.onConfirm()));
        this.confirmButton.setTooltip(class_2561.method_43471("gui.welnevel.claim_transfer.confirmButton"));

        this.refuseButton = this.method_37063(new InvisibleButton(x + 104, y + 43, 17, 17, 
            button -> this.method_25419()));
        this.refuseButton.setTooltip(class_2561.method_43471("gui.welnevel.claim_transfer.refuseButton"));

    }

    /**
     * The new owner must still be loaded in the client world when the player clicks. If not, a red
     * failure message goes to the action bar and the screen stays open.
     */
    private void onConfirm() {
        // Send a packet to the server to confirm the transfer

       if (player == null) return;
        
        // get newOwner from uuid
        class_1657 newOwner = newOwnerUUID == null ? null : player.method_37908().method_18470(newOwnerUUID);
        // get the claim anchor block entity
        ClaimAnchorBlockEntity blockEntity = this.field_2797.getBlockEntity();
        // The handler only has a block entity if one was found at the position when the screen
        // opened.
        if (blockEntity == null) {
            player.method_7353(class_2561.method_43471("message.welnevel.claim_transfer_failed").method_27692(class_124.field_1061), true);
            return;
        }
        if (newOwner == null) {
            player.method_7353(class_2561.method_43471("message.welnevel.claim_transfer_failed").method_27692(class_124.field_1061), true);
            return;
        }

        // confirm the transfer using packet to server
        class_2540 buf = PacketByteBufs.create();
        // Write order is position first, then UUID. The server receiver for
        // "welnevel:confirm_transfer" must read them in the same order.
        buf.method_10807(blockEntity.method_11016()); 
        buf.method_10797(newOwnerUUID);
        
        ClientPlayNetworking.send(new class_2960("welnevel", "confirm_transfer"), buf);
        
        // Close the screen
        this.method_25419();
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, TEXTURE);
        
        // Draw the background
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        // The texture size is passed as the region size, so texels map 1:1 from the texture
        // origin.
        context.method_25290(TEXTURE, x, y, 0.0f, 0.0f, this.field_2792, this.field_2779, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Draw the title
        context.method_51439(
            this.field_22793, 
            class_2561.method_43471("gui.welnevel.claim_transfer.confirm_question_part1"), 
            this.field_25267, 
            this.field_25268, 
            0x404040, 
            false
        );

        // Each question line is indented 16 px further and placed 12 px lower than the one before
        // it, so part3 sits at +32, +24.
        context.method_51439(
            this.field_22793,
            class_2561.method_43471("gui.welnevel.claim_transfer.confirm_question_part2"),
            this.field_25267+16,
            this.field_25268+12,
            0x404040,
            false
        );

        // The resolved name, or "Offline Player", fills the translation argument.
        context.method_51439(
            this.field_22793,
            class_2561.method_43469("gui.welnevel.claim_transfer.confirm_question_part3", new Object[]{newOwnerName}), 
            this.field_25267+32,
            this.field_25268+24,
            0x404040,
            false
        );
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        
        return false;
    }
}
