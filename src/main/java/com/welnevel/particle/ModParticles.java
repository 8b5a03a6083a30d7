/*
 * Provides a register entry point whose body performs no work.
 */
package com.welnevel.particle;

public class ModParticles {
    public static void register() {
    }
}
