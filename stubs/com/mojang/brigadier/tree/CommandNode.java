// Stand-in for Brigadier's command nodes (root, literal and argument nodes in one class).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final boolean literal;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement;
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    private CommandNode(String name, ArgumentType<?> type, boolean literal, Predicate<S> requirement,
                        Command<S> command, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.literal = literal;
        this.requirement = requirement == null ? s -> true : requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public static <S> CommandNode<S> root() {
        // The root here is a non-literal node with a null type, so parse on it reaches type.parse
        // with a null type; Brigadier's root node parses nothing.
        return new CommandNode<>("", null, false, null, null, null);
    }

    public static <S> CommandNode<S> literal(String literal, Predicate<S> requirement, Command<S> command) {
        return new CommandNode<>(literal, null, true, requirement, command, null);
    }

    public static <S> CommandNode<S> argument(String name, ArgumentType<?> type, Predicate<S> requirement,
                                              Command<S> command, SuggestionProvider<S> suggestions) {
        return new CommandNode<>(name, type, false, requirement, command, suggestions);
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return literal;
    }

    public boolean isArgument() {
        return type != null;
    }

    public Command<S> getCommand() {
        return command;
    }

    public SuggestionProvider<S> getCustomSuggestions() {
        return suggestions;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** Adds a child; a child of the same name is merged: its command is replaced and children merged. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> grandChild : node.children.values()) {
            existing.addChild(grandChild);
        }
    }

    /** The children worth trying at the reader: the literal spelled there if any, else the arguments. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        boolean hasLiterals = false;
        for (CommandNode<S> child : children.values()) {
            if (child.literal) {
                hasLiterals = true;
            } else {
                arguments.add(child);
            }
        }
        if (hasLiterals) {
            String text = reader.getRemaining();
            int space = text.indexOf(' ');
            String word = space < 0 ? text : text.substring(0, space);
            CommandNode<S> match = children.get(word);
            if (match != null && match.literal) {
                return List.of(match);
            }
        }
        return arguments;
    }

    /** Reads this node from the reader into the context. */
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (literal) {
            String remaining = reader.getRemaining();
            if (!remaining.startsWith(name)
                || (remaining.length() > name.length() && remaining.charAt(name.length()) != ' ')) {
                throw reader.error("Expected literal " + name);
            }
            reader.setCursor(start + name.length());
        } else {
            Object result = type.parse(reader);
            context.withArgument(name, result);
        }
        context.withNode(this, start, reader.getCursor());
    }

    @Override
    public String toString() {
        // Brigadier's toString gives <literal name> or <argument name:type>; here it gives the
        // usage-text form: the bare name, or the name in angle brackets.
        return literal ? name : "<" + name + ">";
    }
}
