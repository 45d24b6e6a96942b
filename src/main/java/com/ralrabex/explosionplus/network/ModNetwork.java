/*
 * Sets up the mod's single network channel and registers four message types (blur, flash, darken,
 * concussion) on it. Each type gets an encoder, a decoding constructor and a handler that runs on
 * the main thread, so handlers can touch game state directly.
 */
package com.ralrabex.explosionplus.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each registration takes the next id, so blur gets 0, flash 1, darken 2 and concussion 3;
     * both sides must register in this same order for the ids to match.
     */
    private static int messageId = 0;
    /**
     * Stays null until register runs, so sending anything before that fails.
     */
    public static SimpleChannel CHANNEL;

    public static void register() {
        // Both acceptance checks compare the peer's version string with "1", so a peer reporting
        // any other version is refused.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("explosionplus", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        CHANNEL.messageBuilder(BlurMessage.class, messageId++)
                .encoder(BlurMessage::encode)
                .decoder(BlurMessage::new)
                .consumerMainThread(BlurMessage::handle)
                .add();

        CHANNEL.messageBuilder(FlashMessage.class, messageId++)
                .encoder(FlashMessage::encode)
                .decoder(FlashMessage::new)
                .consumerMainThread(FlashMessage::handle)
                .add();

        CHANNEL.messageBuilder(DarkenMessage.class, messageId++)
                .encoder(DarkenMessage::encode)
                .decoder(DarkenMessage::new)
                .consumerMainThread(DarkenMessage::handle)
                .add();

        CHANNEL.messageBuilder(ConcussionMessage.class, messageId++)
                .encoder(ConcussionMessage::encode)
                .decoder(ConcussionMessage::new)
                .consumerMainThread(ConcussionMessage::handle)
                .add();
    }
}
