// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.fabricmc.api;

import net.minecraft.*;

public enum EnvType {
    ;
}
