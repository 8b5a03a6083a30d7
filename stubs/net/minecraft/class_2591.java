// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public class class_2591<T extends class_2586> {
}
