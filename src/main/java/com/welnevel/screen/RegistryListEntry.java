/*
 * Provides a config-screen list entry that edits a list of registry ids or tag ids as strings. It
 * has a text field, an add button, a collapse toggle and an autocomplete dropdown. Subclasses
 * supply validation, suggestion lookup, id conversion and icon stacks, while this class caches the
 * icons and draws them, cycling through each tag's stacks. A mouse press only sets a flag and
 * updates focus; the next render call acts on that flag for remove buttons and dropdown rows, then
 * clears it. Key presses drive suggestion selection and adding, and each add or remove is passed
 * to the save consumer at once.
 */
package com.welnevel.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.math.Rectangle;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6379;

public abstract class RegistryListEntry extends AbstractConfigListEntry<List<String>> {
    
   
    /**
     * Snapshot taken at construction and never changed afterwards; isEdited compares the working
     * list against it.
     */
    private final List<String> originalValue;
    /**
     * Working list, a separate copy of the constructor argument; addCurrentEntry and removeEntry
     * change it in place, and getValue hands it out directly.
     */
    private final List<String> value; 
    private final Consumer<List<String>> saveConsumer;

    protected final boolean isTag;
    private final Supplier<List<String>> defaultValue;
    /**
     * Starts as a supplier of no tooltip, so render's hover check finds nothing until
     * setTooltipSupplier replaces it.
     */
    private Supplier<Optional<class_2561[]>> tooltipSupplier = () -> Optional.empty();

    private final class_342 textField;

    private final class_4185 addButton;
    private final class_4185 toggleButton;

    /**
     * One timer and one index are shared by every carousel this entry draws, so all tag rows and
     * tag suggestions advance together.
     */
    private long lastCarouselUpdate = 0;
    private long currentTime = 0;
    private int currentCarouselIndex = 0;

    /**
     * Subclasses fill this through addSuggestion from their update methods; updateSuggestions
     * empties it before each refill.
     */
    protected List<String> filteredSuggestions = new ArrayList<>();
    protected void addSuggestion(String suggestion) {
        filteredSuggestions.add(suggestion);
    }

    /**
     * Keyed by suggestion string; failed lookups are stored as the empty stack, so they are not
     * retried.
     */
    private Map<String, class_1799> itemStackCache = new HashMap<>();

    private boolean isExpanded = true;
    private boolean isTextFieldFocused = false;
    private boolean isDropdownOpen = false;
    /**
     * -1 means no row is chosen by keyboard; Enter only accepts a suggestion when this is 0 or
     * more.
     */
    private int selectedSuggestionIndex = -1;
    /**
     * First visible dropdown row; updateSuggestions sets it back to 0, and render and the click
     * test both offset rows by it.
     */
    private int suggestionScrollOffset = 0;
    /**
     * At most 5 rows of 20 pixels each, so the dropdown is min(count, 5) * 20 + 4 tall; 7
     * suggestions give 104.
     */
    private final int maxVisibleSuggestions = 5;
    private final int itemHeight = 20;
    
