/*
 * Adds extra server-side reactions to explosions in a Forge mod that extends the SBW weapons mod.
 * Three join handlers put newly spawned SBW entities into static pools keyed by UUID, choosing the
 * pool by exact class name. On each server explosion, onDetonate first matches the blast centre
 * against those pools, taking out the nearest match in each pool. It then spawns dust and decals,
 * may place fire or scorch the ground, breaks nearby glass and sends flash, blur, darken,
 * concussion and shake messages to players. The pools are only useful if an entity joins the level
 * before its own blast, and entries older than the TTL are dropped on every add and every
 * detonation.
 */
package com.ralrabex.explosionplus;

import com.atsuishio.superbwarfare.api.event.ProjectileHitEvent;
import com.atsuishio.superbwarfare.network.message.receive.ShakeClientMessage;
import com.mojang.logging.LogUtils;
import com.ralrabex.explosionplus.client.ClientBlur;
import com.ralrabex.explosionplus.client.ClientConcussion;
import com.ralrabex.explosionplus.client.ClientDarken;
import com.ralrabex.explosionplus.client.ClientLight;
import com.ralrabex.explosionplus.client.DecalRenderer;
import com.ralrabex.explosionplus.client.ShrapnelRenderer;
import com.ralrabex.explosionplus.config.ExplosionPlusConfig;
import com.ralrabex.explosionplus.entity.DecalEntity;
import com.ralrabex.explosionplus.entity.ShrapnelEntity;
import com.ralrabex.explosionplus.network.BlurMessage;
import com.ralrabex.explosionplus.network.ConcussionMessage;
import com.ralrabex.explosionplus.network.DarkenMessage;
import com.ralrabex.explosionplus.network.FlashMessage;
import com.ralrabex.explosionplus.network.ModNetwork;
import com.ralrabex.explosionplus.server.ExplosionCommand;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Explosion Plus — SBW explosion-visual enhancement add-on.
 *
 * Recently spawned SBW grenades, drones and heavy shells are tracked from
 * {@code EntityJoinLevelEvent}. When {@code ExplosionEvent.Detonate} fires on
 * the server near a tracked entity, the blast is attributed to it: grenades
 * and drones spray {@link com.ralrabex.explosionplus.entity.ShrapnelEntity}
 * bits, heavy shells scorch the ground, and grenade blasts place no fire.
 * Every explosion also gets dust, scorch decals, glass shattering, screen
 * flash, blur, darkening, concussion and camera shake.
 *
 * Pool entries are purged after {@link #TRACK_TTL_TICKS} so a tracked entity
 * that never explodes can't cause false positives.
 */
@Mod(ExplosionPlus.MODID)
public class ExplosionPlus {
    /**
     * Namespace for every ResourceLocation built here: the concussion sound, both entity types,
     * their registry names and the glass_shards damage type key.
     */
    public static final String MODID = "explosionplus";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds suppliers only; entries resolve once the register is bound to the mod event bus in the
     * constructor.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    /**
     * Registered as explosionplus:concussion; the RegistryObject is empty until the sound registry
     * event has run.
     */
    public static final RegistryObject<SoundEvent> CONCUSSION =
            SOUNDS.register("concussion", () -> SoundEvent.m_262824_(
                    new ResourceLocation(MODID, "concussion")));

    /**
     * Bound to the mod bus alongside SOUNDS; both SHRAPNEL and DECAL hang off it.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * The builder chain runs lazily inside the supplier, so SHRAPNEL.get() only works after entity
     * registration, as in ClientModEvents. The burst code constructs ShrapnelEntity directly
     * instead of going through this type.
     */
    public static final RegistryObject<EntityType<ShrapnelEntity>> SHRAPNEL =
            ENTITY_TYPES.register("shrapnel",
                    () -> EntityType.Builder.<ShrapnelEntity>m_20704_(ShrapnelEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(8)
                            .m_20717_(3)
                            .m_20719_()
                            .m_20712_("shrapnel"));

    /**
     * Built the same way as SHRAPNEL but with a 0.3f box and 20 in place of 3; spawned through
     * DecalEntity.spawn from spawnScorchMarks.
     */
    public static final RegistryObject<EntityType<DecalEntity>> DECAL =
            ENTITY_TYPES.register("decal",
                    () -> EntityType.Builder.<DecalEntity>m_20704_(DecalEntity::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20702_(8)
                            .m_20717_(20)
                            .m_20719_()
                            .m_20712_("decal"));

    public ExplosionPlus(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        ModNetwork.register();
        SOUNDS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);

        // Registers the instance methods annotated @SubscribeEvent: the three tracking handlers,
        // onDetonate and onProjectileHitGlass. Without this line no entity is tracked and no blast
        // effect runs.
        MinecraftForge.EVENT_BUS.register(this);

        // These static client tick and GUI listeners are only added on the client dist, so a
        // dedicated server never touches the client classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // LOWEST priority makes the blur tick run after the other listeners of the same event.
            MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, ClientBlur::onClientTick);
            MinecraftForge.EVENT_BUS.addListener(ClientDarken::onClientTick);
            MinecraftForge.EVENT_BUS.addListener(ClientDarken::onRenderGui);
            MinecraftForge.EVENT_BUS.addListener(ClientConcussion::onClientTick);
            MinecraftForge.EVENT_BUS.addListener(ClientLight::onClientTick);
        }

        // Command registration rides on the Forge bus event that ExplosionCommand::register
        // accepts.
        MinecraftForge.EVENT_BUS.addListener(ExplosionCommand::register);

        // The ENABLE_FIRE, ENABLE_SCORCH, ENABLE_DECALS and ENABLE_CONCUSSION values read during
        // detonations come from this COMMON spec file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                ExplosionPlusConfig.SPEC, "explosionplus-common.toml");

        LOGGER.info("Explosion Plus loaded");
    }

    // ======================================================================
    // Grenade detection — entity pool approach
    // ======================================================================

    private static final Set<String> GRENADE_CLASSES = Set.of(
            "com.atsuishio.superbwarfare.entity.projectile.HandGrenadeEntity",
            "com.atsuishio.superbwarfare.entity.projectile.RgoGrenadeEntity"
    );

    /**
     * Like the other two sets, this is checked against getClass().getName() with an exact string
     * match, so a subclass under another name is not tracked.
     */
    private static final Set<String> DRONE_CLASSES = Set.of(
            "com.atsuishio.superbwarfare.entity.vehicle.DroneEntity",
            "com.atsuishio.superbwarfare.entity.projectile.SwarmDroneEntity"
    );

    // Large shells, rockets and bombs whose blasts get the ground scorch treatment.
    private static final Set<String> HEAVY_SHELL_CLASSES = Set.of(
            "com.atsuishio.superbwarfare.entity.projectile.CannonShellEntity",
            "com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity",
            "com.atsuishio.superbwarfare.entity.projectile.MortarShellEntity",
            "com.atsuishio.superbwarfare.entity.projectile.MediumRocketEntity",
            "com.atsuishio.superbwarfare.entity.projectile.SmallRocketEntity",
            "com.atsuishio.superbwarfare.entity.projectile.WireGuideMissileEntity",
            "com.atsuishio.superbwarfare.entity.projectile.RpgRocketStandardEntity",
            "com.atsuishio.superbwarfare.entity.projectile.RpgRocketTBGEntity",
            "com.atsuishio.superbwarfare.entity.projectile.AerialBombEntity"
    );

    /**
     * Squared distance (in blocks²) within which a recently tracked entity
     * is matched to a detonation. Grenades must match within 4 blocks;
     * drones and heavy shells within 5 blocks.
     */
    private static final double GRENADE_MATCH_RADIUS_SQR = 16.0;
    /**
     * Both 25.0 values are 5 blocks squared. The match test uses <=, so an entity exactly 5 blocks
     * from the blast centre still counts.
     */
    private static final double DRONE_MATCH_RADIUS_SQR   = 25.0;
    private static final double HEAVY_MATCH_RADIUS_SQR   = 25.0;

    /** Drop pool entries older than this many ticks (2 minutes). */
    private static final long TRACK_TTL_TICKS = 2400L;

    // Grenade tuning — more bits, more damage.
    private static final int   GRENADE_SHRAPNEL_COUNT     = 120;
    /**
     * Each grenade fragment's speed is MIN plus a random fraction of RANGE; for example 4.0 + 0.5
     * * 3.0 = 5.5.
     */
    private static final double GRENADE_SHRAPNEL_MIN_SPEED = 4.0;
    private static final double GRENADE_SHRAPNEL_SPEED_RANGE = 3.0;
    /**
     * Damage and scale go to each fragment through setShrapnelParams before it is added to the
     * level.
     */
    private static final float GRENADE_SHRAPNEL_DAMAGE    = 6.0f;
    private static final float GRENADE_SHRAPNEL_SCALE     = 0.35f; // slightly smaller

    // Drone tuning — fewer, larger bits, less damage.
    private static final int   DRONE_SHRAPNEL_COUNT        = 80;
    /**
     * Same formula as the grenade: 3.0 plus a random fraction of 2.5, so a fraction of 0.4 gives
     * 4.0.
     */
    private static final double DRONE_SHRAPNEL_MIN_SPEED   = 3.0;
    private static final double DRONE_SHRAPNEL_SPEED_RANGE = 2.5;
    private static final float DRONE_SHRAPNEL_DAMAGE       = 4.0f;
    private static final float DRONE_SHRAPNEL_SCALE        = 0.55f;

    // Pool of freshly-spawned tracked entities (server-side only).
    private record Track(Entity entity, Entity owner, long joinTick) {}
    /**
     * The three pools are static and are only touched from server event handlers. Keying by UUID
     * means an entity that joins again overwrites its entry and gets a fresh joinTick, with no
     * duplicate.
     */
    private static final Map<UUID, Track> grenades = new HashMap<>();
    private static final Map<UUID, Track> drones = new HashMap<>();
    private static final Map<UUID, Track> heavies = new HashMap<>();

    /**
     * Each fire attempt offsets x and z by up to ±4 blocks from the blast centre.
     */
    private static final double FIRE_RADIUS = 4.0;
    /**
     * Up to five columns are tried, and each column gets at most one placement.
     */
    private static final int FIRE_ATTEMPTS = 5;
    /**
     * Cast to int 3, this gives a 7×7×7 cube of candidate positions around the blast.
     */
    private static final double SCORCH_RADIUS = 3.0;
    /**
     * Every eligible block in the cube is converted with 20% probability, so about one in five
     * changes.
     */
    private static final double SCORCH_CHANCE = 0.2;

    // Explosion smoke/dust nearby blocks
    private static final double BLAST_DUST_RADIUS = 6.0;
    /**
     * Exposed blocks are capped at 48 walls and 16 floors per blast, which bounds the particle
     * packets no matter how many blocks are nearby.
     */
    private static final int BLAST_DUST_WALLS_MAX = 48;
    private static final int BLAST_DUST_FLOOR_MAX = 16;

    /**
     * Cast to int 4, this gives a 9×9×9 cube of candidate blocks for decals.
     */
    private static final double DECAL_RADIUS = 4.0;
    private static final int DECAL_MAX       = 6;
    /**
     * Decal block centres must be at least 1.5 blocks apart; the spacing check uses the squared
     * value, 2.25.
     */
    private static final double DECAL_SPACING_SQR = 1.5 * 1.5;
    // Maximum random offset of a decal within its block face
    private static final float MARK_SPREAD = 0.15f;

    /**
     * Records an SBW grenade when it joins a server level, along with its owner, if any, and the
     * game time. onDetonate later reads this record.
     */
    @SubscribeEvent
    public void onGrenadeTrack(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return; // server only
        // An exact runtime class name match keeps every other entity out of the grenade pool.
        if (!GRENADE_CLASSES.contains(event.getEntity().getClass().getName())) return;

        Entity grenade = event.getEntity();
        Entity owner = null;
        // Best-effort: grab the thrower so the burst can credit kills properly.
        try {
            // Only a Projectile has an owner to read. Any failure is swallowed and owner stays
            // null, so the burst is then spawned without an owner.
            if (grenade instanceof Projectile p) {
                owner = p.m_19749_();
            }
        } catch (Throwable ignored) {}

        // Purging before the insert keeps the map limited to entities that joined within the last
        // TRACK_TTL_TICKS.
        purgeTracks(grenades, event.getLevel().m_46467_());
        // joinTick uses the same level time that purgeTracks later subtracts from.
        grenades.put(grenade.m_20148_(), new Track(grenade, owner, event.getLevel().m_46467_()));
    }

    /**
     * Same flow as grenade tracking, but drones store no owner, and drone shrapnel is always
     * spawned with a null owner.
     */
    @SubscribeEvent
    public void onDroneTrack(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!DRONE_CLASSES.contains(event.getEntity().getClass().getName())) return;
        Entity drone = event.getEntity();
        purgeTracks(drones, event.getLevel().m_46467_());
        drones.put(drone.m_20148_(), new Track(drone, null, event.getLevel().m_46467_()));
    }

    /**
     * Fills the heavy pool; a match there only sets BlastMatch.vehicle, which controls
     * scorchGround.
     */
    @SubscribeEvent
    public void onHeavyTrack(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!HEAVY_SHELL_CLASSES.contains(event.getEntity().getClass().getName())) return;
        Entity shell = event.getEntity();
        purgeTracks(heavies, event.getLevel().m_46467_());
        heavies.put(shell.m_20148_(), new Track(shell, null, event.getLevel().m_46467_()));
    }

    /**
     * Drops entries whose age is strictly greater than the TTL. An entry that joined at tick 1000
     * survives at tick 3400 (age 2400) and is removed at 3401. An empty map returns at once.
     */
    private static void purgeTracks(Map<UUID, Track> tracks, long now) {
        if (tracks.isEmpty()) return;
        tracks.entrySet().removeIf(e -> now - e.getValue().joinTick() > TRACK_TTL_TICKS);
    }

    /**
     * Runs only for server levels, and matches the pools before anything else, because the grenade
     * and vehicle flags decide whether fire and scorching happen.
     */
    @SubscribeEvent
    public void onDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Vec3 center = event.getExplosion().getPosition();
        // This call also removes the matched pool entries, so one tracked entity is attributed to
        // at most one detonation.
        BlastMatch match = handleShrapnelMatch(level, center);

        // Environment reactions around the blast point.
        spawnBlastDust(level, center);
        // Runs inside Detonate, so the explosion's block list is still there and can be used to
        // skip blocks that are about to be destroyed.
        spawnScorchMarks(level, center, event);

        // No fire for grenade blasts; all other explosions may place fire.
        if (!match.grenade() && ExplosionPlusConfig.ENABLE_FIRE.get()) {
            // Fire is skipped only when a grenade matched; drone blasts and unmatched explosions
            // may still place it when the config allows.
            placeFire(level, center);
        }
        // vehicle is true only for a heavy pool match, independent of the grenade flag, so one
        // blast can both suppress fire and scorch the ground.
        if (match.vehicle() && ExplosionPlusConfig.ENABLE_SCORCH.get()) {
            scorchGround(level, center);
        }
        // Always do blast effects (glass shatter, flash, blur) — even for grenades
        handleBlastEffects(level, center, event);
    }

    /**
     * Which tracked weapon type — if any — went off: a grenade, or a heavy
     * shell (vehicle). The two flags are independent.
     */
    private record BlastMatch(boolean grenade, boolean vehicle) {}

    /**
     * Check the grenade / drone / heavy shell pools and, if a grenade or drone
     * was within its match radius, spray shrapnel. Each pool is searched
     * independently and only its nearest match (the one that went off) is
     * removed. Expired entries are purged by each call (adds and
     * detonations) so leaks stay bounded.
     */
    private static BlastMatch handleShrapnelMatch(ServerLevel level, Vec3 center) {
        // All three pools are purged with the detonating level's time before the search, so stale
        // entries never match.
        purgeTracks(grenades, level.m_46467_());
        purgeTracks(drones, level.m_46467_());
        purgeTracks(heavies, level.m_46467_());

        // Ends up holding the owner of the nearest grenade match, or null when none matched or
        // none was captured.
        Entity owner = null;
        boolean grenadeMatched = false;

        // 1) Grenade pool — explicit pool iteration so we can record the captured owner.
        double grenadeBest = GRENADE_MATCH_RADIUS_SQR;
        // Because the best distance starts at the radius squared and <= keeps shrinking it, the
        // final key is the nearest grenade inside the radius. With distances 9 and 4 in either
        // order, the key ends at 4.
        UUID grenadeKey = null;
        for (var entry : grenades.entrySet()) {
            Track t = entry.getValue();
            Entity grenade = t.entity();
            // Measured from where the tracked entity is now, not where it joined, and compared as
            // a squared distance.
            double d = grenade.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            if (d <= grenadeBest) {
                grenadeBest = d;
                grenadeKey = entry.getKey();
                grenadeMatched = true;
                owner = t.owner();
            }
        }
        // When nothing matched, grenadeKey is null, and HashMap.remove(null) does nothing because
        // no null key is ever stored.
        grenades.remove(grenadeKey);

        boolean droneMatched = false;
        // 2) Drone pool
        double droneBest = DRONE_MATCH_RADIUS_SQR;
        UUID droneKey = null;
        // Same nearest-within-radius search as the grenade pool. Other drones in range keep their
        // entries for later blasts.
        for (var entry : drones.entrySet()) {
            Track t = entry.getValue();
            Entity drone = t.entity();
            double d = drone.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            if (d <= droneBest) {
                droneBest = d;
                droneKey = entry.getKey();
                droneMatched = true;
            }
        }
        // Removes at most one drone entry per blast.
        drones.remove(droneKey);

        boolean vehicleMatched = false;
        // 3) Heavy shell pool (cannon / mortar / rocket — hard hits)
        double heavyBest = HEAVY_MATCH_RADIUS_SQR;
        UUID heavyKey = null;
        // The heavy search only sets vehicleMatched and never spawns shrapnel itself.
        for (var entry : heavies.entrySet()) {
            Track t = entry.getValue();
            Entity shell = t.entity();
            double d = shell.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            if (d <= heavyBest) {
                heavyBest = d;
                heavyKey = entry.getKey();
                vehicleMatched = true;
            }
        }
        // Removes at most one heavy entry per blast.
        heavies.remove(heavyKey);

        // The grenade and drone checks are separate, so a blast near both a grenade and a drone
        // spawns both bursts.
        if (grenadeMatched) {
            spawnShrapnelBurst(level, center, owner,
                    GRENADE_SHRAPNEL_COUNT,
                    GRENADE_SHRAPNEL_MIN_SPEED,
                    GRENADE_SHRAPNEL_SPEED_RANGE,
                    GRENADE_SHRAPNEL_DAMAGE,
                    GRENADE_SHRAPNEL_SCALE);
        }
        if (droneMatched) {
            // Drone bursts have no owner.
            spawnShrapnelBurst(level, center, null,
                    DRONE_SHRAPNEL_COUNT,
                    DRONE_SHRAPNEL_MIN_SPEED,
                    DRONE_SHRAPNEL_SPEED_RANGE,
                    DRONE_SHRAPNEL_DAMAGE,
                    DRONE_SHRAPNEL_SCALE);
        }
        // droneMatched is not returned, so a drone match affects only shrapnel and leaves fire and
        // scorching unchanged.
        return new BlastMatch(grenadeMatched, vehicleMatched);
    }

    /**
     * Spawns count fragments from just above the centre. Each gets a random direction, normalised
     * to length 1, times its own random speed in [minSpeed, minSpeed + speedRange).
     */
    private static void spawnShrapnelBurst(ServerLevel level, Vec3 center, Entity owner,
                                           int count, double minSpeed, double speedRange,
                                           float damage, float scale) {
        for (int i = 0; i < count; i++) {
            // Random unit vector
            double dx = level.f_46441_.m_188583_();
            double dy = level.f_46441_.m_188583_();
            double dz = level.f_46441_.m_188583_();
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A near-zero vector would divide by almost zero when normalised, so it is replaced by
            // straight up.
            if (len < 1.0e-3) { dx = 0; dy = 1; dz = 0; len = 1; }

            double speed = minSpeed + level.f_46441_.m_188500_() * speedRange;
            // Fragments start 0.25 above the blast centre.
            ShrapnelEntity frag = new ShrapnelEntity(level, center.f_82479_, center.f_82480_ + 0.25, center.f_82481_);
            frag.setShrapnelParams(damage, scale);
            // The unit direction times speed gives the velocity; for example (0.6, 0.8, 0) with
            // len 1 and speed 5 gives (3, 4, 0).
            frag.m_20334_(dx / len * speed, dy / len * speed, dz / len * speed);
            // Credit the original thrower as the owner of the shrapnel.
            try {
                // owner may be null here (drones, or a failed capture). Any exception is
                // swallowed, so the fragment is still added to the level.
                frag.m_5602_(owner);
            } catch (Throwable ignored) {}
            level.m_7967_(frag);
        }
    }

    // ======================================================================
    // Scorch / Fire / Dust
    // ======================================================================

    private static void placeFire(ServerLevel level, Vec3 center) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Floor rather than truncation, so negative coordinates land in the correct block.
        int baseY = (int) Math.floor(center.f_82480_);
        for (int i = 0; i < FIRE_ATTEMPTS; i++) {
            // random * 2 - 1 maps to [-1, 1), so x lies within ±FIRE_RADIUS of the centre; z is
            // computed the same way.
            int x = (int) Math.floor(center.f_82479_ + (level.f_46441_.m_188500_() * 2.0 - 1.0) * FIRE_RADIUS);
            int z = (int) Math.floor(center.f_82481_ + (level.f_46441_.m_188500_() * 2.0 - 1.0) * FIRE_RADIUS);
            // Scans the column from 2 above down to 6 below baseY and uses the first position that
            // is air with a solid block under it.
            for (int dy = 2; dy >= -6; dy--) {
                pos.m_122178_(x, baseY + dy, z);
                if (!level.m_8055_(pos).m_60795_()) continue;
                if (!level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) continue;
                // break stops the scan after one placement, so a column never gets a second block.
                level.m_7731_(pos.m_7949_(), Blocks.f_50083_.m_49966_(), 3);
                break;
            }
        }
    }

    private static void scorchGround(ServerLevel level, Vec3 center) {
        int r = (int) SCORCH_RADIUS;
        // The corners are built from doubles, and both ends of the cube are visited by the
        // iteration below.
        BlockPos min = BlockPos.m_274561_(center.f_82479_ - r, center.f_82480_ - r, center.f_82481_ - r);
        BlockPos max = BlockPos.m_274561_(center.f_82479_ + r, center.f_82480_ + r, center.f_82481_ + r);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = level.m_8055_(pos);
            // Air, and any state whose fluid check fails, is never converted.
            if (state.m_60795_() || !state.m_60819_().m_76178_()) continue;
            Block block = state.m_60734_();
            // These listed blocks, and the two on the next line, are skipped even when they are
            // eligible.
            if (block == Blocks.f_50752_ || block == Blocks.f_50375_ || block == Blocks.f_50272_) continue;
            if (block == Blocks.f_50677_ || block == Blocks.f_50083_) continue;
            if (level.m_7702_(pos) != null) continue;
            // Draws a value in [0, 1) and keeps only those below 0.2; this runs after the other
            // filters, so skipped blocks use up no random draws.
            if (level.f_46441_.m_188500_() >= SCORCH_CHANCE) continue;
            // A coin flip picks which of the two replacement states the block becomes.
            BlockState scorched = level.f_46441_.m_188499_()
                    ? Blocks.f_50505_.m_49966_()
                    : Blocks.f_50574_.m_49966_();
            // Setting the block through an immutable copy avoids handing out the position that the
            // iteration keeps reusing.
            level.m_7731_(pos.m_7949_(), scorched, 3);
        }
    }

    // Smoke at the blast center plus dust from exposed solid blocks nearby.
    private static void spawnBlastDust(ServerLevel level, Vec3 center) {
        // Two fixed bursts at the centre (12 and 10 particles) come before the per-block dust
        // below.
        level.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_,
                12, 0.4, 0.4, 0.4, 0.06);
        level.m_8767_(ParticleTypes.f_123777_, center.f_82479_, center.f_82480_, center.f_82481_,
                10, 0.35, 0.4, 0.35, 0.04);

        int walls = 0;
        int floors = 0;
        // Cast to int 6, the scan covers a 13×13×13 cube, up to 2197 positions, and stops early
        // once both caps are reached.
        int r = (int) BLAST_DUST_RADIUS;
        BlockPos min = BlockPos.m_274561_(center.f_82479_ - r, center.f_82480_ - r, center.f_82481_ - r);
        BlockPos max = BlockPos.m_274561_(center.f_82479_ + r, center.f_82480_ + r, center.f_82481_ + r);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            // Leaves the loop only when both categories are full; if just one is full, the loop
            // keeps going to fill the other.
            if (walls >= BLAST_DUST_WALLS_MAX && floors >= BLAST_DUST_FLOOR_MAX) break;
            BlockState state = level.m_8055_(pos);
            // Only solid, non-air blocks can release dust.
            if (state.m_60795_() || !state.m_60804_(level, pos)) continue;

            boolean sideAir = hasHorizontalAir(level, pos);
            boolean belowAir = level.m_8055_(pos.m_7495_()).m_60795_();
            boolean aboveAir = level.m_8055_(pos.m_7494_()).m_60795_();
            if (!sideAir && !belowAir && !aboveAir) continue;
            // Air beside or below a block makes it a wall; a block with air only above counts as a
            // floor. A block with air on the east and above is therefore a wall.
            boolean isWall = sideAir || belowAir;
            // Each category has its own cap, so once walls are full, floor blocks can still add
            // dust until they reach 16.
            if (isWall && walls >= BLAST_DUST_WALLS_MAX) continue;
            if (!isWall && floors >= BLAST_DUST_FLOOR_MAX) continue;

            double px = pos.m_123341_() + 0.5;
            double py = pos.m_123342_() + 0.5;
            double pz = pos.m_123343_() + 0.5;
            // The particle uses the block's own state, and each counted block emits 5 of them.
            level.m_8767_(new BlockParticleOption(
                            ParticleTypes.f_123794_, state),
                    px, py, pz,
                    5, 0.35, 0.35, 0.35, 0.15);
            // About 35% of counted blocks also emit two smoke particles.
            if (level.f_46441_.m_188501_() < 0.35f) {
                level.m_8767_(ParticleTypes.f_123777_,
                        px, py, pz, 2, 0.25, 0.25, 0.25, 0.03);
            }
            if (isWall) walls++; else floors++;
        }
    }

    /**
     * True if any of the four horizontal neighbours is air; it stops at the first one it finds.
     */
    private static boolean hasHorizontalAir(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos.m_122012_()).m_60795_()
                || level.m_8055_(pos.m_122019_()).m_60795_()
                || level.m_8055_(pos.m_122029_()).m_60795_()
                || level.m_8055_(pos.m_122024_()).m_60795_();
    }

    // ======================================================================
    // Decal spawning
    // ======================================================================

    private record DecalSpot(BlockPos pos, Direction face, float offU, float offV) {}

    /**
     * Gathers every air-facing block face that looks toward the blast within the cube, shuffles
     * them, then spawns up to DECAL_MAX decals that are spaced apart. Blocks the explosion will
     * destroy are excluded.
     */
    private static void spawnScorchMarks(ServerLevel level, Vec3 center, ExplosionEvent.Detonate event) {
        if (!ExplosionPlusConfig.ENABLE_DECALS.get()) return;

        // If reading the explosion's block list fails, the set stays empty and no block is
        // excluded.
        Set<BlockPos> doomed = new HashSet<>();
        try {
            doomed.addAll(event.getExplosion().m_46081_());
        } catch (Throwable ignored) {}

        int r = (int) DECAL_RADIUS;
        BlockPos min = BlockPos.m_274561_(center.f_82479_ - r, center.f_82480_ - r, center.f_82481_ - r);
        BlockPos max = BlockPos.m_274561_(center.f_82479_ + r, center.f_82480_ + r, center.f_82481_ + r);

        List<DecalSpot> spots = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            // The iteration reuses one mutable position, so a copy is made before it goes into the
            // set lookup or a DecalSpot.
            BlockPos immutable = pos.m_7949_();
            if (doomed.contains(immutable)) continue;
            if (!DecalEntity.isMarkable(level, immutable)) continue;

            double bx = immutable.m_123341_() + 0.5;
            double by = immutable.m_123342_() + 0.5;
            double bz = immutable.m_123343_() + 0.5;
            // A face qualifies when its normal points toward the blast. For a blast at (0.5, 3.5,
            // 0.5) and a block centred at (0.5, 0.5, 0.5), UP gives dot 3 and qualifies, DOWN
            // gives -3, and the side faces give 0; both are skipped because of <=.
            for (Direction face : Direction.values()) {
                double dot = face.m_122429_() * (center.f_82479_ - bx)
                        + face.m_122430_() * (center.f_82480_ - by)
                        + face.m_122431_() * (center.f_82481_ - bz);
                if (dot <= 0.0) continue;
                // The neighbour on that face must be air, so decals only sit on exposed faces.
                if (!level.m_8055_(immutable.m_121945_(face)).m_60795_()) continue;
                // Each offset lies in [-0.15, 0.15) of the face, which moves the decal off the
                // exact centre.
                float offU = (level.f_46441_.m_188501_() * 2f - 1f) * MARK_SPREAD;
                float offV = (level.f_46441_.m_188501_() * 2f - 1f) * MARK_SPREAD;
                spots.add(new DecalSpot(immutable, face, offU, offV));
            }
        }

        // Shuffling with a seed from the level random makes the survivors a random subset, not a
        // bias toward the cube's iteration order.
        Collections.shuffle(spots, new Random(level.f_46441_.m_188505_()));

        // Spacing compares block centres, not the offset decal positions, so a second face of an
        // already marked block has distance 0 and is rejected.
        List<Vec3> placed = new ArrayList<>();
        int n = 0;
        for (DecalSpot spot : spots) {
            // Stops after DECAL_MAX spawns, even if candidates remain.
            if (n >= DECAL_MAX) break;
            Vec3 at = new Vec3(spot.pos().m_123341_() + 0.5,
                               spot.pos().m_123342_() + 0.5,
                               spot.pos().m_123343_() + 0.5);
            boolean crowded = false;
            for (Vec3 other : placed) {
                if (at.m_82557_(other) < DECAL_SPACING_SQR) { crowded = true; break; }
            }
            if (crowded) continue;
            placed.add(at);
            DecalEntity.spawn(level, spot.pos(), spot.face(), spot.offU(), spot.offV());
            n++;
        }
    }

    // ======================================================================
    // Shatter glass blocks on impact and in blasts
    // ======================================================================

    private static final Set<Block> BREAKABLE_GLASS = Set.of(
            Blocks.f_50058_,   // GLASS
            Blocks.f_50185_,   // GLASS_PANE
            Blocks.f_152498_,  // TINTED_GLASS
            // Stained glass (16)
            Blocks.f_50147_, Blocks.f_50148_, Blocks.f_50202_, Blocks.f_50203_,
            Blocks.f_50204_, Blocks.f_50205_, Blocks.f_50206_, Blocks.f_50207_,
            Blocks.f_50208_, Blocks.f_50209_, Blocks.f_50210_, Blocks.f_50211_,
            Blocks.f_50212_, Blocks.f_50213_, Blocks.f_50214_, Blocks.f_50215_,
            // Stained glass panes (16)
            Blocks.f_50303_, Blocks.f_50304_, Blocks.f_50305_, Blocks.f_50306_,
            Blocks.f_50307_, Blocks.f_50361_, Blocks.f_50362_, Blocks.f_50363_,
            Blocks.f_50364_, Blocks.f_50365_, Blocks.f_50366_, Blocks.f_50367_,
            Blocks.f_50368_, Blocks.f_50369_, Blocks.f_50370_, Blocks.f_50371_
    );

    /**
     * Used as a half-width, so glass is searched in a 21-block-wide cube around the blast rather
     * than a sphere.
     */
    private static final double SHOCKWAVE_GLASS_RADIUS = 10.0;
    /** Radius where players within get hurt by broken glass shards. */
    private static final double SHARD_HURT_RADIUS = 3.0;
    /**
     * Applied once per victim per blast, however many panes broke near that player.
     */
    private static final float  SHARD_DAMAGE      = 4.0f;

    // Explosion suppression + blur — any explosion within this radius of a player blurs them
    private static final double EXPLOSION_SUPPRESSION_RADIUS = 12.0;
    /**
     * 140 ticks is also the duration sent with ConcussionMessage.
     */
    private static final int EXPLOSION_BLUR_TICKS = 140; // 7 sec base
    // Radius for the screen flash from any explosion
    private static final double FLASH_RADIUS = 128.0;

    /**
     * Glass hit by an SBW projectile is destroyed with drops and the hit is cancelled.
     */
    @SubscribeEvent
    public void onProjectileHitGlass(ProjectileHitEvent.HitBlock event) {
        // Any block in BREAKABLE_GLASS hit by an SBW projectile on the server breaks with drops,
        // and the event is cancelled.
        BlockState state = event.getState();
        if (!BREAKABLE_GLASS.contains(state.m_60734_())) return;
        // Only the server level destroys blocks; on the client the event is left alone.
        if (!(event.getProjectile().m_9236_() instanceof ServerLevel level)) return;
        level.m_46961_(event.getPos(), true);
        event.setCanceled(true);
    }

    /**
     * Glass shatter + shard damage + client flash, blur, darken, concussion and shake on explosions.
     */
    private static void handleBlastEffects(ServerLevel level, Vec3 center, ExplosionEvent.Detonate event) {
        // 1) Glass shatter within 10 blocks of the blast.
        //    First pass: break blocks and collect victim players near each shard.
        Set<ServerPlayer> victims = new HashSet<>();
        // The corners come from doubles, so the box spans the whole ±10 range around the centre.
        BlockPos.m_121990_(
                BlockPos.m_274561_(center.f_82479_ - SHOCKWAVE_GLASS_RADIUS,
                                   center.f_82480_ - SHOCKWAVE_GLASS_RADIUS,
                                   center.f_82481_ - SHOCKWAVE_GLASS_RADIUS),
                BlockPos.m_274561_(center.f_82479_ + SHOCKWAVE_GLASS_RADIUS,
                                   center.f_82480_ + SHOCKWAVE_GLASS_RADIUS,
                                   center.f_82481_ + SHOCKWAVE_GLASS_RADIUS)
        ).forEach(mutablePos -> {
            if (!BREAKABLE_GLASS.contains(level.m_8055_(mutablePos).m_60734_())) return;
            // A copy is needed because the position object is reused between iterations.
            BlockPos pos = mutablePos.m_7949_();
            // Without drops. A false return means nothing broke, so no particles and no victims
            // for this block.
            if (!level.m_46961_(pos, false)) return; // nothing was broken

            double sx = pos.m_123341_() + 0.5, sy = pos.m_123342_() + 0.5, sz = pos.m_123343_() + 0.5;
            level.m_8767_(ParticleTypes.f_123777_, sx, sy, sz, 6, 0.3, 0.3, 0.3, 0.03);
            level.m_8767_(ParticleTypes.f_123755_, sx, sy, sz, 3, 0.25, 0.25, 0.25, 0.05);

            // Collect players within shard hurt radius
            double hsq = SHARD_HURT_RADIUS * SHARD_HURT_RADIUS;
            // Every broken pane checks every player in the level against a 3-block radius; the set
            // keeps a player near several panes to one entry.
            for (ServerPlayer nearby : level.m_6907_()) {
                if (nearby.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= hsq) {
                    victims.add(nearby);
                }
            }
        });

        // 2) Apply glass shard damage (once per victim).
        if (!victims.isEmpty()) {
            // The damage source is built once and shared by all victims.
            DamageSource shards = glassShardDamage(level);
            for (ServerPlayer victim : victims) {
                victim.m_6469_(shards, SHARD_DAMAGE);
            }
        }

        // 3) Screen flash for all players within FLASH_RADIUS.
        float expRadius = 3.0f;
        // getDeclaredField only looks at fields declared on the exact runtime class, so a missing
        // field or any reflection failure keeps the 3.0 default.
        try {
            Field radiusField = event.getExplosion().getClass().getDeclaredField("radius");
            radiusField.setAccessible(true);
            expRadius = radiusField.getFloat(event.getExplosion());
        } catch (Throwable ignored) {}

        // Light radius of the flash, derived from the explosion radius
        int lightRadius = Math.max(1, Math.min(6, (int)(expRadius * 0.5)));
        // Light level of the flash
        int lightLevel = Math.max(10, Math.min(15, (int)(expRadius * 1.5)));

        // Flash values come from the radius. The 3.0 default gives lightRadius max(1, min(6, 1)) =
        // 1 and lightLevel max(10, min(15, 4)) = 10; a radius of 8 gives 4 and 12.
        for (ServerPlayer player : level.m_6907_()) {
            // 128 blocks — ALL explosions (grenades + vehicles) use the same flash range
            if (player.m_20238_(center) <= FLASH_RADIUS * FLASH_RADIUS) {
                // Each player gets one packet with the same centre and light values; the 128-block
                // check is squared, so 16384.
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new FlashMessage(center.f_82479_, center.f_82480_, center.f_82481_,
                                lightLevel, lightRadius));
            }
        }

        // 4) Explosion suppression blur + screen darken — for non-spectators within EXPLOSION_SUPPRESSION_RADIUS
        for (ServerPlayer player : level.m_6907_()) {
            // Spectators, and players more than 12 blocks away (distance squared above 144), get
            // no blur, darken or concussion.
            if (player.m_5833_() || player.m_20238_(center) > EXPLOSION_SUPPRESSION_RADIUS * EXPLOSION_SUPPRESSION_RADIUS) continue;

            // Blur and darken always go together; concussion is added only when the config allows.
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new BlurMessage(EXPLOSION_BLUR_TICKS));
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new DarkenMessage(20));

            // Concussion effect, if enabled in the config
            if (ExplosionPlusConfig.ENABLE_CONCUSSION.get()) {
                // Concussion reuses the blur duration of 140 ticks.
                ModNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new ConcussionMessage(EXPLOSION_BLUR_TICKS));
            }
        }

        // 5) Shake player screens (SBW's ShakeClientMessage)
        try {
            // Sits last in a try block, so if the SBW call fails only the shake is lost and a
            // warning is logged; glass, flash and blur have already run.
            ShakeClientMessage
                    .sendToNearbyPlayers(level, center.f_82479_, center.f_82480_, center.f_82481_, 12, 15, 5);
        } catch (Throwable t) {
            LOGGER.warn("ExplosionPlus: ShakeClientMessage failed (SBW version drift?): {}", t.toString());
        }
    }

    /**
     * Looks up explosionplus:glass_shards in the level's damage type registry and wraps it in a
     * new DamageSource for each blast that has shard victims.
     */
    private static DamageSource glassShardDamage(ServerLevel level) {
        Registry<DamageType> damageTypes = level.m_9598_().m_175515_(Registries.f_268580_);
        ResourceKey<DamageType> key = ResourceKey.m_135785_(
                Registries.f_268580_,
                new ResourceLocation(MODID, "glass_shards"));
        return new DamageSource(damageTypes.m_246971_(key));
    }

    // ======================================================================
    // Client renderer registration
    // ======================================================================

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Client-only subscriber on the mod bus. Registering renderers here calls SHRAPNEL.get()
         * and DECAL.get() once the entity types are available.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(SHRAPNEL.get(), ShrapnelRenderer::new);
            event.registerEntityRenderer(DECAL.get(), DecalRenderer::new);
        }
    }
}
