// Stand-in for the host (Fabric EnvType): called members only.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER;
}
