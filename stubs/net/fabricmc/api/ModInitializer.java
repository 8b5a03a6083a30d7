// Stand-in for the host (Fabric ModInitializer): called members only.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
