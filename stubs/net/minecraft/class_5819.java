// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** Random; the stand-in implementation is backed by java.util.Random. */
public interface class_5819 {
    /** nextDouble */
    double method_43058();

    /** nextFloat */
    float method_43057();

    /** nextInt(bound) */
    int method_43048(int bound);

    /** create() */
    static class_5819 method_43047() {
        return new Backed(new java.util.Random());
    }

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        return new Backed(new java.util.Random(seed));
    }

    final class Backed implements class_5819 {
        private final java.util.Random random;

        public Backed(java.util.Random random) {
            this.random = random;
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }
    }
}
