// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_2191 {
    /** A parsed player name (or @s / @a), resolved against the online players when read. */
    public record Selector(String text) {
        public Collection<GameProfile> resolve(class_2168 source) throws CommandSyntaxException {
            List<GameProfile> profiles = new ArrayList<>();
            // Only @s and @a work here, unlike the real argument, which takes any player selector
            // such as @p or @r.
            if (text.equals("@s")) {
                if (source.method_44023() != null) {
                    profiles.add(profileOf(source.method_44023()));
                }
            } else {
                // Names match online players only, ignoring case, while the real argument also
                // finds offline players in the server's profile cache.
                for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                    if (text.equals("@a") || player.method_5477().getString().equalsIgnoreCase(text)) {
                        profiles.add(profileOf(player));
                    }
                }
            }
            if (profiles.isEmpty()) {
                throw new CommandSyntaxException(text.startsWith("@") ? "No player was found" : "Unknown player");
            }
            return profiles;
        }
    }

    public static ArgumentType<Selector> method_9329() {
        return class_2191::parse;
    }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).resolve(context.getSource());
    }

    private static GameProfile profileOf(class_3222 player) {
        return new GameProfile(player.method_5667(), player.method_5477().getString());
    }

    private static Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.startsWith("@") && !text.equals("@s") && !text.equals("@a")) {
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + text + "'");
        }
        return new Selector(text);
    }
}
