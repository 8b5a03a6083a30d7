package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2358;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 火災保護 Mixin。
 * <p>
 * FireBlock の周期処理 (scheduledTick) をフックし、
 * 火災が隣接ブロックに延焼するタイミングでクレーム境界をまたぐ延焼を
 * 設定値に応じて抑制します。
 * </p>
 * <p>
 * 判定ポイント:
 * <ol>
 * <li>自ブロックがクレーム内なら通常挙動 (処理抑制しない)</li>
 * <li>隣接ブロックがクレーム内の場合、AdminClaim の個別設定 or 全体 Config
 * を参照
 * </li>
 * <li>境界をまたぐ延焼を防止キャンセルする</li>
 * </ol>
 * </p>
 * 
 */
@Mixin(class_2358.class)
public abstract class FireProtectionMixin {

    /**
     * FireBlock の {@code scheduledTick} をフック。
     * 自ブロック / 隣接ブロックの保護状態を確認し、条件に応じてキャンセル。
     * サーバー側のみ処理。
     */
    @Inject(method = "scheduledTick", at = @At("HEAD"), cancellable = true)
    private void onScheduledTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        // クライアント側は処理しない
        if (world.field_9236)
            return;

        // ワールドが保護対象外なら早期脱出
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            // Unprotected positions keep full vanilla fire behaviour.
            return;
        }

        // 自ブロックがクレーム内かチェック
        Optional<Claim> fireClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        // Fire inside a claim is never suppressed; only fire outside claims is checked against
        // neighbours.
        if (fireClaim.isEmpty()) {
            // クレーム外の火から隣接クレームへの延焼を抑制
            for (class_2350 direction : class_2350.values()) {
                // All six faces are checked, so a claim touching above or below also counts.
                class_2338 adjacentPos = pos.method_10093(direction);
                Optional<Claim> adjacentClaim = Welnevel.CLAIM_MANAGER.getClaimAt(adjacentPos);

                if (adjacentClaim.isPresent()) {
                    boolean preventFireSpread = false;
                    // Admin claims use their own setting, which can permit spread even when the
                    // global setting prevents it.
                    if (adjacentClaim.get().isAdmin()) {
                        AdminClaim adminClaim = (AdminClaim) adjacentClaim.get();
                        preventFireSpread = adminClaim.getConfig().isPreventFireSpreadAcrossClaim();
                    } else {
                        preventFireSpread = ClaimConfig.getInstance().isPreventFireSpreadAcrossClaim();
                    }

                    if (preventFireSpread) {
                        // Cancelling the whole tick also skips the fire's own rescheduling, so its
                        // next tick is scheduled here as the fire would (30 to 39 ticks); it ages
                        // and burns out again once spread is allowed.
                        world.method_39279(pos, state.method_26204(), 30 + random.method_43048(10));
                        ci.cancel();
                        return;
                    }
                }
            }
        }
    }
}
