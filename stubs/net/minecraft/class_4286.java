// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_4286 implements class_364, class_6379 {
}
