/*
 * Supplies item data to the RegistryListEntry base: filtered tag and id suggestions, validity
 * checks, item stacks that picture each suggestion and the strings stored for tags. Tags come from
 * TagKeyCache and ids from the registry class_7923.field_41178. Id suggestions leave out any id
 * also present in class_7923.field_41175, and none are added once filteredSuggestions holds 30
 * entries.
 */
package com.welnevel.screen;

import com.welnevel.util.TagKeyCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class ItemRegistryListEntry extends RegistryListEntry {
    public ItemRegistryListEntry(class_2561 fieldName, List<String> value, boolean isTag, Consumer<List<String>> saveConsumer, Supplier<List<String>> defaultValue) {
        super(fieldName, value, isTag, saveConsumer, defaultValue);
    }

    @Override
    protected void updateTagSuggestions(String filter) {
        Set<class_6862<class_1792>> cachedTags = TagKeyCache.getAllItemTags();
        for (class_6862<class_1792> tag : cachedTags) {
            // Same contains match as for entity tags: case-sensitive, no count limit, and a tag id
            // without a colon is skipped.
            if (tag.comp_327().toString().contains(filter)) {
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
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            String idStr = id.toString();
            // An id that matches the filter is still dropped when class_7923.field_41175 contains
            // it; the size check stops additions at 30 but not the loop.
            if (idStr.contains(lowercaseFilter) && !class_7923.field_41175.method_10250(id) && filteredSuggestions.size() < 30) {
                addSuggestion(idStr);
            }
        }
    }

    @Override
    protected boolean isValidTag(String entry) {
        // Only an entry naming a cached tag's id counts as valid, as for entity tags.
        return TagKeyCache.getItemTagKey(entry) != null;
    }

    @Override
    protected boolean isValidRegistryEntry(String entry) {
        // Unlike isValidTag, which only consults the cache, this checks the registry directly and
        // catches nothing.
        return class_7923.field_41178.method_10250(new class_2960(entry));
    }

    @Override
    protected class_1799 createItemStackForSuggestionId(String suggestion) {
        // Any exception while building the id or the stack yields class_1799.field_8037 instead of
        // reaching the caller.
        try {
            class_2960 id = new class_2960(suggestion);
            class_1792 item = class_7923.field_41178.method_10223(id);
            return new class_1799(item);
        } catch (Exception e) {
            return class_1799.field_8037;
        }
    }

    @Override
    protected List<class_1799> createItemStackForSuggestionTag(String suggestion) {
        try {
            class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(suggestion);
            List<class_1799> itemStacks = new ArrayList<>();
            // Each tag member becomes one stack; an absent tag makes orElse return null, the loop
            // throws, and the catch returns an empty list.
            for (class_6880<class_1792> entry : class_7923.field_41178.method_40266(tagKey).orElse(null)) {
                itemStacks.add(new class_1799(entry.comp_349()));
            }
            return itemStacks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected String getTagKeyFromEntry(String entry) {
        class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(entry);
        return tagKey == null ? entry : tagKey.comp_327().toString();
    }

    @Override
    protected String getIdFromEntry(String entry) {
        return entry; // For items, we use the identifier directly
    }
}
