// Stand-in for Mojang Brigadier's CommandContextBuilder: what a parse has gathered so far.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContextBuilder<S> {
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {}

    private final S source;
    private final int start;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContextBuilder(S source, int start) { this.source = source; this.start = start; }

    public S getSource() { return source; }
    public int getStart() { return start; }
    public List<ParsedNode<S>> getNodes() { return nodes; }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, int start, int end) {
        nodes.add(new ParsedNode<>(node, start, end));
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, start);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    /**
     * The context gets an unmodifiable, unordered copy of the arguments and no parsed nodes;
     * Brigadier's build passes the builder's own map and nodes.
     */
    public CommandContext<S> build(String input) { return new CommandContext<>(source, input, Map.copyOf(arguments), command); }
}
