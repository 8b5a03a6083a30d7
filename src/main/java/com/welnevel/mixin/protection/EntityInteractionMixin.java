/*
 * Applies claim protection to right-click interactions with a class_1297 through two HEAD
 * injections, one on "interactAt" and one on "interact", which run the same checks in the same
 * order. Each check returns early so the vanilla method runs: a set field_9236 world flag, a
 * player that is not a class_3222, a player passing method_5687 at the configured bypass level, a
 * position ClaimProtectionUtil excludes, no claim at the entity's position, or
 * EntityProtectionHelper declining to protect. Only when all of these pass and the shared
 * CLAIM_MANAGER denies INTERACT_ENTITIES does the handler warn the player and replace the return
 * value with field_5814.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * メイン Mixin。
 *
 * <p>
 * プレイヤーによるエンティティへの右クリック（{@code Entity.interactAt} 系）
 * および Entity.interact に対して、
 * 座標ベースの共通保護ロジックを適用します。
 * </p>
 * <p>
 * 設計方針:
 * <ul>
 * <li>{@code Entity} レベルでフックし、全派生クラスを包括</li>
 * <li>各 Mixin の変更を最小限に留める（ロジックはヘルパー側）</li>
 * <li>クライアント / サーバー判定を厳格に実施</li>
 * </ul>
 * </p>
 *
 */
@Mixin(class_1297.class)
public class EntityInteractionMixin {

    /**
     * プレイヤーによるエンティティへの右クリック（初期フェーズ）をフックして
     * 保護判定を行います。
     * <p>
     * ここでのロジック:
     * <ol>
     * <li>サーバー側でのみ動作（クライアント側はスキップ）</li>
     * <li>操作主体がプレイヤーであるかを判定</li>
     * <li>対象エンティティの座標から該当 Claim を特定</li>
     * <li>{@link EntityProtectionHelper} の詳細判定を通過した場合のみキャンセル</li>
     * </ol>
     * </p>
     *
     * @param player    操作主体
     * @param hitPos    ヒット位置ローカル座標
     * @param hand      操作される手
     * @param cir       コールバック返値
     */
    @Inject(method = "interactAt", at = @At("HEAD"), cancellable = true)
    private void onInteractAt(class_1657 player, class_243 hitPos, class_1268 hand,
            CallbackInfoReturnable<class_1269> cir) {
        // The double cast through Object is the Mixin idiom for reaching the target instance,
        // because the mixin class is not a subtype of class_1297 when compiled.
        class_1297 entity = (class_1297) (Object) this;

        // サーバー側のみ処理
        if (entity.method_37908().field_9236 || !(player instanceof class_3222))
            return;

        // 設定: バイパス権限チェック
        ClaimConfig config = ClaimConfig.getInstance();
        // The bypass check comes before the debug log, so players at or above the configured level
        // leave no log line at all.
        if (player.method_5687(config.getMinPermissionLevelToBypass()))
            return;

        // 初期情報（デバッグ）
        ClaimLogger.logDebug("EntityInteractionMixin.onInteractAt: " +
                entity.method_5864().method_5882() + " " + player.method_5477().getString()
                + " is client: " + entity.method_37908().method_8608());

        // 位置 & Claim 取得
        class_2338 pos = entity.method_24515();
        // The claim is found from the entity's own position via method_24515, not from hitPos;
        // hitPos and hand take no part in the decision.
        if (!ClaimProtectionUtil.shouldCheckProtection(entity.method_37908(), pos))
            return;

        // Empty when no claim covers that position, in which case the interaction is left to
        // vanilla.
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty())
            return;

        Claim claim = optionalClaim.get();
        // 追加ヘルパーによる最終保護判定
        if (!EntityProtectionHelper.shouldProtectEntityFromInteraction(entity, claim, player))
            return;

        // 権限判定
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.INTERACT_ENTITIES)) {
            // The translated message gets the entity type's name as its argument; the second
            // argument true is passed along with it.
            player.method_7353(
                    class_2561.method_43469("message.welnevel.entity_interaction", entity.method_5864().method_5882())
                            .method_27692(class_124.field_1061),
                    true);
            ClaimLogger.logDebug("EntityInteractionMixin.onInteractAt: " +
                    entity.method_5864().method_5882() + " " + player.method_5477().getString()
                    + " interaction blocked");
            // setReturnValue on a CallbackInfoReturnable already cancels the callback, so the
            // original interactAt body is skipped and the caller receives field_5814.
            cir.setReturnValue(class_1269.field_5814);
            cir.cancel();
            return;
        }
        // 権限があれば元の処理を続行
    }

    /**
     * 派生的なインタラクションフェーズ（{@code Entity.interact}）に対してのフック。
     * <p>
     * {@link #onInteractAt} と同じ保護判定ロジックの再適用を行い、
     * フェーズの抜け漏れを防ぎます。
     * </p>
     */
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1268 hand,
            CallbackInfoReturnable<class_1269> cir) {
        // Same gate sequence as onInteractAt, for calls that reach "interact" directly; each
        // handler checks independently of the other.
        class_1297 entity = (class_1297) (Object) this;

        // サーバー側のみ処理
        if (entity.method_37908().field_9236 || !(player instanceof class_3222))
            return;

        // 設定: バイパス権限チェック
        ClaimConfig config = ClaimConfig.getInstance();
        if (player.method_5687(config.getMinPermissionLevelToBypass()))
            return;

        // 初期情報（デバッグ）
        ClaimLogger.logDebug("EntityInteractionMixin.onInteract: " +
                entity.method_5864().method_5882() + " " + player.method_5477().getString()
                + " is client: " + entity.method_37908().method_8608());

        // As in onInteractAt, the entity's position decides the claim, so the player's own
        // position plays no part.
        class_2338 entityPos = entity.method_24515();

        if (!ClaimProtectionUtil.shouldCheckProtection(entity.method_37908(), entityPos))
            return;

        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(entityPos);
        if (optionalClaim.isEmpty())
            return;

        // EntityProtectionHelper runs before the permission check, so an entity it declines to
        // protect is never checked against INTERACT_ENTITIES.
        Claim claim = optionalClaim.get();

        // 追加ヘルパーによる最終保護判定
        if (!EntityProtectionHelper.shouldProtectEntityFromInteraction(entity, claim, player))
            return;

        // 権限判定
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.INTERACT_ENTITIES)) {
            player.method_7353(
                    class_2561.method_43469("message.welnevel.entity_interaction", entity.method_5864().method_5882())
                            .method_27692(class_124.field_1061),
                    true);
            ClaimLogger.logDebug("EntityInteractionMixin.onInteract: " +
                    entity.method_5864().method_5882() + " " + player.method_5477().getString()
                    + " interaction blocked");
            // No separate cancel() is needed here because setReturnValue cancels the injected
            // method on its own.
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
        // A permitted player is left to the entity's own interact logic.
    }
}
