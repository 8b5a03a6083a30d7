/*
 * Cancels explosions that reach into claims and plays a substitute sound and particle effect in
 * their place. At the HEAD of "collectBlocksAndDamageEntities" it estimates a box from field_9190
 * around the centre block, asks the shared CLAIM_MANAGER for overlapping claims, and on any
 * overlap sets protectionTriggered, cancels, and plays the effect. At the HEAD of "affectWorld"
 * the same instance replays the effect if protectionTriggered was set. A static map keyed by
 * centre block limits how often effects play per position across all explosions.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 爆発保護 Mixin。
 * <p>
 * 以下の目的を両立します:
 * <ul>
 * <li>爆発範囲をサーバー側で事前評価し、保護領域を含む場合は早期キャンセル</li>
 * <li>キャンセルされた爆発に対して視覚・聴覚フィードバックを提供（爆発エフェクトと類似）</li>
 * <li>演出頻度のクールダウン制御でパフォーマンスとノイズを抑制</li>
 * <li>複数サウンドと球殻状の粒子による演出</li>
 * </ul>
 * </p>
 * <p>
 * 演出パラメータは {@link ClaimConfig} から取得（粒子スケールや音量・クールダウン）
 * </p>
 * 
 */
@Mixin(class_1927.class)
public abstract class ExplosionMixin {

    /**
     * The world of this explosion; its field_9236 flag and whether it is a class_3218 decide
     * whether any handler here acts.
     */
    @Shadow
    @Final
    private class_1937 field_9187;
    /**
     * field_9195, field_9192 and field_9189 are used as the x, y and z of the explosion centre for
     * the block position, the sounds and the particles.
     */
    @Shadow
    @Final
    private double field_9195;
    @Shadow
    @Final
    private double field_9192;
    @Shadow
    @Final
    private double field_9189;
    /**
     * Feeds both the radius estimate in onExplosionStart and, unchanged, the radius of the
     * particle sphere.
     */
    @Shadow
    @Final
    private float field_9190;
    @Shadow
    @Final
    private boolean field_9186;
    @Shadow
    @Final
    private class_1297 field_9185;

    /**
     * The list this returns is cleared at the start of onExplosionStart when the position is
     * outside protection checking.
     */
    @Shadow
    public abstract List<class_2338> method_8346();

    // 設定取得ヘルパー
    private static final ClaimConfig CONFIG = ClaimConfig.getInstance();
    // 発光用ベースカラー（シールド表現）
    private static final Vector3f SHIELD_COLOR = new Vector3f(0.4f, 0.6f, 1.0f);

    // 処理フェーズでキャンセルしたかどうか（副作用補完用）
    private boolean protectionTriggered = false;

    // 位置ごとの前回演出時間（クールダウン制御用）
    private static final Map<class_2338, Long> lastEffectTime = new HashMap<>();

    /**
     * 爆発開始時のフック: 範囲とクレームの重なりをチェックし、
     * 重なる場合は爆発全体をキャンセルします。
     * <p>
     * 範囲は威力から推定した半径の AABB で重なり判定する概算処理です。
     * </p>
     */
    @Inject(method = "collectBlocksAndDamageEntities", at = @At("HEAD"), cancellable = true)
    private void onExplosionStart(CallbackInfo ci) {
        // クライアント側はスキップ
        if (this.field_9187.field_9236)
            return;

        // 位置決定
        class_2338 explosionPos = new class_2338((int) Math.floor(field_9195), (int) Math.floor(field_9192), (int) Math.floor(field_9189));

        // 世界が保護対象かどうか事前チェック
        if (!ClaimProtectionUtil.shouldCheckProtection(this.field_9187, explosionPos)) {
            // 保護対象外の場合はブロックリストだけ空にして中断
            this.method_8346().clear();
            // Taken before the isPreventExplosion check, so it applies whatever that setting is;
            // the callback is not cancelled, so the original method body still runs.
            return;
        }

        // 設定値: 爆発防止有効か
        if (!CONFIG.isPreventExplosion())
            return;

        // 半径の簡易推定
        double radius = 1.3 * this.field_9190 / 0.225 * 0.3;
        // Box around the centre's block: with power 4 the radius is 1.3*4/0.225*0.3=6.93, the
        // farthest a ray can reach, max corner exclusive via +1.
        class_238 explosionBox = new class_238(
                explosionPos.method_10263() - radius, explosionPos.method_10264() - radius, explosionPos.method_10260() - radius,
                explosionPos.method_10263() + radius + 1, explosionPos.method_10264() + radius + 1, explosionPos.method_10260() + radius + 1);

        // 範囲内の保護クレーム検索
        List<Claim> affectedClaims = Welnevel.CLAIM_MANAGER.findOverlapping(explosionBox);

        // 重なりが存在すれば全ブロック処理をキャンセルしエフェクトのみ再生
        if (!affectedClaims.isEmpty()) {
            // Set before cancelling so the later "affectWorld" hook on this same instance can tell
            // that the explosion was blocked.
            this.protectionTriggered = true;
            // 影響範囲計算を中断（ブロック破壊と衝撃波処理を行わない）
            ci.cancel();
            // Plays at cancellation time; a second call from onAffectWorld for the same centre
            // block is stopped by the cooldown unless the configured cooldown has already passed.
            this.playBlockedExplosionEffects();

            // When no claim overlaps, the callback is left alone and vanilla processing continues.
            return;
        }
    }

