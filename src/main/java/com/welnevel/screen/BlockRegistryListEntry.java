package com.welnevel.screen;

import com.welnevel.util.TagKeyCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * A registry list entry whose suggestions, validation and icons come from the block registry and
 * from the block tags held in TagKeyCache.
 */
public class BlockRegistryListEntry extends RegistryListEntry {
    public BlockRegistryListEntry(class_2561 fieldName, List<String> value, boolean isTag, Consumer<List<String>> saveConsumer, Supplier<List<String>> defaultValue) {
        super(fieldName, value, isTag, saveConsumer, defaultValue);
    }

    /**
     * Matches the filter against the tag's id, its namespace and path. There is no limit on the
     * number of suggestions here, unlike the registry suggestions.
     */
    @Override
    protected void updateTagSuggestions(String filter) {
        Set<class_6862<class_2248>> cachedTags = TagKeyCache.getAllBlockTags();
        for (class_6862<class_2248> tag : cachedTags) {
            if (tag.comp_327().toString().contains(filter)) {
                String[] parts = tag.comp_327().toString().split(":", 2);
                // A tag string with no colon is skipped. Only the first colon splits the string,
                // so any later colons stay in the path.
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
        for (class_2960 id : class_7923.field_41175.method_10235()) {
            String idStr = id.toString();
            // Stops adding suggestions once 30 are listed, but the loop still walks the rest of
            // the registry.
            if (idStr.contains(lowercaseFilter) && filteredSuggestions.size() < 30) {
                addSuggestion(idStr);
            }
        }
    }

    @Override
    protected boolean isValidTag(String entry) {
        // Only an entry naming a cached tag's id counts as valid, not a part of one.
        return TagKeyCache.getBlockTagKey(entry) != null;
    }

    @Override
    protected boolean isValidRegistryEntry(String entry) {
        // Building the identifier can throw if the entry has characters that an identifier does
        // not allow.
        return class_7923.field_41175.method_10250(new class_2960(entry));
    }

    @Override
    protected class_1799 createItemStackForSuggestionId(String suggestion) {
        try {
            class_2960 id = new class_2960(suggestion);
            class_2248 block = class_7923.field_41175.method_10223(id);
            return new class_1799(block);
        } catch (Exception e) {
            return class_1799.field_8037;
        }
    }

    @Override
    protected List<class_1799> createItemStackForSuggestionTag(String suggestion) {
        try {
            class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(suggestion);
            List<class_1799> itemStacks = new ArrayList<>();
            // A missing tag yields null here; the exception is caught below and an empty list is returned
            for (class_6880<class_2248> entry : class_7923.field_41175.method_40266(tagKey).orElse(null)) {
                itemStacks.add(new class_1799(entry.comp_349()));
            }
            return itemStacks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected String getTagKeyFromEntry(String entry) {
        // Returns the id of the tag key that TagKeyCache gives for this entry; an entry naming no
        // known tag, such as one kept from the config file, is returned as it stands.
        class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(entry);
        return tagKey == null ? entry : tagKey.comp_327().toString();
    }

    @Override
    protected String getIdFromEntry(String entry) {
        // Block IDs are used exactly as entered, with no normalisation.
        return entry;
    }
}
