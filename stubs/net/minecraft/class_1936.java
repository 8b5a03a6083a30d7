// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** WorldAccess: block view plus block changes. */
public interface class_1936 extends class_1922 {
    /** setBlockState(pos, state, flags) */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
