// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

public class class_2689 {
    public static class class_2690<O, S> {
    }
}
