// Minecraft stand-in
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82967_(String[] options, SuggestionsBuilder builder) {
        for (String option : options) {
            // Matches prefixes only; the game also matches after each underscore.
            if (option.startsWith(builder.getRemaining().toLowerCase())) builder.suggest(option);
        }
        return builder.buildFuture();
    }
}
