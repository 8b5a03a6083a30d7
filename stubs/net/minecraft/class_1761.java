// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** ItemGroup: name, icon and an entry collector run each time the entries are asked for. */
public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;

    protected class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
        this.entryCollector = entryCollector;
    }

    /** getDisplayName */
    public class_2561 method_7737() {
        return displayName;
    }

    /** getIcon */
    public class_1799 method_7747() {
        // Minecraft calls the icon supplier once and keeps that stack; this stub calls it on every
        // call, so each call may return a new stack.
        return iconSupplier == null ? class_1799.field_8037 : iconSupplier.get();
    }

    /** getDisplayStacks: computed on demand by running the entry collector. */
    public List<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        if (entryCollector != null) {
            // Minecraft returns the stacks stored when the entries were last updated; this stub
            // reruns the collector into a fresh list on every call.
            entryCollector.accept(new class_8128(), stacks::add);
        }
        return stacks;
    }

    /** Builder */
    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon;
        private class_7914 entries;

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entries);
        }
    }

    /** EntryCollector */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** Entries */
    @FunctionalInterface
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1792 item) {
            method_45420(new class_1799(item));
        }

        default void method_45421(class_2248 block) {
            method_45420(new class_1799(block));
        }
    }

    /** DisplayContext: nothing to tell here. */
    public static class class_8128 {
    }
}
