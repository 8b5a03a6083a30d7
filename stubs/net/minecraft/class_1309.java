// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
}
