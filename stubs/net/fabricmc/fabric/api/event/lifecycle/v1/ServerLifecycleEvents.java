// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.minecraft.*;

public final class ServerLifecycleEvents {
}
