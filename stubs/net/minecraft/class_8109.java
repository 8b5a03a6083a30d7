// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** DamageSources: the damage sources an entity's world hands out. */
public class class_8109 {
    /** fall: no source entity, no attacker */
    public class_1282 method_48827() {
        return new class_1282(null, null);
    }
}
