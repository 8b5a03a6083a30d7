// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** DamageSource: the direct source and the attacker (either may be null). */
public class class_1282 {
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_1297 source, class_1297 attacker) {
        this.source = source;
        this.attacker = attacker;
    }

    /** getSource */
    public class_1297 method_5526() {
        return source;
    }

    /** getAttacker */
    public class_1297 method_5529() {
        return attacker;
    }
}
