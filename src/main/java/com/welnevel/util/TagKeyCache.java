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
     * Filled once when the class loads, so tags from registries present at that time are all that
     * is ever seen.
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
     * Matches by substring of the key's string form, and the set has no order, so a short query
     * may match any of several tags; null if none match.
     */
    public static class_6862<class_2248> getBlockTagKey(String tagString) {
        return cachedBlockTagKeys.stream()
                .filter(tagKey -> tagKey.toString().contains(tagString))
                .findFirst()
                .orElse(null);
    }

    public static class_6862<class_1299<? extends class_1297>> getEntityTypeTagKey(String tagString) {
        // Raw cast widens the stored wildcard type to the declared return type.
        return (class_6862) cachedEntityTagKeys.stream()
                .filter(tagKey -> tagKey.toString().contains(tagString))
                .findFirst()
                .orElse(null);
    }

    public static <T> class_6862<T> getTagKey(String tagString, class_7922<T> registryType) {
        // The stream is scanned twice because anyMatch consumes it; the second call asks the
        // registry for a new one.
        if (registryType.method_40273().anyMatch(tagKey -> tagKey.toString().contains(tagString))) {
           return  registryType.method_40273()
                    .filter(tagKey -> tagKey.toString().contains(tagString))
                    .findFirst()
                    .get();
        }
        // Falls back to a new key built from the text even when no tag with that name exists.
        return class_6862.method_40092(registryType.method_30517(), createId(tagString));
    }

    public static class_6862<class_1792> getItemTagKey(String tagString) {
        return cachedItemTagKeys.stream()
                .filter(tagKey -> tagKey.toString().contains(tagString))
                .findFirst()
                .orElse(null);
    }

    public static Set<class_6862<class_1792>> getAllItemTags() {
        // Returns the live cached set, so callers clearing or changing it change the cache too.
        return cachedItemTagKeys;
    }

    public static Set<class_6862<class_2248>> getAllBlockTags() {
        return cachedBlockTagKeys;
    }

    public static Set<class_6862<class_1299<?>>> getAllEntityTags() {
        return cachedEntityTagKeys;
    }

    public static class_6862<class_1299<?>> getEntityTagKey(String tagString) {
        return cachedEntityTagKeys.stream()
                .filter(tagKey -> tagKey.toString().contains(tagString))
                .findFirst()
                .orElse(null);
    }

    /**
     * Clears the cache.
     */
    public static void clearCache() {
        // Clearing does not reload; after this every lookup here returns null until the class is
        // loaded again.
        cachedBlockTagKeys.clear();
        cachedItemTagKeys.clear();
        cachedEntityTagKeys.clear();
    }

}
