// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** RepeaterBlock */
public class class_2462 extends class_2248 {
    public class_2462(class_4970.class_2251 settings) {
        super(settings);
    }
}
