// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** Two-block-high plant (the mod treats it like a door: base plus the position above) */
public class class_2521 extends class_2248 {
    public class_2521(class_4970.class_2251 settings) {
        super(settings);
    }
}
