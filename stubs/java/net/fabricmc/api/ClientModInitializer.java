package net.fabricmc.api;

/** Stand-in for Fabric Loader's "client" entrypoint type, called after the "main" ones. */
public interface ClientModInitializer {
    void onInitializeClient();
}
