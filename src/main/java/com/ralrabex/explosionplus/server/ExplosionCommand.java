/*
 * Adds an operator command, "explosionplus", that reads and changes the mod's explosion settings
 * and saves each change to its config file. With no arguments it lists every setting through show.
 * Four subcommands switch a boolean setting through set, and textureTime sets the texture lifetime
 * in seconds through setTime. Feedback is sent as translatable components, so the wording comes
 * from language files keyed by the strings here.
 */
package com.ralrabex.explosionplus.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.ralrabex.explosionplus.config.ExplosionPlusConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.RegisterCommandsEvent;

public class ExplosionCommand {
    /**
     * Offers only "on" and "off" as completions; set also accepts "true" and "false", which are
     * typed but never suggested.
     */
    private static final SuggestionProvider<CommandSourceStack> STATE_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"on", "off"}, builder);

    public static void register(RegisterCommandsEvent event) {
        // The requires predicate is checked on the root, so it gates every subcommand. Subcommand
        // names differ from the settings they change: "blackBlocks" sets ENABLE_SCORCH and
        // "textures" sets ENABLE_DECALS. The seconds argument is bounded to 10..3600, so a value
        // such as 5 is rejected while parsing and setTime never runs.
        event.getDispatcher().register(
                Commands.m_82127_("explosionplus")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> show(ctx.getSource()))
                        .then(Commands.m_82127_("fire")
                                .then(Commands.m_82129_("state", StringArgumentType.word())
                                        .suggests(STATE_SUGGESTIONS)
                                        .executes(ctx -> set(ctx.getSource(), "explosionplus.param.fire",
                                                StringArgumentType.getString(ctx, "state"),
                                                ExplosionPlusConfig.ENABLE_FIRE))))
                        .then(Commands.m_82127_("blackBlocks")
                                .then(Commands.m_82129_("state", StringArgumentType.word())
                                        .suggests(STATE_SUGGESTIONS)
                                        .executes(ctx -> set(ctx.getSource(), "explosionplus.param.scorch",
                                                StringArgumentType.getString(ctx, "state"),
                                                ExplosionPlusConfig.ENABLE_SCORCH))))
                        .then(Commands.m_82127_("concussion")
                                .then(Commands.m_82129_("state", StringArgumentType.word())
                                        .suggests(STATE_SUGGESTIONS)
                                        .executes(ctx -> set(ctx.getSource(), "explosionplus.param.concussion",
                                                StringArgumentType.getString(ctx, "state"),
                                                ExplosionPlusConfig.ENABLE_CONCUSSION))))
                        .then(Commands.m_82127_("textures")
                                .then(Commands.m_82129_("state", StringArgumentType.word())
                                        .suggests(STATE_SUGGESTIONS)
                                        .executes(ctx -> set(ctx.getSource(), "explosionplus.param.decals",
                                                StringArgumentType.getString(ctx, "state"),
                                                ExplosionPlusConfig.ENABLE_DECALS))))
                        .then(Commands.m_82127_("textureTime")
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(10, 3600))
                                        .executes(ctx -> setTime(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "seconds")))))
        );
    }

    /**
     * Needs no checks of its own, because the argument type has already kept seconds within
     * 10..3600.
     */
    private static int setTime(CommandSourceStack source, int seconds) {
        ExplosionPlusConfig.DECAL_LIFETIME_SECONDS.set(seconds);
        // Saving right after each change writes it to the config file, so the value outlives a
        // restart instead of living only in memory.
        ExplosionPlusConfig.SPEC.save();
        // Reports the stored number; for example, "textureTime 120" answers with the set.time
        // message carrying 120. The flag is true here, as in set, while show passes false.
        source.m_288197_(() -> Component.m_237110_("command.explosionplus.set.time", seconds), true);
        return 1;
    }

    /**
     * Returns 1 when the value is applied and 0 when the state word is not recognized. The key
     * only names the setting in the reply, and v is the value that is changed.
     */
    private static int set(CommandSourceStack source, String key, String state, ForgeConfigSpec.BooleanValue v) {
        boolean on;
        // Accepts on/true and off/false, case-insensitive
        if (state.equalsIgnoreCase("on") || state.equalsIgnoreCase("true")) {
            on = true;
        } else if (state.equalsIgnoreCase("off") || state.equalsIgnoreCase("false")) {
            on = false;
        } else {
            // Runs before v.set, so an unknown word such as "yes" reports the invalid message and
            // leaves the config untouched.
            source.m_81352_(Component.m_237115_("command.explosionplus.invalid"));
            return 0;
        }
        // "ON" and "True" both get here with on true, since the checks above ignore case.
        v.set(on);
        ExplosionPlusConfig.SPEC.save();
        source.m_288197_(() -> Component.m_237110_("command.explosionplus.set",
                Component.m_237115_(key),
                Component.m_237115_(on ? "command.explosionplus.state.on" : "command.explosionplus.state.off")), true);
        return 1;
    }

    /**
     * Only reads values, so nothing is saved. It sends a header, one line for each of the four
     * booleans, and then the lifetime line.
     */
    private static int show(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237115_("command.explosionplus.show.header"), false);
        sendLine(source, "explosionplus.param.fire", ExplosionPlusConfig.ENABLE_FIRE.get());
        sendLine(source, "explosionplus.param.scorch", ExplosionPlusConfig.ENABLE_SCORCH.get());
        sendLine(source, "explosionplus.param.concussion", ExplosionPlusConfig.ENABLE_CONCUSSION.get());
        sendLine(source, "explosionplus.param.decals", ExplosionPlusConfig.ENABLE_DECALS.get());
        source.m_288197_(() -> Component.m_237110_("command.explosionplus.show.time", ExplosionPlusConfig.DECAL_LIFETIME_SECONDS.get()), false);
        return 1;
    }

    /**
     * Pairs the translated setting name with the translated on/off word, using the same state keys
     * set uses in its reply.
     */
    private static void sendLine(CommandSourceStack source, String key, boolean val) {
        source.m_288197_(() -> Component.m_237110_("command.explosionplus.show.line",
                Component.m_237115_(key),
                Component.m_237115_(val ? "command.explosionplus.state.on" : "command.explosionplus.state.off")), false);
    }
}
