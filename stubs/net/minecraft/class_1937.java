// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public abstract class class_1937 implements class_1936 {
}
