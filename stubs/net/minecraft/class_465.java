// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
}
