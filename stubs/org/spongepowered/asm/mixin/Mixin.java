// Stand-in for the host (Minecraft / Fabric core): called members only.
package org.spongepowered.asm.mixin;

import net.minecraft.*;

public @interface Mixin {
}
