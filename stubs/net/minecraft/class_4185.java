// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_4185 implements class_364, class_6379 {
    public interface class_4241 {
    }
}
