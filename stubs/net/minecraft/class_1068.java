// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_1068 {
}
