// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** BoneMealItem. */
public class class_1752 extends class_1792 {
    /**
     * Using it on a block does nothing here, unlike vanilla, which makes things grow.
     */
    public class_1752(class_1792.class_1793 settings) {
        super(settings);
    }
}
