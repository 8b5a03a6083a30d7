// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** HopperBlockEntity (only what the mod's mixin reads: world and position). */
public class class_2614 extends class_2586 {
    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.field_11888, pos, state);
    }
}
