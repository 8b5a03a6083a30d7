// Stand-in for the host (Minecraft Text / MutableText): called members only.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_2561 {
    private static final String LANG_RESOURCE = "/assets/welnevel/lang/en_us.json";
    private static final Pattern ARG_FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?)([A-Za-z%])");
    private static Map<String, String> translations;

    /** Literal text, or null for a translatable text. */
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** literal */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, null);
    }

    /** of (null becomes empty) */
    public static class_2561 method_30163(String text) {
        return new class_2561(text == null ? "" : text, null, null);
    }

    /** translatable */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    /** translatable with arguments */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args == null ? new Object[0] : args);
    }

    /** empty */
    public static class_2561 method_43473() {
        return new class_2561("", null, null);
    }

    /** append */
    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** formatted */
    public class_2561 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    /** formatted (several) */
    public class_2561 method_27695(class_124... formattings) {
        for (class_124 f : formattings) {
            style = style.method_27706(f);
        }
        return this;
    }

    /** setStyle */
    public class_2561 method_10862(class_2583 style) {
        this.style = style == null ? class_2583.field_24360 : style;
        return this;
    }

    /** getStyle */
    public class_2583 method_10866() {
        return style;
    }

    /** Readable text of this node and its siblings, translations resolved. */
    public String getString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }

    private void appendTo(StringBuilder sb) {
        sb.append(literal != null ? literal : translate());
        for (class_2561 s : siblings) {
            s.appendTo(sb);
        }
    }

    private String translate() {
        String pattern = translations().get(key);
        if (pattern == null) {
            return key;
        }
        Matcher m = ARG_FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int last = 0;
        int next = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            String conv = m.group(3);
            if (conv.equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                out.append(m.group());
                continue;
            }
            Object arg = args[index];
            String flags = m.group(2);
            // Besides %s and %n$s, this stub passes flags and other conversions such as %d through
            // String.format; Minecraft's translatable text accepts only %s, %n$s and %%.
            if ((conv.equals("s") || conv.equals("d")) && flags.isEmpty()) {
                out.append(argString(arg));
            } else {
                try {
                    out.append(String.format("%" + flags + conv, arg instanceof class_2561 t ? t.getString() : arg));
                } catch (RuntimeException e) {
                    out.append(argString(arg));
                }
            }
        }
        out.append(pattern.substring(last));
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            Map<String, String> map = new HashMap<>();
            // Only the mod's own en_us file is read, and only once; any other key resolves to
            // itself, unlike Minecraft, which looks keys up in the game's selected language.
            try (InputStream in = class_2561.class.getResourceAsStream(LANG_RESOURCE)) {
                if (in != null) {
                    JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("Could not read " + LANG_RESOURCE + ": " + e);
            }
            translations = map;
        }
        return translations;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_2561 t)) {
            return false;
        }
        return Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && Arrays.equals(args, t.args) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    /** The readable text (same as getString). */
    @Override
    public String toString() {
        // Minecraft's MutableText.toString gives a debug form of content, style and siblings, not
        // the readable text.
        return getString();
    }
}
