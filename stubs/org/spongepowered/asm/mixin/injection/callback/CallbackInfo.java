// Stand-in for the host (Minecraft / Fabric core): called members only.
package org.spongepowered.asm.mixin.injection.callback;

import net.minecraft.*;

public class CallbackInfo {
}
