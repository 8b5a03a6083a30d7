/*
 * Sends one player a packet on the claim_upgrade_update channel holding a block position and two
 * tier flags.
 */
package com.welnevel.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class ClaimUpgradeUpdatePacket {
    public static final class_2960 ID = new class_2960("welnevel", "claim_upgrade_update");

    public static void send(class_3222 player, class_2338 pos, boolean hasTier1, boolean hasTier2) {
        class_2540 buf = PacketByteBufs.create();
        // Written as position, tier 1, tier 2; a receiver must read them in this order.
        buf.method_10807(pos);
        buf.writeBoolean(hasTier1);
        buf.writeBoolean(hasTier2);
        ServerPlayNetworking.send(player, ID, buf);
    }

    public static void register() {
    }
}
