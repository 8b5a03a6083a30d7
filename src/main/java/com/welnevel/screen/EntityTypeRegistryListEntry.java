/*
 * Supplies entity-type data to the RegistryListEntry base: tag and id suggestions filtered by a
 * search string, validity checks for typed entries, item stacks that picture each suggestion, and
 * normalised id strings. Tag data comes from TagKeyCache, while ids and tag members come from the
 * registry class_7923.field_41177. To picture an entity type, the class scans each class_1826 item
 * for one whose method_8015(null) matches. When none does, it falls back to a fixed table of
 * items.
 */
package com.welnevel.screen;

import com.welnevel.util.TagKeyCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class EntityTypeRegistryListEntry extends RegistryListEntry {
    public EntityTypeRegistryListEntry(class_2561 fieldName, List<String> value, boolean isTag, Consumer<List<String>> saveConsumer, Supplier<List<String>> defaultValue) {
        super(fieldName, value, isTag, saveConsumer, defaultValue);
    }

    @Override
    protected void updateTagSuggestions(String filter) {
        Set<class_6862<class_1299<?>>> cachedTags = TagKeyCache.getAllEntityTags();
        for (class_6862<class_1299<?>> tag : cachedTags) {
            // Matching uses String.contains, so it is case-sensitive and an empty filter matches
            // every cached tag; unlike id suggestions, tag suggestions have no count limit.
            if (tag.comp_327().toString().contains(filter)) {
                // Splitting at the first colon and joining again gives back the same string, so a
                // tag id with no colon is skipped; for example "a:b/c" splits into "a" and "b/c"
                // and is added as "a:b/c".
                String[] parts = tag.comp_327().toString().split(":", 2);
                if (parts.length == 2) {
                    String namespace = parts[0];
                    String path = parts[1];
                    addSuggestion(namespace + ":" + path);
                }
            }
        }
    }

    @Override
    protected void updateRegistrySuggestions(String lowercaseFilter) {
        for (class_2960 id : class_7923.field_41177.method_10235()) {
            String idStr = id.toString();
            // The size test is made for each id, so the loop still walks every id after the limit
            // of 30 is reached, and which ids are kept depends on the order method_10235 returns
            // them in.
            if (idStr.contains(lowercaseFilter) && filteredSuggestions.size() < 30) {
                addSuggestion(idStr);
            }
        }
    }

    @Override
    protected boolean isValidTag(String entry) {
        // The typed text becomes a tag key on this registry and is checked against the cached set,
        // so a tag counts as valid only if TagKeyCache holds it; nothing thrown while building the
        // class_2960 is caught here.
        class_6862<class_1299<?>> tagKey = class_6862.method_40092(class_7923.field_41177.method_30517(), new class_2960(entry));
        return TagKeyCache.getAllEntityTags().contains(tagKey);
    }

    @Override
    protected boolean isValidRegistryEntry(String entry) {
        return class_7923.field_41177.method_10250(new class_2960(entry));
    }

    @Override
    protected class_1799 createItemStackForSuggestionId(String suggestion) {
        class_2960 id = new class_2960(suggestion);
        class_1299<?> entityType = class_7923.field_41177.method_10223(id);
        // The first class_1826 whose method_8015(null) is the very same instance as the looked-up
        // type wins; the fixed table decides only when this scan finds nothing.
        for (class_1826 item : class_1826.method_8017()) {
            if (item.method_8015(null) == entityType) {
                return new class_1799(item);
            }
        }
        return getRepresentativeItemForEntity(entityType);
    }

    @Override
    protected List<class_1799> createItemStackForSuggestionTag(String suggestion) {
        try {
            class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTagKey(suggestion);
            class_1299<?> entityType = null;
            List<class_1799> itemStacks = new ArrayList<>();
            // An absent tag makes orElse yield null, the loop throws and the catch returns an
            // empty list; for a present tag, members with no matching item add no stack and get no
            // fallback from the fixed table.
            for (class_6880<class_1299<?>> entry : class_7923.field_41177.method_40266(tagKey).orElse(null)) {
                entityType = entry.comp_349();
                if (entityType != null) {
                    for (class_1826 item : class_1826.method_8017()) {
                        if (item.method_8015(null) == entityType) {
                            itemStacks.add(new class_1799(item));
                        }
                    }
                }
            }
            return itemStacks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Ten specific entity types each map to one chosen item; any other type gets
     * class_1802.field_8849.
     */
    private class_1799 getRepresentativeItemForEntity(class_1299<?> entityType) {
        if (entityType == class_1299.field_6043) return new class_1799(class_1802.field_8143);
        if (entityType == class_1299.field_6120) return new class_1799(class_1802.field_8892);
        if (entityType == class_1299.field_6131) return new class_1799(class_1802.field_8694);
        if (entityType == class_1299.field_6096) return new class_1799(class_1802.field_8045);
        if (entityType == class_1299.field_6121) return new class_1799(class_1802.field_8533);
        if (entityType == class_1299.field_6110) return new class_1799(class_1802.field_8301);
        if (entityType == class_1299.field_6089) return new class_1799(class_1802.field_8858);
        if (entityType == class_1299.field_6063) return new class_1799(class_1802.field_8626);
        if (entityType == class_1299.field_6044) return new class_1799(class_1802.field_8287);
        if (entityType == class_1299.field_6138) return new class_1799(class_1802.field_8719);
        return new class_1799(class_1802.field_8849);
    }

    @Override
    protected String getTagKeyFromEntry(String entry) {
        // Unknown tags are kept exactly as typed instead of being rejected.
        class_6862<class_1299<?>> tagKey = TagKeyCache.getEntityTagKey(entry);
        return tagKey == null ? entry : tagKey.comp_327().toString();
    }

    /**
     * Builds the id in the "<namespace>:<path>" form the list shows and saves, for example "b"
     * becomes "minecraft:b", and returns the raw entry when it cannot be parsed as an identifier.
     */
    @Override
    protected String getIdFromEntry(String entry) {
        try {
            class_2960 id = new class_2960(entry);
            return id.method_12836() + ":" + id.method_12832();
        } catch (Exception e) {
            return entry;
        }
    }
}
