// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier.suggestion;

import net.minecraft.*;

public interface SuggestionProvider<S> {
}
