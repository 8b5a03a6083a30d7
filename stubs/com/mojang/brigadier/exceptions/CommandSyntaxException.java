// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier.exceptions;

import net.minecraft.*;

public class CommandSyntaxException extends Exception {
}
