package net.minecraft;

/**
 * Stand-in for Minecraft's ServerPlayerEntity (class_3222). The server and the client share one
 * process here, so the server's player follows the client's player it stands for and sends its
 * messages straight to that client's chat.
 */
public class class_3222 {
    private final class_746 client;

    public class_3222(class_746 client) {
        this.client = client;
    }

    public class_2338 method_24515() {
        return client.method_24515();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(client.name());
    }

    /** host: a message from the server reaches the player's client */
    public void sendMessage(class_2561 message, boolean overlay) {
        client.method_7353(message, overlay);
    }
}
