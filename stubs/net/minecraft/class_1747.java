// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public class class_1747 extends class_1792 {
}
