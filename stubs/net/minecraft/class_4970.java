// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public abstract class class_4970 {
    public static class class_2251 {
    }
    public abstract static class class_4971 {
    }
}
