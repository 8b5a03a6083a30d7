// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.minecraft;

public class class_2960 implements Comparable<class_2960> {
}
