// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public abstract class class_1588 extends class_1309 {
}
