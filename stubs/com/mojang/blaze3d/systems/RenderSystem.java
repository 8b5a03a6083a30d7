// Stand-in for the host (Minecraft client GUI): called members only.
package com.mojang.blaze3d.systems;

import net.minecraft.*;

public final class RenderSystem {
}
