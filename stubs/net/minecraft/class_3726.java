// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** ShapeContext */
public interface class_3726 {
    /** absent() */
    static class_3726 method_16194() {
        return Absent.INSTANCE;
    }

    final class Absent implements class_3726 {
        static final Absent INSTANCE = new Absent();

        private Absent() {
        }
    }
}
