// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier.arguments;

import net.minecraft.*;

public class StringArgumentType {
}
