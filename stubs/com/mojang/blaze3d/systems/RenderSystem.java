// Stand-in for the host (Minecraft client GUI): called members only.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.*;

/**
 * All bodies are empty here; the real calls change rendering state.
 */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void setShader(Supplier<?> shader) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int slot, class_2960 texture) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
