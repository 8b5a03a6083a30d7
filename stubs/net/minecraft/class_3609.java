// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public abstract class class_3609 extends class_3611 {
}