    /**
     * ワールドへのダメージ適用直前のフック。
     * 既に触発済みなら再生のみ（キャンセルできないため）。
     */
    @Inject(method = "affectWorld", at = @At("HEAD"))
    private void onAffectWorld(boolean particles, CallbackInfo ci) {
        // Requires a class_3218 world, matching the early return at the top of
        // playBlockedExplosionEffects.
        if (this.protectionTriggered && this.field_9187 instanceof class_3218) {
            // 防御的に再出力（クールダウンで重複は抑制される）
            this.playBlockedExplosionEffects();
        }
    }

    /**
     * キャンセルされた爆発に対するエフェクト再生。
     * <p>
     * サウンドを複数種類重ねて多層の存在感を創出し、
     * 粒子では発光シールド表現とエンチャントグリフを少量混在させる。
     * </p>
     */
    private void playBlockedExplosionEffects() {
        if (!(this.field_9187 instanceof class_3218 serverWorld))
            return;

        // 設定 ON/OFF
        if (!CONFIG.isShowExplosionEffects())
            return;

        // The cooldown key is the centre's block position, so explosions sharing that block share
        // one cooldown entry.
        class_2338 effectPos = new class_2338((int) field_9195, (int) field_9192, (int) field_9189);
        long currentTime = System.currentTimeMillis();

        // 頻発抑制
        if (lastEffectTime.containsKey(effectPos)) {
            long lastTime = lastEffectTime.get(effectPos);
            // Example: with a cooldown of 1000 ms, an effect at t=0 blocks another at the same
            // block until t=1000, when the difference is no longer below the cooldown.
            if (currentTime - lastTime < CONFIG.getExplosionEffectCooldown())
                return;
        }
        // Recorded before any sound or particle is played, so a call that gets this far always
        // refreshes the entry.
        lastEffectTime.put(effectPos, currentTime);

        // メモリ肥大防止クリーンアップ
        if (lastEffectTime.size() > 1000) {
            long expireTime = currentTime - 10000;
            // Pruning runs only once the map exceeds 1000 entries and keeps entries newer than 10
            // seconds, so it can stay above 1000 when many recent entries remain.
            lastEffectTime.entrySet().removeIf(entry -> entry.getValue() < expireTime);
        }

        // 多層サウンド（音量設定で調整）
        serverWorld.method_43128(null, field_9195, field_9192, field_9189, class_3417.field_15152, class_3419.field_15245,
                CONFIG.getExplosionSoundVolume() / 100f * 2.5f, 0.2f);
        // Each sound's volume is the configured percentage divided by 100 times its own factor; at
        // 100 the four sounds get 2.5, 1.6, 1.5 and 1.2.
        serverWorld.method_43128(null, field_9195, field_9192, field_9189, class_3417.field_14833, class_3419.field_15245,
                CONFIG.getExplosionSoundVolume() / 100f * 1.6f, 0.6f);
        serverWorld.method_43128(null, field_9195, field_9192, field_9189, class_3417.field_21891, class_3419.field_15245,
                CONFIG.getExplosionSoundVolume() / 100f * 1.5f, 0.1f);
        serverWorld.method_43128(null, field_9195, field_9192, field_9189, class_3417.field_14891, class_3419.field_15245,
                CONFIG.getExplosionSoundVolume() / 100f * 1.2f, 0.7f);

        // 強度データ
        float scale = CONFIG.getExplosionParticleScale();
        // Uses field_9190 directly rather than the radius estimate, so a value of 4 draws a sphere
        // of radius 4.
        double maxRadius = this.field_9190;

        // 球殻を段階的に展開する発光粒子
        class_2390 shieldParticle = new class_2390(SHIELD_COLOR, scale);
        int rings = 8;
        int particlesPerRing = 16;
        // phi runs over i*PI/8 for i = 0 to 7, so the top point is reached but the bottom point at
        // PI is not, and ring 0 has zero radius, putting all 16 of its particles at the top.
        for (int i = 0; i < rings; i++) {
            double phi = i * Math.PI / rings;
            double ringRadius = maxRadius * Math.sin(phi);
            double height = maxRadius * Math.cos(phi);
            for (int j = 0; j < particlesPerRing; j++) {
                double theta = j * 2 * Math.PI / particlesPerRing;
                double offsetX = ringRadius * Math.cos(theta);
                double offsetZ = ringRadius * Math.sin(theta);
                // 8 rings of 16 give 128 shield particles per effect.
                serverWorld.method_14199(shieldParticle,
                        field_9195 + offsetX, field_9192 + height, field_9189 + offsetZ,
                        1, 0, 0, 0, 0.01);
                // 一部ヒット粒子混ぜ
                if (Math.random() < 0.15) {
                    // Each point has a 15% chance of an extra particle, about 19 per effect on
                    // average.
                    serverWorld.method_14199(class_2398.field_11207,
                            field_9195 + offsetX, field_9192 + height, field_9189 + offsetZ,
                            1, 0, 0, 0, 0.05);
                }
            }
        }
        // 内側エンチャントグリフ散布
        int enchantParticles = (int) (10 * Math.random());
        // (int)(10 * Math.random()) yields 0 to 9 glyph particles.
        for (int i = 0; i < enchantParticles; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Height is taken from 0 up to maxRadius, so glyphs are placed only at or above the
            // centre height.
            double height = Math.random() * maxRadius;
            double distance = Math.random() * maxRadius * 0.8;
            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;
            serverWorld.method_14199(class_2398.field_11215,
                    field_9195 + offsetX, field_9192 + height, field_9189 + offsetZ,
                    1, 0, 0, 0, 0.1);
        }
    }
}
