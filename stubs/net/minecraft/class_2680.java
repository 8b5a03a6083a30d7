// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
}
