/*
 * Blocks a player's bucket placement, at the HEAD of "placeFluid", when the target block or nearby
 * claim ground is one the player may not build in. Non-class_3222 players, a set field_9236 world
 * flag, players passing the bypass level and a disabled isPreventFluidFlowIntoClaim setting all
 * leave vanilla alone. A claim at the target itself is checked for PLACE_BLOCKS first; then every
 * offset within the configured radius is looked up through CLAIM_MANAGER and the first denying
 * claim ends the call. A denial messages the player and makes the method return false.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1755;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 液体設置制御 Mixin（BucketItem#placeFluid をフック）。
 * <p>
 * 直接バケットで液体を設置する行為を監視し、以下を制御:
 * <ol>
 * <li>バケツを直接クレーム内へ設置可能かの判定（非権限者ブロック）</li>
 * <li>クレーム近傍設置時の権限チェック＋保護半径拡張ロジック</li>
 * </ol>
 * 保護判定基準:
 * <ul>
 * <li>通常 Claim: Config 設定値に従い半径保護</li>
 * <li>AdminClaim: 個別設定優先</li>
 * </ul>
 * クライアント側は制御しない。高権限プレイヤーはバイパス。
 * </p>
 * 
 */
@Mixin(class_1755.class)
public class FluidPlacementMixin {
    /**
     * プレイヤーが液体バケットで設置を試みた時に発火。
     *
     * @param player    使用主体
     * @param world     ワールド（サーバー）
     * @param pos       設置対象位置
     * @param hitResult レイキャスト結果
     * @param cir       既存の返値（拡張 / キャンセル制御）
     */
    @Inject(method = "placeFluid", at = @At("HEAD"), cancellable = true)
    private void onPlaceFluid(class_1657 player, class_1937 world, class_2338 pos, class_3965 hitResult,
            CallbackInfoReturnable<Boolean> cir) {
        // クライアント上のプレディクションは無視
        if (world.field_9236)
            return;
        // The pattern binding supplies serverPlayer for the bypass check, the permission checks
        // and the messages.
        if (!(player instanceof class_3222 serverPlayer))
            return;

        // The global config supplies the bypass level, the on/off switch and the default radius;
        // admin claims read their own radius further down.
        ClaimConfig config = ClaimConfig.getInstance();

        // 高権限バイパス
        if (serverPlayer.method_5687(config.getMinPermissionLevelToBypass()))
            return;

        // 機能自体が無効なら終了
        if (!config.isPreventFluidFlowIntoClaim())
            return;

        // 実際の設置位置（水を含める対象ブロック、または面に隣接する位置）
        class_2338 placePos = pos;

        // 直接該当ブロックがクレーム内か判定
        Optional<Claim> directClaim = Welnevel.CLAIM_MANAGER.getClaimAt(placePos);
        // A permitted player here still goes through the radius scan, which sees this same claim
        // again at offset 0,0,0 and allows it again.
        if (directClaim.isPresent()) {
            // 権限なければ拒否
            if (!Welnevel.CLAIM_MANAGER.canInteract(
                    serverPlayer,
                    directClaim.get(),
                    ClaimPermission.PLACE_BLOCKS)) {
                serverPlayer.method_7353(
                        class_2561.method_43470("You don't have permission to place fluids in this claim!")
                                .method_27692(class_124.field_1061),
                        true);
                // Setting the return value cancels the original placement, so the caller sees
                // false.
                cir.setReturnValue(false);
                return;
            }
        }

        // 保護半径判定
        int radius = config.getFluidPlacementProtectionRadius();
        // A radius of 0 or less means only the target block was checked, so admin-claim radii are
        // never consulted then.
        if (radius <= 0)
            return; // 半径 0 以下は単一ブロック処理（上で判定済み）

        // 半径探索範囲スキャン（簡易立体）
        for (int y = -radius; y <= radius; y++) {
            // The loops visit (2r+1)^3 offsets, 343 for radius 3, with a claim lookup for each
            // offset inside the sphere.
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // 球内判定
                    if (x * x + y * y + z * z <= radius * radius) {
                        // Offsets are applied to placePos, the block the fluid goes into.
                        class_2338 checkPos = placePos.method_10069(x, y, z);
                        // Nothing is cached between offsets, so a large claim is looked up again
                        // at each of its covered offsets.
                        Optional<Claim> nearbyClaim = Welnevel.CLAIM_MANAGER.getClaimAt(checkPos);
                        if (nearbyClaim.isPresent()) {
                            // AdminClaim の場合は個別設定優先
                            int claimRadius = radius;
                            // Admin claims replace the global radius with their own; a value of 0
                            // or less skips only this offset.
                            if (nearbyClaim.get().isAdmin()) {
                                AdminClaim adminClaim = (AdminClaim) nearbyClaim.get();
                                claimRadius = adminClaim.getConfig().getFluidPlacementProtectionRadius();
                                if (claimRadius <= 0)
                                    continue; // 該当 AdminClaim では半径保護無効
                            }

                            // 距離判定（直感的に球拡張）
                            double distance = Math.sqrt(
                                    Math.pow(placePos.method_10263() - checkPos.method_10263(), 2) +
                                            Math.pow(placePos.method_10264() - checkPos.method_10264(), 2) +
                                            Math.pow(placePos.method_10260() - checkPos.method_10260(), 2));

                            // The distance equals the length of the offset, so with the global
                            // radius this test never fails; it only rejects for a smaller admin
                            // radius, e.g. admin radius 1 at offset (1,1,0) gives 1.414 and is
                            // skipped. An admin radius larger than the global one is still limited
                            // by the scan bounds.
                            if (distance > claimRadius)
                                continue;

                            // 権限がなければ拒否
                            if (!Welnevel.CLAIM_MANAGER.canInteract(
                                    serverPlayer,
                                    nearbyClaim.get(),
                                    ClaimPermission.PLACE_BLOCKS)) {
                                // The message shows the radius that applied, the admin claim's own
                                // when it came from one.
                                serverPlayer.method_7353(
                                        class_2561.method_43470("You cannot place fluids within " + claimRadius
                                                + " blocks of this claim!")
                                                .method_27692(class_124.field_1061),
                                        true);
                                // Returns on the first denying claim found, in y, then x, then z
                                // order, so later offsets are never checked.
                                cir.setReturnValue(false);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
