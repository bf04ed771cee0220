package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection to a server. */
public class class_634 {
    private final class_642 serverInfo;

    /** serverInfo is null in single player */
    public class_634(class_642 serverInfo) {
        this.serverInfo = serverInfo;
    }

    public class_642 method_45734() {
        return serverInfo;
    }
}
