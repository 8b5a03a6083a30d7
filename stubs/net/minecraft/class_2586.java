// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** BlockEntity: type, position, cached state and the world it was added to. */
public abstract class class_2586 {
    private final class_2591<?> type;
    /** world (null until added to a world) */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    /** removed */
    protected boolean field_11865;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    /** getWorld */
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setWorld */
    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** hasWorld */
    public boolean method_11002() {
        return field_11863 != null;
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** setCachedState */
    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** readNbt */
    public void method_11014(class_2487 nbt) {
    }

    /** writeNbt */
    public void method_11007(class_2487 nbt) {
    }

    /** createNbt: a fresh compound filled by writeNbt */
    public class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    /** markDirty: tells the world its chunk at this position needs saving. */
    public void method_5431() {
        // Unlike Minecraft, no comparator update is sent here; only the chunk is marked for
        // saving.
        if (field_11863 != null) {
            field_11863.method_8524(field_11867);
        }
    }

    /** markRemoved */
    public void method_11012() {
        this.field_11865 = true;
    }

    /** isRemoved */
    public boolean method_11015() {
        return field_11865;
    }
}
