/*
 * Declares a Forge config spec with four on/off effect switches and one lifetime in seconds, all
 * under one "effects" section; the static initializer creates every value handle from a single
 * builder and then builds SPEC from that same builder.
 */
package com.ralrabex.explosionplus.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ExplosionPlusConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_FIRE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SCORCH;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CONCUSSION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DECALS;
    public static final ForgeConfigSpec.IntValue DECAL_LIFETIME_SECONDS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Pushing "effects" nests every key defined below under that section until the matching
        // pop.
        b.comment("Explosion Plus settings (also adjustable in game with /explosionplus)").push("effects");

        ENABLE_FIRE = b.comment("Whether explosions (except grenades) set nearby ground on fire").define("enableFire", true);
        ENABLE_SCORCH = b.comment("Whether vehicle shell explosions scorch nearby blocks into black concrete/powder").define("enableScorch", true);
        ENABLE_CONCUSSION = b.comment("Whether nearby explosions cause concussion (ringing + muffled sounds)").define("enableConcussion", true);
        ENABLE_DECALS = b.comment("Whether explosions leave scorch marks on nearby hard blocks").define("enableDecals", true);
        // Accepts 10 to 3600 seconds, with a default of 300, which is five minutes.
        DECAL_LIFETIME_SECONDS = b.comment("How long explosion marks stay, in seconds").defineInRange("decalLifetimeSeconds", 300, 10, 3600);

        // Closes the "effects" section before build, so the builder's nesting is balanced.
        b.pop();
        SPEC = b.build();
    }
}
