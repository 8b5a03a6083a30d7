// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2262 {
    /** Three parsed coordinates, each absolute or relative (~) to the command source's position. */
    public record Coordinates(int x, boolean relX, int y, boolean relY, int z, boolean relZ) {
        public class_2338 resolve(class_2168 source) {
            return new class_2338(
                relX ? (int) Math.floor(source.x + x) : x,
                relY ? (int) Math.floor(source.y + y) : y,
                relZ ? (int) Math.floor(source.z + z) : z);
        }
    }

    public static ArgumentType<Coordinates> method_9698() {
        return class_2262::parse;
    }

    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource());
    }

    /**
     * Only whole numbers and ~ offsets are read, so ~0.5 and ^ local coordinates throw in readInt,
     * unlike Minecraft, which takes decimal offsets after ~ and ^ on all three axes.
     */
    private static Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw reader.error("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            if (!reader.canRead()) {
                reader.setCursor(start);
                throw reader.error("Incomplete (expected 3 coordinates)");
            }
            if (reader.peek() == '~') {
                reader.skip();
                relative[i] = true;
                values[i] = reader.canRead() && reader.peek() != ' ' ? reader.readInt() : 0;
            } else {
                values[i] = reader.readInt();
            }
        }
        return new Coordinates(values[0], relative[0], values[1], relative[1], values[2], relative[2]);
    }
}
