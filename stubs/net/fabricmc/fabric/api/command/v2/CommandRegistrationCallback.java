// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.fabricmc.fabric.api.command.v2;

import net.minecraft.*;

public interface CommandRegistrationCallback {
}
