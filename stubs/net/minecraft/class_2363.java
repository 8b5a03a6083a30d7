// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public abstract class class_2363 extends class_2237 {
}
