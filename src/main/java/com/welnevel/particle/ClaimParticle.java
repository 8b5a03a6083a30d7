/*
 * Passes a colour vector and scale unchanged to the class_2390 constructor.
 */
package com.welnevel.particle;

import net.minecraft.class_2390;

import org.joml.Vector3f;

public class ClaimParticle extends class_2390 {
    public ClaimParticle(Vector3f color, float scale) {
        super(color, scale);
    }
}
