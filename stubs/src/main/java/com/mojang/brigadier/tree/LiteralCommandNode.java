// Stand-in for Mojang Brigadier's LiteralCommandNode (only what Combat Unleashed calls).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /**
     * Skips the literal's length unchecked, unlike Brigadier, which throws a syntax error when the
     * input doesn't match.
     */
    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) { reader.setCursor(reader.getCursor() + literal.length()); }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(literal);
        return builder.buildFuture();
    }
}