    public RegistryListEntry(class_2561 fieldName, List<String> value, boolean isTag,
                            Consumer<List<String>> saveConsumer, Supplier<List<String>> defaultValue) {
        super(fieldName, false);

        // Two separate copies are kept, so edits to value change neither the snapshot nor the
        // caller's list.
        this.originalValue = new ArrayList<>(value);
        
        this.value = new ArrayList<>(value);
        this.saveConsumer = saveConsumer;

        this.isTag = isTag;
        this.defaultValue = defaultValue;

        class_310 client = class_310.method_1551();

        
        // Sized 200 by 18; the 0, 0 position is irrelevant because render moves the field every
        // frame.
        this.textField = new class_342(client.field_1772, 0, 0, 200, 18, class_2561.method_43473());
        // updateSuggestions is handed to the text field as a callback taking its text, so typed
        // characters refresh the suggestion list.
        this.textField.method_1863(this::updateSuggestions);
        this.textField.method_1888(true);
        this.textField.method_1862(true);

        this.addButton = class_4185.method_46430(
            class_2561.method_43470("+"),
            button -> addCurrentEntry()
        ).method_46434(0, 0, 20, 18).method_46431();
        
        // The toggle flips isExpanded and relabels itself; render and getItemHeight both read that
        // flag.
        this.toggleButton = class_4185.method_46430(
            class_2561.method_43470(isExpanded ? "▼" : "▶"),
            button -> {
                isExpanded = !isExpanded;
                button.method_25355(class_2561.method_43470(isExpanded ? "▼" : "▶"));
            }
        ).method_46434(0, 0, 20, 18).method_46431();
        // isTextFieldFocused is still false here, so this call only clears the suggestion list,
        // scroll and selection.
        updateSuggestions(textField.method_1882());
    }
    
    
    /**
     * Adds the field's text only if it is non-empty, passes the subclass check and is not already
     * in the list; duplicates and invalid text are ignored silently.
     */
    protected void addCurrentEntry() {
        String text = textField.method_1882();
        if (isValidEntry(text) && !value.contains(text)) {
            value.add(text);

            // The consumer receives the tag or entry ids in the "namespace:path" form, the same
            // form the list shows and removeEntry and save pass.
            if (isTag) {
                List<String> tagKeys = value.stream()
                        .map(this::getTagKeyFromEntry)
                        .collect(Collectors.toList());
                saveConsumer.accept(tagKeys);
            } else {

                List<String> ids = value.stream()
                        .map(this::getIdFromEntry)
                        .collect(Collectors.toList());
                saveConsumer.accept(ids);
            }

            // Rebuilding suggestions resets the selection and scroll, so a stale highlighted row
            // is not added again.
            updateSuggestions(textField.method_1882());
        }
    }
    
    /**
     * Out-of-range indexes are ignored; the consumer receives a copy, so it cannot change the
     * working list.
     */
    private void removeEntry(int index) {
        if (index >= 0 && index < value.size()) {
            value.remove(index);
            saveConsumer.accept(new ArrayList<>(value));
        }
    }
    

    protected void updateSuggestions(String filter) {
        filteredSuggestions.clear();
        suggestionScrollOffset = 0;
        selectedSuggestionIndex = -1;

    
        // Suggestions are only gathered while the field is focused and has text; render also
        // requires focus before drawing the dropdown.
        if (!isTextFieldFocused || filter.isEmpty()) {
            return;
        }

        if (isTag) {
            updateTagSuggestions(filter);
        } else {
            // Registry lookups receive the filter lowercased, while tag lookups receive it exactly
            // as typed.
            updateRegistrySuggestions(filter.toLowerCase());
        }

        isDropdownOpen = !filteredSuggestions.isEmpty();
    }

    protected abstract void updateTagSuggestions(String filter);

    protected abstract String getTagKeyFromEntry(String entry);

    protected abstract String getIdFromEntry(String entry);

    protected abstract void updateRegistrySuggestions(String filter);

    /**
     * Null or empty text is rejected first, and any exception thrown by a subclass check is
     * treated as invalid input.
     */
    protected boolean isValidEntry(String entry) {

        if (entry == null || entry.isEmpty()) return false;
        try {
            if (isTag) {
                return isValidTag(entry);
            } else {
                return isValidRegistryEntry(entry);
            }
        } catch (Exception e) {
            return false;
        }
    }

    protected abstract boolean isValidTag(String entry);

    protected abstract boolean isValidRegistryEntry(String entry);

    /**
     * Returns a cached stack when present; otherwise it asks the subclass once and caches either
     * the real stack or the empty stack.
     */
    protected class_1799 getItemStackForSuggestionId(String suggestion) {
        // if caught, return (EMPTY) air
        if (itemStackCache.containsKey(suggestion)) {
            return itemStackCache.get(suggestion);
        }
        try {

            class_1799 stack = createItemStackForSuggestionId(suggestion);
            // A null or empty result falls through, like an exception, to the shared empty stack,
            // which is cached so this id is not looked up again.
            if (stack != null && !stack.method_7960()) {
                itemStackCache.put(suggestion, stack);
                return stack;
            }
        } catch (Exception ignored) {
            
        }

        class_1799 emptyStack = class_1799.field_8037;
        itemStackCache.put(suggestion, emptyStack);

        return emptyStack;
    }


