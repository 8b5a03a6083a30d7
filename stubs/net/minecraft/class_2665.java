// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** PistonBlock */
public class class_2665 extends class_2248 {
    private final boolean sticky;

    public class_2665(boolean sticky, class_4970.class_2251 settings) {
        super(settings);
        this.sticky = sticky;
    }

    /** Whether this is a sticky piston. */
    public boolean isSticky() {
        return sticky;
    }
}
