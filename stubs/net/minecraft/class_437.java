// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public abstract class class_437 implements class_364 {
}
