package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 畑（作物が植わっている耕地）踏みつけ防止 Mixin。
 * <p>
 * Minecraft のバニラ挙動で耕地を踏んでしまうと作物が失われるため、
 * クレーム内で INTERACT_BLOCKS を持たないプレイヤーの踏みつけを無効化します。
 * </p>
 * 
 */
@Mixin(class_2344.class)
public class FarmlandTrampleProtectionMixin {

    /**
     * {@code onLandedUpon} フック：
     * <ol>
     * <li>クライアント側 / 既にキャンセル済み処理は無視</li>
     * <li>プレイヤー以外（モブなど）無視</li>
     * <li>保護対象ワールド / ブロックか判定</li>
     * <li>Claim を特定し INTERACT_BLOCKS 権限を判定</li>
     * <li>権限なしならキャンセル ＋ 警告メッセージ</li>
     * </ol>
     */
    @Inject(method = "onLandedUpon", at = @At("HEAD"), cancellable = true)
    private void onFarmlandTrample(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance,
            CallbackInfo ci) {
        // クライアントはスキップ
        if (world.field_9236)
            return;
        // プレイヤー以外はスキップ
        if (!(entity instanceof class_3222))
            return;

        // Config is fetched per call so changes take effect without reload of the mixin.
        ClaimConfig config = ClaimConfig.getInstance();

        // 高権限（Config設定）バイパス
        if ((entity instanceof class_3222 player && player.method_5687(config.getMinPermissionLevelToBypass()))) {
            // The player type was checked above, so this pattern match always binds.
            return;
        }

        // 既にフローがキャンセルされていれば再処理回避
        if (ci.isCancelled())
            return;

        // ワールド保護前チェック
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos))
            return;

        // Claim 特定
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        // Trampling outside any claim is never blocked here.
        if (optionalClaim.isEmpty())
            return;
        Claim claim = optionalClaim.get();

        // ブロック保護対象か（追加ヘルパー判定）
        if (!BlockUtil.isBlockProtectedForInteraction(pos, world))
            return;

        // 権限判定（INTERACT_BLOCKS）
        if (Welnevel.CLAIM_MANAGER.canInteract((class_3222) entity, claim, pos, ClaimPermission.INTERACT_BLOCKS))
            return;

        // 無権限: メッセージ & キャンセル
        if (entity instanceof class_3222 player) {
            // Action-bar message; sent on every blocked landing, with no cooldown.
            player.method_7353(class_2561.method_43471("message.welnevel.farmland_trample").method_27692(class_124.field_1061),
                    true);
        }
        // Cancelling at HEAD skips the whole vanilla landing handler, so its fall-damage call is
        // made here before the farmland change is cancelled.
        entity.method_5747(fallDistance, 1.0F, entity.method_48923().method_48827());
        ci.cancel();
    }
}
