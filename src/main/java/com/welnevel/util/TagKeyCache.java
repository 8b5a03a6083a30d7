package com.welnevel.util;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7922;
import net.minecraft.class_7923;

/**
 * Utility class to cache registry tag keys.
 */
public class TagKeyCache {

    /**
     * Filled when the class loads and read again from the registries by each getAll call; lookups
     * read the registries directly. Tags bound or changed by data packs later are seen too.
     */
    private static Set<class_6862<class_2248>> cachedBlockTagKeys = 
            class_7923.field_41175.method_40273().collect(Collectors.toSet());

    private static Set<class_6862<class_1792>> cachedItemTagKeys = 
            class_7923.field_41178.method_40273().collect(Collectors.toSet());

    private static Set<class_6862<class_1299<?>>> cachedEntityTagKeys = 
            class_7923.field_41177.method_40273().collect(Collectors.toSet());

    private static class_2960 createId(String tagString) {
        if (tagString == null || tagString.isEmpty()) {
            return null;
        }
        
        String[] parts = tagString.split(":", 2);
        if (parts.length != 2) {
            return null;
        }
        
        String namespace = parts[0];
        String path = parts[1];
        
        return new class_2960(namespace, path);
    }

    /**
     * Matches the registry's tag whose id is the given "namespace:path" (a bare path is in
     * minecraft), read from the registry as it is now; null if none matches.
     */
    private static <T> class_6862<T> findTag(class_7922<T> registry, String tagString) {
        class_2960 id = class_2960.method_12829(tagString);
        return registry.method_40273()
                .filter(tagKey -> tagKey.comp_327().equals(id))
                .findFirst()
                .orElse(null);
    }

    public static class_6862<class_2248> getBlockTagKey(String tagString) {
        return findTag(class_7923.field_41175, tagString);
    }

    public static class_6862<class_1299<? extends class_1297>> getEntityTypeTagKey(String tagString) {
        return findTag(class_7923.field_41177, tagString);
    }

    public static <T> class_6862<T> getTagKey(String tagString, class_7922<T> registryType) {
        class_6862<T> tagKey = findTag(registryType, tagString);
        if (tagKey != null) {
            return tagKey;
        }
        // Falls back to a new key built from the text even when no tag with that name exists.
        return class_6862.method_40092(registryType.method_30517(), createId(tagString));
    }

    public static class_6862<class_1792> getItemTagKey(String tagString) {
        return findTag(class_7923.field_41178, tagString);
    }

    public static Set<class_6862<class_1792>> getAllItemTags() {
        // Read again from the registry; the set returned is the cache itself until the next call.
        cachedItemTagKeys = class_7923.field_41178.method_40273().collect(Collectors.toSet());
        return cachedItemTagKeys;
    }

    public static Set<class_6862<class_2248>> getAllBlockTags() {
        cachedBlockTagKeys = class_7923.field_41175.method_40273().collect(Collectors.toSet());
        return cachedBlockTagKeys;
    }

    public static Set<class_6862<class_1299<?>>> getAllEntityTags() {
        cachedEntityTagKeys = class_7923.field_41177.method_40273().collect(Collectors.toSet());
        return cachedEntityTagKeys;
    }

    public static class_6862<class_1299<?>> getEntityTagKey(String tagString) {
        return findTag(class_7923.field_41177, tagString);
    }

    /**
     * Clears the cache.
     */
    public static void clearCache() {
        // Every lookup and getAll call reads the registries again, so nothing stays cleared.
        cachedBlockTagKeys.clear();
        cachedItemTagKeys.clear();
        cachedEntityTagKeys.clear();
    }

}
