// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

public class class_2262 {
}
