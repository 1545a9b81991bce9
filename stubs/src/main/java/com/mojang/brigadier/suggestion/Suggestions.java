// Stand-in for Mojang Brigadier's Suggestions (only what Combat Unleashed calls).
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public record Suggestions(int start, int end, List<Suggestion> list) {
    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(0, 0, List.of())); }

    public static Suggestions create(int start, int end, Collection<Suggestion> suggestions) {
        // Texts differing only in case collapse into the first; Brigadier keeps both and widens
        // each to one range.
        Map<String, Suggestion> unique = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        suggestions.forEach(s -> unique.putIfAbsent(s.text(), s));
        return new Suggestions(start, end, List.copyOf(unique.values()));
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestions> used = all.stream().filter(s -> !s.isEmpty()).toList();
        return create(used.stream().mapToInt(Suggestions::start).min().orElse(0), used.stream().mapToInt(Suggestions::end).max().orElse(0),
                used.stream().flatMap(s -> s.list().stream()).toList());
    }
}
