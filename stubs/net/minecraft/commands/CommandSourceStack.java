// Minecraft stand-in
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // Ignores broadcastToAdmins and only prints the message.
        System.out.println(message.get().getString());
    }

    public void m_81352_(Component message) { System.out.println("[failure] " + message.getString()); }
}
