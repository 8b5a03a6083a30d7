// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    private StringArgumentType() {
    }

    /** A single word of letters, digits and _-.+ (may be empty, as in Brigadier). */
    public static ArgumentType<String> word() {
        return reader -> reader.readUnquotedString();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
