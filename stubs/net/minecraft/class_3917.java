// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ScreenHandlerType: identity object registered in the screen handler registry. */
public class class_3917<T extends class_1703> {
    protected class_3917() {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41187.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}
