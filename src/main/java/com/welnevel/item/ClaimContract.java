/*
 * An item that records the UUID of the first player who uses it, stored in its stack NBT under the
 * Signature key, then marks the stack with a hidden level-1 enchantment. Later uses return early,
 * and the tooltip turns the stored UUID back into a player name.
 */
package com.welnevel.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class ClaimContract extends class_1792 {
    private static final String Signature = "Signature";

    public ClaimContract(class_1792.class_1793 settings) {
        super(settings);
    }

    public void setPlayerUUID(class_1799 stack, String uuid) {
        class_2487 nbt = stack.method_7948();
        nbt.method_10582(Signature,uuid);
    }

    public String getPlayerUUID(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // An empty string stands for unsigned, which the tooltip checks with isEmpty().
        return nbt != null ? nbt.method_10558(Signature) : "";

    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // Any NBT at all counts as already signed, not only a signature; since signing adds NBT,
        // every later use takes this branch.
        if (player.method_5998(hand).method_7969() != null) {
            return class_1271.method_22431(player.method_5998(hand));
        }
        // Get the player UUID
        String uuid = player.method_5667().toString();

        // Set the UUID in the item stack
        setPlayerUUID(player.method_5998(hand), uuid);

        player.method_7353(class_2561.method_43471("message.welnevel.contract_signed").method_27692(class_124.field_1060), true);

        // Fetched again from the hand so that the enchantment lands on the same stack that now
        // holds the signature.
        class_1799 itemStack = player.method_5998(hand);
            // Enchant the signed contract
        itemStack.method_7978(class_1893.field_9103, 1);
            // Hide the enchantment tooltip
        itemStack.method_30268(class_1799.class_5422.field_25768);
        return class_1271.method_22427(player.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
            String uuid = getPlayerUUID(stack);
            if (!uuid.isEmpty()) {
                // Convert UUID string back to UUID and get the player name
                class_1657 player = world != null ? world.method_18470(UUID.fromString(uuid)) : null;
                String username = player != null ? player.method_5477().getString() : "Unknown";

                // Add the tooltip showing who signed the contract
                tooltip.add(class_2561.method_43469("welnevel.contract_signed_by", username));
            } else {
                tooltip.add(class_2561.method_43471("welnevel.contract_unsigned"));
            }
    }
}
