// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

/** PlayerEntity: profile, permission level, inventory and open screen handler. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final int permissionLevel;
    private boolean creative;
    public final class_1661 field_7514;
    public final class_1723 field_7498;
    public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile, int permissionLevel) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.permissionLevel = permissionLevel;
        this.uuid = profile.getId();
        this.field_7514 = new class_1661(this);
        this.field_7498 = new class_1723(field_7514, !world.field_9236, this);
        this.field_7512 = field_7498;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return field_7514;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public float method_18381() {
        return 1.62F;
    }

    /** isCreative */
    public boolean method_7337() {
        return creative;
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** Host-facing: switch between creative and survival. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public class_1799 method_6047() {
        return field_7514.method_7391();
    }

    @Override
    public class_1799 method_6079() {
        return field_7514.field_7544.get(0);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            field_7514.field_7547.set(field_7514.field_7545, stack);
        } else {
            field_7514.field_7544.set(0, stack);
        }
    }

    /** sendMessage(text, overlay): printed as "[name] text". */
    public void method_7353(class_2561 message, boolean overlay) {
        // Prints to standard output and ignores overlay; Minecraft shows the text in chat or above
        // the hotbar.
        System.out.println("[" + profile.getName() + "] " + message.getString());
    }

    /** sendMessage(text) */
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** openHandledScreen: plain players open nothing. */
    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }

    /** closeHandledScreen: back to the player's own inventory handler. */
    public void method_7346() {
        if (field_7512 != field_7498) {
            field_7512.method_7595(this);
        }
        field_7512 = field_7498;
    }

    /** giveItemStack: into the inventory, true when all of it fit. */
    public boolean method_7270(class_1799 stack) {
        return field_7514.method_7394(stack);
    }

    /** dropItem: spawns the stack as an item entity at the player's eyes. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // No pickup delay, thrower or throw velocity is set here, unlike Minecraft.
        class_1542 entity = new class_1542(method_37908(), method_23317(), method_23318() + method_18381() - 0.3, method_23321(), stack);
        if (!method_37908().field_9236) {
            method_37908().method_8649(entity);
        }
        return entity;
    }
}
