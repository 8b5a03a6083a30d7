/*
 * Collects settings for a registry list entry and builds one of three entry subclasses from them.
 * Each build method starts the entry from the current default, then applies the tooltip if one was
 * set and the restart flag.
 */
package com.welnevel.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public class RegistryListEntryBuilder {


    private final boolean isTag;
    private final class_2561 fieldNameKey;
    /**
     * Without setDefaultValue, the supplier returns a new empty list on each call.
     */
    private Supplier<List<String>> defaultValue;
    private Consumer<List<String>> saveConsumer;
    private Supplier<Optional<class_2561[]>> tooltipSupplier;
    private boolean requiresRestart = false;

    public RegistryListEntryBuilder(class_2561 resetButtonKey, class_2561 fieldNameKey, boolean isTag) {
        this.fieldNameKey = fieldNameKey;
        this.isTag = isTag;
        this.defaultValue = () -> new ArrayList<>();
    }

    public RegistryListEntryBuilder setTooltip(class_2561... tooltip) {
        // The tooltip array is captured as given, and the supplier returns the same array every
        // time.
        this.tooltipSupplier = () -> Optional.of(tooltip);
        return this;
    }
    
    public RegistryListEntryBuilder setDefaultValue(Supplier<List<String>> defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public RegistryListEntryBuilder setDefaultValue(List<String> defaultValue) {
        // A new copy is made on each get, so built entries never share a list. The caller's list
        // itself is captured, so later changes to it show up in later copies.
        this.defaultValue = () -> new ArrayList<>(defaultValue);
        return this;
    }
    
    public RegistryListEntryBuilder setSaveConsumer(Consumer<List<String>> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }
    
    public RegistryListEntryBuilder requireRestart() {
        this.requiresRestart = true;
        return this;
    }
    
    /**
     * The entry's starting value comes from defaultValue.get(), not from a saved value; the same
     * supplier is also passed on for later default lookups.
     */
    public BlockRegistryListEntry buildBlock() {

        BlockRegistryListEntry entry = new BlockRegistryListEntry(
            fieldNameKey, defaultValue.get(), isTag, saveConsumer, defaultValue
        );
        
        // Without setTooltip, the entry keeps its own empty tooltip supplier.
        if (tooltipSupplier != null) {
            entry.setTooltipSupplier(tooltipSupplier);
        }
        
        entry.setRequiresRestart(requiresRestart);
        
        return entry;
    }
    
    public ItemRegistryListEntry buildItem() {
        ItemRegistryListEntry entry = new ItemRegistryListEntry(
            fieldNameKey, defaultValue.get(), isTag, saveConsumer, defaultValue
        );
        

        if (tooltipSupplier != null) {
            entry.setTooltipSupplier(tooltipSupplier);
        }
        
        entry.setRequiresRestart(requiresRestart);
        
        return entry;
    }
    
    public EntityTypeRegistryListEntry buildEntityType() {
        EntityTypeRegistryListEntry entry = new EntityTypeRegistryListEntry(
            fieldNameKey, defaultValue.get(), isTag, saveConsumer, defaultValue
        );
        

        if (tooltipSupplier != null) {
            entry.setTooltipSupplier(tooltipSupplier);
        }
        
        entry.setRequiresRestart(requiresRestart);
        
        return entry;
    }
}
