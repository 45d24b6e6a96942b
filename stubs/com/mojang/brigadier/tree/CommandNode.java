// brigadier stand-in
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A literal word, or an argument of its type where it has one. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private final Predicate<S> requirement;
    private final Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public boolean parse(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type == null) return word.equals(name);
        arguments.put(name, type.parse(word));
        return true;
    }

    public String getName() { return name; }

    /**
     * Appends even a duplicate name; brigadier merges a child into an existing one with the same
     * name.
     */
    public void addChild(CommandNode<S> node) { children.add(node); }

    public List<CommandNode<S>> getChildren() { return children; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }
}
