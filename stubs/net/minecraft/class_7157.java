// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

public interface class_7157 {
}
