// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** DropperBlock */
public class class_2325 extends class_2315 {
    /**
     * Gets no block entity, unlike Minecraft's dropper.
     */
    public class_2325(class_4970.class_2251 settings) {
        super(settings);
    }
}
