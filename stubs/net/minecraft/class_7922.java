// Stand-in for the host (Minecraft DefaultedRegistry): called members only. Implemented by class_2348.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
