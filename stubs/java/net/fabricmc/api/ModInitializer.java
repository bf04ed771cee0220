package net.fabricmc.api;

/** Stand-in for Fabric Loader's "main" entrypoint type, called on client and server at start-up. */
public interface ModInitializer {
    void onInitialize();
}
