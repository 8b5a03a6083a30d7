// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;

    public class_4286(int x, int y, int width, int height, class_2561 message, boolean checked) {
        super(x, y, width, height, message);
        this.checked = checked;
    }

    public void method_25306() {
        checked = !checked;
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // This stub draws only the label; Minecraft's checkbox also draws its box sprite.
        class_310 client = class_310.method_1551();
        context.method_51439(client.field_1772, method_25369(), method_46426() + 24, method_46427() + (field_22759 - 8) / 2, 0xE0E0E0, true);
    }
}
