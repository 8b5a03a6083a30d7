// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** VoxelShape, reduced to a single box (null = empty), in block-local coordinates. */
public class class_265 {
    /**
     * One box only; Minecraft's shapes can hold several.
     */
    private final class_238 box;

    public class_265(class_238 box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean method_1110() {
        return box == null;
    }

    /** getBoundingBox; throws on an empty shape like vanilla */
    public class_238 method_1107() {
        if (box == null) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return box;
    }

    @Override
    public String toString() {
        return "VoxelShape[" + (box == null ? "empty" : box) + "]";
    }
}
