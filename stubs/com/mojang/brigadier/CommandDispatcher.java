// Stand-in for the host (Brigadier / Minecraft command): called members only.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = CommandNode.root();

    public CommandDispatcher() {
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal's tree under the root, merging with an earlier literal of the same name. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the root's child after merging, whereas Brigadier's register returns the newly
        // built node.
        return root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Redirects, forks and result callbacks are not followed here, whereas Brigadier's execute
     * handles them.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().isRangeEmpty()) {
                throw reader.error("Unknown or incomplete command");
            }
            throw reader.error("Incorrect argument for command");
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) {
            throw reader.error("Unknown or incomplete command");
        }
        return command.run(parse.getContext().build(reader.getString()));
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = originalReader.getCursor();

        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            try {
                // A RuntimeException from parse propagates here, whereas Brigadier wraps it in a
                // CommandSyntaxException.
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                reader.setCursor(cursor);
                continue;
            }
            context.withCommand(child.getCommand());
            // Redirects are ignored here, whereas Brigadier continues into a node's redirect
            // target.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, new LinkedHashMap<>()));
            }
        }

        if (potentials.isEmpty()) {
            return new ParseResults<>(contextSoFar, originalReader, errors);
        }
        // Prefer a parse that used up the input, then one without errors (stable otherwise).
        potentials.sort((a, b) -> {
            boolean aLeft = a.getReader().canRead();
            boolean bLeft = b.getReader().canRead();
            if (aLeft != bLeft) {
                return aLeft ? 1 : -1;
            }
            boolean aErr = !a.getExceptions().isEmpty();
            boolean bErr = !b.getExceptions().isEmpty();
            if (aErr != bErr) {
                return aErr ? 1 : -1;
            }
            return 0;
        });
        return potentials.get(0);
    }

    /** Completions for the end of the parsed input: matching literals and the arguments' suggestion providers. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandContextBuilder<S> context = parse.getContext();
        List<CommandContextBuilder.ParsedNode<S>> nodes = context.getNodes();

        CommandNode<S> parent = root;
        int start = 0;
        if (!nodes.isEmpty()) {
            CommandContextBuilder.ParsedNode<S> last = nodes.get(nodes.size() - 1);
            if (last.end() < cursor) {
                parent = last.node();
                start = last.end() + 1;
            } else {
                parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).node() : root;
                start = last.start();
            }
        }

        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, Math.min(start, cursor));
            try {
                if (child.isLiteral()) {
                    if (child.getName().toLowerCase().startsWith(builder.getRemainingLowerCase())) {
                        builder.suggest(child.getName());
                    }
                    all.addAll(builder.build().getList());
                } else if (child.getCustomSuggestions() != null) {
                    all.addAll(child.getCustomSuggestions().getSuggestions(context.build(input), builder).join().getList());
                }
            } catch (CommandSyntaxException ignored) {
                // A failing provider simply offers nothing.
            }
        }
        // Results are concatenated in the order found, whereas Brigadier merges them into a sorted
        // list without duplicates.
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
