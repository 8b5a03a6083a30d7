// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.minecraft;

public interface class_6880<T> {
}
