// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public abstract class class_239 {
    public enum class_240 {
    }
}
