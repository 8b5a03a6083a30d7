// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** Properties: the shared block state properties used here. */
public class class_2741 {
    private class_2741() {
    }

    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = class_2753.method_11845("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** FACING (all six directions) */
    public static final class_2753 field_12525 = class_2753.method_11845("facing", class_2350.values());
    /** HOPPER_FACING (no up) */
    public static final class_2753 field_12545 = class_2753.method_11845("facing",
            class_2350.field_11033, class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** DOUBLE_BLOCK_HALF */
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    /** BED_PART */
    public static final class_2754<class_2742> field_12483 = class_2754.method_11850("part", class_2742.class);
}
