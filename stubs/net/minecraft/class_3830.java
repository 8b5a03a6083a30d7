// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** SweetBerryBushBlock */
public class class_3830 extends class_2248 {
    public class_3830(class_4970.class_2251 settings) {
        super(settings);
    }
}