    /**
     * The returned list is not cached, so the subclass builds it on every call, which render makes
     * for each tag row and visible tag suggestion each frame.
     */
    protected List<class_1799> getItemStacksForSuggestionTag(String suggestion) { 
        try {
            
            List<class_1799> stacks = createItemStackForSuggestionTag(suggestion);

            for (class_1799 stack : stacks) {
                // Each non-empty stack is also stored under the string form of its item; null
                // entries are skipped but stay in the returned list.
                if (stack != null && !stack.method_7960()) 
                    itemStackCache.put(stack.method_7909().toString(), stack);
            }

            return stacks;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    protected abstract class_1799 createItemStackForSuggestionId(String entry);

    protected abstract List<class_1799> createItemStackForSuggestionTag(String suggestion); 

    
    public void setTooltipSupplier(Supplier<Optional<class_2561[]>> supplier) {
        this.tooltipSupplier = supplier;
    }
    
    @Override
    public List<String> getValue() {
        return value;
    }
    
    public Optional<List<String>> getDefaultValue() {
        return Optional.ofNullable(defaultValue)
                .map(Supplier::get);
    }
    
    /**
     * Passes the live working list, unlike removeEntry, which passes a copy.
     */
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }
    
    /**
     * Uses list equality, so order matters: the same ids in a different order count as edited.
     */
    public boolean isEdited() {
        return !value.equals(originalValue);
    }

    public Optional<class_2561> getError() {
        return Optional.empty();
    }
    
    public void render(class_332 context, int index, int y, int x, int entryWidth,
                      int entryHeight, int mouseX, int mouseY, boolean isHovered, float delta) {
        class_310 client = class_310.method_1551();


        toggleButton.method_46421(x);
        toggleButton.method_46419(y);
        toggleButton.method_25394(context, mouseX, mouseY, delta);


        // Layout is fixed relative to x: toggle at x, label at x + 30, field at x + 230, add
        // button 5 pixels past the field's right edge; with x = 10 these are 10, 40, 240 and 445.
        int labelX = x + 30;
        context.method_51439(client.field_1772, getFieldName(), labelX, y + 6, 0xFFFFFF, true);
        
        if (mouseX >= labelX && mouseX <= labelX + client.field_1772.method_27525(getFieldName()) &&
            mouseY >= y + 6 && mouseY <= y + 6 + client.field_1772.field_2000) {
            Optional<class_2561[]> tooltip = tooltipSupplier.get();
            if (tooltip.isPresent()) {
            }
        }


        int fieldX = x + 230;
        textField.method_46421(fieldX);
        textField.method_46419(y);
        textField.method_25394(context, mouseX, mouseY, delta);

        addButton.method_46421(fieldX + textField.method_25368() + 5);
        addButton.method_46419(y);
        addButton.method_25394(context, mouseX, mouseY, delta);


        // Rows start 25 below y and step 12, the same figures getItemHeight uses, so the entry's
        // height matches what is drawn.
        int currentY = y + 25;
        
        if (isExpanded) {

            for (int i = 0; i < value.size(); i++) {
                String val = value.get(i);

                context.method_51433(client.field_1772, val, x + 30, currentY, 0xFFFF55, false);


                if (isTag) {
                    List<class_1799> itemStacks = getItemStacksForSuggestionTag(val);
                    
                    // Drawing at 0.8 scale with coordinates multiplied by 1.25 lands the icon at
                    // the unscaled spot (fieldX - 70, currentY - 2); the later 1.25 scale undoes
                    // the 0.8, since 0.8 * 1.25 = 1.
                    context.method_51448().method_22905(0.8f, 0.8f, 0.8f);

                    drawCarousel(itemStacks, ( int ) ((fieldX - 70) * 1.25f), ( int ) ((currentY - 2) * 1.25f), context);

                    context.method_51448().method_22905(1.25f, 1.25f, 1.25f);
                } else {
                    class_1799 itemStack = getItemStackForSuggestionId(val);
                    
                    if (!itemStack.method_7960()) {
                        context.method_51448().method_22905(0.8f, 0.8f, 0.8f);
                        context.method_51427(itemStack, ( int ) ((fieldX - 70) * 1.25f), ( int ) ((currentY - 2) * 1.25f));
                        context.method_51448().method_22905(1.25f, 1.25f, 1.25f);
                    }
                }


                // The hover band spans from the remove button to the text field's left edge and 12
                // pixels around the row text.
                boolean isEntryHovered = mouseX >= x + 5 && mouseX <= fieldX && 
                                     mouseY >= currentY - 2 && mouseY <= currentY + 10;
                if (isEntryHovered) {
                    context.method_25294(x, currentY - 2,fieldX, currentY + 10, 0x80808080);
                }
                

                int removeX = x + 5;
                int removeY = currentY;
                boolean isRemoveHovered = mouseX >= removeX && mouseX <= removeX + 10 &&
                                       mouseY >= removeY && mouseY <= removeY + 10;
                // Both colors share the same red, and only the alpha differs, so hovering makes
                // the button opaque.
                int removeButtonColor = isRemoveHovered ? 0xFFFF5555 : 0x99FF5555; 

                context.method_25294(removeX, removeY,
                          removeX + 10, removeY + 9, removeButtonColor);
                context.method_27534(client.field_1772, class_2561.method_43470("×"),
                            removeX + 5, removeY + 1, 0xFFFFFF);
                

                // The press was recorded by method_25402; clearing the flag keeps the same press
                // from triggering another remove or suggestion row in this frame.
                if (isRemoveHovered && isMouseClicked) {
                    removeEntry(i);
                    isMouseClicked = false;
                }
                
                currentY += 12; 
            }
            


            if (isTextFieldFocused && isDropdownOpen && !filteredSuggestions.isEmpty()) {
                int dropdownX = fieldX; 
                int dropdownY = y + textField.method_25364() + 2; 
                int dropdownWidth = textField.method_25368(); 
                
                context.method_51448().method_22903();
                // The dropdown is shifted by 1000 on the third axis so it is drawn over the rows.
                // The shift sits between method_22903 and method_22909, so it does not reach later
                // drawing.
                context.method_51448().method_46416(0, 0, 1000);
                context.method_25294(dropdownX, dropdownY, dropdownX + dropdownWidth, 
                          dropdownY + (Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * itemHeight) + 4,
                          0xE0333333); 
                
                context.method_25294(dropdownX + 1, dropdownY + 1, 
                          dropdownX + dropdownWidth - 1, 
                          dropdownY + (Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * itemHeight) + 3,
                          0xE0000000); 
                
                if (!filteredSuggestions.isEmpty()) {
                    // Only the window from suggestionScrollOffset up to 5 rows is drawn; with 7
                    // suggestions and offset 0, rows 0 to 4 appear.
                    int endIndex = Math.min(suggestionScrollOffset + maxVisibleSuggestions, filteredSuggestions.size());
                
                    for (int i = suggestionScrollOffset; i < endIndex; i++) {
                        if (i >= 0 && i < filteredSuggestions.size()) { 
                            String suggestion = filteredSuggestions.get(i);
                            // Rows are 20 pixels apart, starting 2 pixels below the dropdown top;
                            // the highlight covers 18 of them.
                            int itemY = dropdownY + ((i - suggestionScrollOffset) * itemHeight) + 2;
                        

                            boolean isItemHovered = mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                                              mouseY >= itemY && mouseY <= itemY + itemHeight - 2;
                            

                            boolean isItemSelected = i == selectedSuggestionIndex;

                            if (isItemHovered || isItemSelected) {
                                context.method_25294(dropdownX + 1, itemY, 
                                            dropdownX + dropdownWidth - 1, itemY + itemHeight - 2,
                                            0x80808080); 
                            }

                            String namespace = null;
                            String path = null;

                            if (isTag) {
                                List<class_1799> itemStacks = getItemStacksForSuggestionTag(suggestion);

                                if (!itemStacks.isEmpty()) 
                                    drawCarousel(itemStacks, dropdownX + 5, itemY + 1, context);
                                
                                // A tag suggestion is the tag's id, "namespace:path". Spaces are
                                // removed from the namespace and "]" from the path.
                                String[] tagParts = suggestion.split(":", 2);
                                namespace = tagParts.length > 0 ? tagParts[0] : ""; 

                                namespace = namespace.replace(" ","");
                                path = tagParts.length > 1 ? tagParts[1].replace("]", "") : suggestion; 

                            } else {
                                class_1799 itemStack = getItemStackForSuggestionId(suggestion);

                                if (!itemStack.method_7960()) 
                                    context.method_51427(itemStack, dropdownX + 5, itemY + 1);
                                
                                // Splits at the first colon only, so "a:b:c" shows namespace "a"
                                // and path "b:c".
                                String[] idParts = suggestion.split(":", 2);
                                namespace = idParts.length > 0 ? idParts[0] : ""; 
                                path = idParts.length > 1 ? idParts[1] : suggestion;
                            }

                            context.method_51433(client.field_1772, namespace + ":" + path, 
                                          dropdownX + 25, itemY + 5, 0xFFFFFF, false);
                        
                            // A clicked row writes the rebuilt namespace:path text into the field
                            // and adds it through the same checks as the add button.
                            if (isItemHovered && isMouseClicked) {
                                textField.method_1852(namespace + ":" + path);
                                addCurrentEntry();
                                isDropdownOpen = false;
                                isMouseClicked = false;
                            }
                        }
                    }
                }
                context.method_51448().method_22909();
            }
        }
        
        // Clears an unused press so that it is not acted on in a later frame.
        if (isMouseClicked) {
            isMouseClicked = false;
        }
    }

    /**
     * Draws one stack of the list, 4 pixels left of x; empty lists draw nothing.
     */
    private void drawCarousel(List<class_1799> itemStacks, int x, int y, class_332 context) {
        if (itemStacks.isEmpty()) return;

        currentTime = System.currentTimeMillis();

        // The index advances once every 1500 ms; with 3 stacks it goes 0, 1, 2, 0. Single-stack
        // lists never advance it.
        if (currentTime - lastCarouselUpdate > 1500 && itemStacks.size() > 1) {
            currentCarouselIndex = (currentCarouselIndex + 1) % itemStacks.size();
            lastCarouselUpdate = currentTime;
        }

        // Because the index is shared, a shorter list drawn after a longer one can find it out of
        // range; it then restarts at 0.
        if (currentCarouselIndex >= itemStacks.size()) {
            currentCarouselIndex = 0;
        }

        class_1799 displayStack = itemStacks.get(currentCarouselIndex);
        context.method_51427(displayStack, x - 4, y);
    }

    /**
     * Set by method_25402 and consumed by render, which acts on it for remove buttons and dropdown
     * rows.
     */
    private boolean isMouseClicked = false;
    
    /**
     * Exposes the three widgets as child elements; the dropdown and remove buttons are handled
     * here and are not in this list.
     */
    public List<? extends class_364> method_25396() {
        List<class_364> elements = new ArrayList<>();
        elements.add(textField);
        elements.add(addButton);
        elements.add(toggleButton);
        return elements;
    }



    public List<? extends class_6379> narratables() {
        List<class_6379> selectables = new ArrayList<>();
        selectables.add(textField);
        selectables.add(addButton);
        selectables.add(toggleButton);
        return selectables;
    }
    
    /**
     * Collapsed entries are 20 tall; expanded ones are 25 plus 12 per value, so 3 values give 61.
     * The dropdown is not counted.
     */
    public int getItemHeight() {
        if (!isExpanded) {
            return 20;
        }

        int height = 25;
        height += value.size() * 12;

        return height;
    }

    public Rectangle getEntryArea(int x, int y, int entryWidth, int entryHeight) { return new Rectangle(x, y, entryWidth, getItemHeight()); }
    
    /**
     * Records the press for render first, then tests the field and the open dropdown against the
     * positions render last gave the field.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        isMouseClicked = true;
        
        int fieldX = textField.method_46426();
        int fieldY = textField.method_46427();
        int fieldWidth = textField.method_25368();
        int fieldHeight = textField.method_25364();
        
        boolean isTextFieldClicked = mouseX >= fieldX && mouseX <= fieldX + fieldWidth &&
                          mouseY >= fieldY && mouseY <= fieldY + fieldHeight;
        
        boolean isDropdownClicked = false;
        
        if (isTextFieldFocused && isDropdownOpen && !filteredSuggestions.isEmpty()) {
            int dropdownX = fieldX;
            int dropdownY = fieldY + textField.method_25364() + 2;
            int dropdownWidth = textField.method_25368();
            int dropdownHeight = Math.min(filteredSuggestions.size(), maxVisibleSuggestions) * itemHeight + 4;
            
            isDropdownClicked = mouseX >= dropdownX && mouseX <= dropdownX + dropdownWidth &&
                          mouseY >= dropdownY && mouseY <= dropdownY + dropdownHeight;
        }
        

        // The focus flag must be set before updateSuggestions, which returns early when unfocused;
        // the press flag is then cleared so render does not treat it as a row click.
        if (isTextFieldClicked) {
            textField.method_25365(true);
            isTextFieldFocused = true;
            updateSuggestions(textField.method_1882());

            textField.method_25402(mouseX, mouseY, button);
            isMouseClicked = false;  
            return true;
        }

        // The press flag is left set, so the next render adds whichever dropdown row lies under
        // the mouse.
        if (isDropdownClicked) {
            return true;
        }
        

        boolean handled = addButton.method_25402(mouseX, mouseY, button) || 
                       toggleButton.method_25402(mouseX, mouseY, button);
        

        // A press outside every widget drops focus and closes the dropdown.
        if (!handled && (textField.method_25370() || isDropdownOpen)) {
            textField.method_25365(false);
            isTextFieldFocused = false;
            isDropdownOpen = false;
        }
        
        return handled;
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys are handled only while the text field reports focus; otherwise the event is left
        // unhandled.
        if (textField.method_25370()) {

            if (isDropdownOpen && !filteredSuggestions.isEmpty()) {

                // Moves the selection down, stopping at the last suggestion; with 3 suggestions it
                // goes -1, 0, 1, 2, 2.
                if (keyCode == 264) { 

                    selectedSuggestionIndex = Math.min(filteredSuggestions.size() - 1, 
                                                    selectedSuggestionIndex + 1);

                    return true;
                } else if (keyCode == 265) {

                    // Moves the selection up, stopping at -1, which means no row is selected.
                    selectedSuggestionIndex = Math.max(-1, 
                                                    selectedSuggestionIndex - 1);

                    return true;
                } else if (keyCode == 257 || keyCode == 335) {

                    if (selectedSuggestionIndex >= 0 && 
                        selectedSuggestionIndex < filteredSuggestions.size()) {

                        // Puts the raw suggestion string into the field, not the cleaned form that
                        // a mouse click builds.
                        textField.method_1852(filteredSuggestions.get(selectedSuggestionIndex));
                        addCurrentEntry();
                        isDropdownOpen = false;
                        return true;
                    }
                }
            }
            

            // Without a selected row, Enter adds whatever text was typed.
            if (keyCode == 257 || keyCode == 335) { 
                addCurrentEntry();
                return true;
            }


            // Closes the dropdown but keeps the field focused.
            if (keyCode == 256) { 
                isDropdownOpen = false;
                return true;
            }


            // Other keys go to the field, and the suggestions are then rebuilt from its text,
            // which also resets the selection.
            boolean result = textField.method_25404(keyCode, scanCode, modifiers);
            updateSuggestions(textField.method_1882());
            return result;
        }
        return false;
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go straight to the field; the suggestion refresh comes from the
        // callback registered in the constructor.
        return textField.method_25400(chr, modifiers);
    }
}
