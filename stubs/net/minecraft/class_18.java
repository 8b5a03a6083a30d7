// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** PersistentState: world-saved data written as {"data": writeNbt(...)} to a .dat file. */
public abstract class class_18 {
    private boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty */
    public void method_80() {
        method_78(true);
    }

    /** setDirty */
    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty */
    public boolean method_79() {
        return dirty;
    }

    /** save(file): writes when dirty, then clears the flag */
    public void method_17919(File file) {
        if (!method_79()) {
            return;
        }
        class_2487 root = new class_2487();
        root.method_10566("data", method_75(new class_2487()));
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            class_2507.method_10634(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save data " + this, e);
        }
        method_78(false);
    }
}
