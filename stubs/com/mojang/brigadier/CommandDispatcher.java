// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier;

import net.minecraft.*;

public class CommandDispatcher<S> {
}
