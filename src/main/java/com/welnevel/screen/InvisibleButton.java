/*
 * Button with an empty label that draws nothing until hovered, then paints a translucent white
 * fill over its bounds and shows a tooltip built from the lines stored by setTooltip.
 */
package com.welnevel.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class InvisibleButton extends class_4185 {
    /**
     * -1 means the cursor is not over the button; otherwise it holds the time in milliseconds when
     * hovering began.
     */
    private long hoverStartTime = -1;
    private static final long TOOLTIP_DELAY = 0; // No delay for tooltips
    private List<String> tooltipLines = new ArrayList<>();
    
    public InvisibleButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
    }
    
    /**
     * Keeps only each line's plain text from getString, so styling on the given lines is lost;
     * each call replaces the earlier lines, and a call with no arguments clears the tooltip.
     */
    public void setTooltip(class_2561... lines) {
        tooltipLines = new ArrayList<>();
        for (class_2561 line : lines) {
            tooltipLines.add(line.getString());
        }
    }
    
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Show hover effect
        if (method_49606()) {
            // Draw a light highlight
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x80FFFFFF);
              // Track hover time for tooltip timing
            if (hoverStartTime == -1) {
                // The first hovered frame only records the time, so the tooltip first appears on
                // the next frame even though the delay is zero.
                hoverStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - hoverStartTime >= TOOLTIP_DELAY) {
                // Convert string lines to Text for tooltip
                List<class_2561> tooltip = new ArrayList<>();
                for (String line : tooltipLines) {
                    // The two-character prefix is removed and replaced by the gray style, so
                    // "§7Hint" shows as gray "Hint"; other lines are passed on as literal text.
                    if (line.startsWith("§7")) {
                        // Gray text (descriptions)
                        tooltip.add(class_2561.method_43470(line.substring(2))
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1080)));
                    } else {
                        tooltip.add(class_2561.method_43470(line));
                    }
                }
                
                // Draw the tooltip
                context.method_51434(class_310.method_1551().field_1772, tooltip, mouseX, mouseY);
            }
        } else {
            // Leaving the button resets the timer, so the next hover starts counting again.
            hoverStartTime = -1;
        }
    }
}
