// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier.context;

import net.minecraft.*;

public class CommandContext<S> {
}
