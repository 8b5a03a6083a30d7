// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** CropBlock */
public class class_2302 extends class_2248 {
    /**
     * No AGE property, unlike Minecraft's crop.
     */
    public class_2302(class_4970.class_2251 settings) {
        super(settings);
    }
}
