// Stand-in for the host (Fabric ClientModInitializer): called members only.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
