package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746): the player's position, look and chat. */
public class class_746 {
    private final String name;
    private final List<String> chat = new ArrayList<>();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public class_746(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Overlay messages go into the chat list too; the game shows them only in the action bar.
        chat.add(message.getString());
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + message.getString());
    }

    /** host: the player's name */
    public String name() {
        return name;
    }

    /** host: the lines shown in this player's chat */
    public List<String> chat() {
        return chat;
    }

    /** host: moves the player */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** host: turns the player's head; positive pitch looks down */
    public void setLook(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** host */
    public float yaw() {
        return yaw;
    }

    /** host */
    public float pitch() {
        return pitch;
    }
}
