/*
 * Runs each mod feature through ExampleHost, which takes text lines such as "explode 0 65 0 3" or
 * "tick 1", and checks the world it leaves and what it prints. Output is caught by swapping
 * System.out, so many checks search or count printed text. A host built once for the class gives
 * the load log. Before each test a fresh host gets Steve, a stone floor, the options set and 200
 * ticks. Static state such as ClientLightRegistry's spark map is not reset between tests.
 */
package com.ralrabex.explosionplus;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ralrabex.explosionplus.client.ClientLightRegistry;
import com.ralrabex.explosionplus.entity.DecalEntity;
import com.ralrabex.explosionplus.entity.ShrapnelEntity;
import com.ralrabex.explosionplus.mixin.BlockLightEngineMixin;
import com.ralrabex.explosionplus.mixin.SoundEngineMixin;

import example.ExampleHost;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Each job through the example host, as the game joins the mod. */
class JobsTest {
    static String load;
    ExampleHost host;
    ServerPlayer steve;

    @BeforeAll
    static void loadMod() {
        // Kept as the load log; each test still builds its own host in world.
        load = out(() -> new ExampleHost());
    }

    @BeforeEach
    void world() {
        out(() -> host = new ExampleHost());
        // The fill tops the stone at y 64 over -10 to 10, so blasts at y 65 sit on the floor, 3
        // blocks from Steve.
        run("player Steve 3 65 0", "fill -10 60 -10 10 64 10 stone", "/explosionplus fire on", "/explosionplus blackBlocks on",
                "/explosionplus concussion on", "/explosionplus textures on", "/explosionplus textureTime 300", "tick 200");
        steve = host.level.m_6907_().get(0);
    }

    /**
     * System.out is restored in finally even if r throws; the exception then propagates and the
     * captured text is lost.
     */
    static String out(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    String run(String... lines) {
        return out(() -> Arrays.stream(lines).forEach(host::run));
    }

    static int count(String text, String part) {
        // Counts non-overlapping matches from the length removed: "ab ab" with "ab" gives (5 - 1)
        // / 2 = 2; an empty part divides by zero.
        return (text.length() - text.replace(part, "").length()) / part.length();
    }

    <T> List<T> entities(Class<T> type) {
        return host.level.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    long blocks(Block block) {
        return host.level.blocks().values().stream().filter(s -> s.m_60734_() == block).count();
    }

    /**
     * The copy reads what bit wrote, then writes its own data onto the same buffer; its first
     * float and the copy's visual scale form the result, "6.0 0.35" for grenade bits in j3.
     */
    static String spawnData(ShrapnelEntity bit) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        bit.writeSpawnData(buf);
        ShrapnelEntity copy = new ShrapnelEntity(bit.m_9236_(), 0, 0, 0);
        copy.readSpawnData(buf);
        copy.writeSpawnData(buf);
        return buf.readFloat() + " " + copy.getVisualScale();
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        // Finds the first method of that name declared on the exact runtime class, so inherited
        // ones are missed and overloads are not told apart; setAccessible lets private mixin
        // handlers run.
        Method m = Arrays.stream(target.getClass().getDeclaredMethods()).filter(x -> x.getName().equals(name)).findFirst().get();
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    @Test
    void j1Load() {
        for (String part : List.of("Explosion Plus loaded", "registered sound_event explosionplus:concussion",
                "ExplosionPlus.onDetonate", "ClientModEvents.onRegisterRenderers", "config/explosionplus-common.toml")) {
            assertTrue(load.contains(part), part);
        }
        assertEquals(4, count(load, "channel explosionplus:main message"));
        assertEquals(2, count(load, "registered entity_type explosionplus:"));
        assertEquals(4, count(load, "listens to TickEvent$ClientTickEvent"));
    }

    @Test
    void j2Command() throws Exception {
        // "FALSE" is accepted, "maybe" fails and leaves concussion on, and 9 and 3601 fall outside
        // 10 to 3600 while 3600 is kept.
        String out = run("/explosionplus fire off", "/explosionplus textures FALSE", "/explosionplus concussion maybe",
                "/explosionplus textureTime 9", "/explosionplus textureTime 3601", "/explosionplus textureTime 3600", "/explosionplus");
        assertTrue(out.contains("Fire is now off\n") && out.contains("Scorch mark textures is now off"));
        assertTrue(out.contains("[failure] Invalid state") && out.contains("Concussion: on"));
        assertTrue(out.contains("less than 10") && out.contains("more than 3600") && out.contains("lifetime: 3600 seconds"));
        String file = Files.readString(Path.of(System.getProperty("gameDir"), "config", "explosionplus-common.toml"));
        assertTrue(file.contains("enableFire = false") && file.contains("decalLifetimeSeconds = 3600"));

        // A separate dispatcher receives the commands through RegisterCommandsEvent; a source
        // built with 1 must get a CommandSyntaxException.
        CommandDispatcher<CommandSourceStack> player = new CommandDispatcher<>();
        out(() -> MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(player)));
        assertThrows(CommandSyntaxException.class, () -> player.execute("explosionplus", new CommandSourceStack(1)));
    }

    @Test
    void j3GrenadeBlast() {
        // Only the origin grenade, owned by Steve, becomes 120 bits; the ownerless one 3 blocks
        // east gives its own 120 only when a blast hits it, and a second blast there adds none.
        run("spawn HandGrenadeEntity 0 65 0 Steve", "spawn HandGrenadeEntity 3 65 0", "tick 2", "explode 0 65 0 3");
        List<ShrapnelEntity> bits = entities(ShrapnelEntity.class);
        assertEquals(120, bits.size());
        assertTrue(bits.stream().allMatch(b -> b.m_19749_() == steve));
        assertEquals("6.0 0.35", spawnData(bits.get(0)));
        assertEquals(0, blocks(Blocks.f_50083_));
        run("explode 3 65 0 3");
        assertEquals(240, entities(ShrapnelEntity.class).size());
        run("explode 3 65 0 3");
        assertEquals(240, entities(ShrapnelEntity.class).size());
    }

    @Test
    void j4DroneBlast() {
        // Drones give 80 ownerless bits with data "4.0 0.55" and, unlike grenades, leave f_50083_
        // blocks.
        run("spawn DroneEntity 0 66 0", "spawn DroneEntity 4 66 0", "explode 0 65 0 3");
        List<ShrapnelEntity> bits = entities(ShrapnelEntity.class);
        assertEquals(80, bits.size());
        assertNull(bits.get(0).m_19749_());
        assertEquals("4.0 0.55", spawnData(bits.get(0)));
        assertTrue(blocks(Blocks.f_50083_) > 0);
        run("explode 4 65 0 3");
        assertEquals(160, entities(ShrapnelEntity.class).size());
    }

    @Test
    void matchRadiiAndPurge() {
        // A blast 4.5 from the grenade matches nothing, 3.9 gives 120, and the drone 4.8 away
        // still gives 80, for 200.
        run("spawn HandGrenadeEntity 0 65 0", "explode 4.5 65 0 1");
        assertEquals(0, entities(ShrapnelEntity.class).size());
        run("explode 3.9 65 0 1", "spawn DroneEntity 0 66 0", "explode 4.8 66 0 1");
        assertEquals(200, entities(ShrapnelEntity.class).size());
        // After 2401 ticks the earlier 200 bits are gone and a blast on a grenade that old gives
        // none.
        run("spawn HandGrenadeEntity 0 65 0", "tick 2401", "explode 0 65 0 1");
        assertEquals(0, entities(ShrapnelEntity.class).size());
    }

    @Test
    void j5HeavyShellBlast() {
        run("/explosionplus fire off", "block 1 64 1 bedrock", "block 0 64 1 chest", "block -1 64 1 water",
                "spawn CannonShellEntity 0 65 0", "spawn CannonShellEntity 4 65 0", "explode 0 65 0 1");
        long black = blocks(Blocks.f_50505_) + blocks(Blocks.f_50574_);
        assertTrue(black > 0);
        assertEquals(3, blocks(Blocks.f_50752_) + blocks(Blocks.f_50087_) + blocks(Blocks.f_49990_));
        assertEquals(0, blocks(Blocks.f_50083_));
        run("explode 4 65 0 1");
        assertTrue(blocks(Blocks.f_50505_) + blocks(Blocks.f_50574_) > black);
        black = blocks(Blocks.f_50505_) + blocks(Blocks.f_50574_);
        // With blackBlocks off a further shell blast must not add blackened blocks.
        run("/explosionplus blackBlocks off", "spawn CannonShellEntity 5 65 5", "explode 5 65 5 1");
        assertEquals(black, blocks(Blocks.f_50505_) + blocks(Blocks.f_50574_));
    }

    @Test
    void j6EveryBlast() {
        String out = run("fill -4 64 -4 4 64 4 dirt", "fill -3 65 3 3 67 3 stone", "block 0 65 -5 glass",
                "block 0 66 -5 glass_pane", "block 9 65 0 tinted_glass", "block 0 65 11 glass", "player Alex 0 65 -3",
                "player Far 13 65 0", "explode 0 65 0 1");
        assertTrue(blocks(Blocks.f_50083_) > 0);
        assertTrue(host.level.particles.get("large_smoke") >= 12 && host.level.particles.get("block") > 0);
        List<DecalEntity> decals = entities(DecalEntity.class);
        assertTrue(decals.size() >= 1 && decals.size() <= 6);
        // Stepping 0.53, just past half a block, back along the face normal from a decal must land
        // inside f_50069_, so decals sit on faces of such blocks.
        for (DecalEntity d : decals) {
            Vec3 n = Vec3.m_82528_(d.getFace().m_122436_());
            Vec3 in = d.m_20182_().m_82549_(n.m_82490_(-0.53));
            assertSame(Blocks.f_50069_, host.level.m_8055_(BlockPos.m_274561_(in.f_82479_, in.f_82480_, in.f_82481_)).m_60734_());
        }
        assertEquals(1, blocks(Blocks.f_50058_) + blocks(Blocks.f_50185_) + blocks(Blocks.f_152498_));
        ServerPlayer alex = host.level.m_6907_().get(1);
        // Alex, 3 blocks off at z -3, drops to 16 from glass shards while Steve, 3 blocks east,
        // stays at 20.
        assertEquals(16f, alex.m_21223_());
        assertEquals("explosionplus.glass_shards", alex.m_21225_().m_19385_());
        assertEquals(20f, steve.m_21223_());
        assertTrue(host.level.drops.isEmpty() && out.contains("shake Alex") && !out.contains("shake Far"));
    }

    @Test
    void j7BulletOnGlass() {
        String out = run("block 0 65 -3 lime_stained_glass_pane", "hit 0 65 -3", "hit 0 64 0");
        assertTrue(out.contains("lime_stained_glass_pane: cancelled") && out.contains("stone: goes on"));
        assertEquals(1, host.level.drops.get("lime_stained_glass_pane"));
    }

    /**
     * Steve-owned shrapnel with params 6 and 0.35; dy 0 sends it along +x at speed 1, any other dy
     * straight up or down.
     */
    ShrapnelEntity bit(double x, double y, double z, double dy) {
        ShrapnelEntity bit = new ShrapnelEntity(host.level, x, y, z);
        bit.setShrapnelParams(6f, 0.35f);
        bit.m_5602_(steve);
        bit.m_20334_(dy == 0 ? 1 : 0, dy, 0);
        out(() -> host.level.m_7967_(bit));
        return bit;
    }

    @Test
    void j8ShrapnelFlight() {
        ShrapnelEntity hit = bit(0.5, 65.5, 0.2, 0);
        run("fill -6 62 -6 -6 64 -6 dirt", "block 6 64 6 oak_planks");
        ShrapnelEntity dirt = bit(-5.5, 65.2, -5.5, -1), planks = bit(6.5, 65.2, 6.5, -1), stone = bit(2.5, 65.2, 5.5, -1);
        ShrapnelEntity old = bit(50, 100, 50, 0.5), deep = bit(60, -63.5, 60, -1);
        // One tick removes the bits over stone and near the world's bottom but not those over dirt
        // and oak planks.
        run("tick 1");
        assertTrue(stone.m_213877_() && deep.m_213877_());
        assertFalse(dirt.m_213877_() || planks.m_213877_());
        run("tick 2");
        // After 3 ticks the first bit has hit Steve: 14 is 6 below the 20 seen in j6, with hit as
        // the direct entity and Steve as the causing entity.
        assertTrue(hit.m_213877_() && dirt.m_213877_());
        assertEquals(14f, steve.m_21223_());
        assertSame(hit, steve.m_21225_().m_7640_());
        assertSame(steve, steve.m_21225_().m_7639_());
        // old rises from y 100 hitting nothing: it is present after 1 + 2 + 57 = 60 ticks and gone
        // at 61.
        run("tick 57");
        assertFalse(old.m_213877_());
        run("tick 1");
        assertTrue(old.m_213877_());
    }

    @Test
    void j9Decals() throws Exception {
        // textureTime 10 gives 10-second decals; with the block under the second removed and the
        // third turned to glass, only the first is left after 10 ticks.
        run("/explosionplus textureTime 10");
        DecalEntity.spawn(host.level, new BlockPos(0, 64, 0), Direction.UP, 0, 0);
        DecalEntity.spawn(host.level, new BlockPos(1, 64, 0), Direction.UP, 0, 0);
        DecalEntity.spawn(host.level, new BlockPos(2, 64, 0), Direction.UP, 0, 0);
        run("block 1 64 0 air", "block 2 64 0 glass", "tick 10");
        assertEquals(1, entities(DecalEntity.class).size());
        CompoundTag tag = new CompoundTag();
        call(entities(DecalEntity.class).get(0), "m_7380_", tag);
        // 10 + 190 = 200 ticks, 10 seconds at 20 ticks each: the decal is still there, and one
        // tick later it is gone.
        run("tick 190");
        DecalEntity kept = entities(DecalEntity.class).get(0);
        run("tick 1");
        assertTrue(kept.m_213877_());

        // Loaded from the saved tag, it keeps variant and face, and with its block gone ten of its
        // own ticks remove it.
        DecalEntity loaded = new DecalEntity(ExplosionPlus.DECAL.get(), host.level);
        call(loaded, "m_7378_", tag);
        assertEquals(kept.getVariant(), loaded.getVariant());
        assertEquals(Direction.UP, loaded.getFace());
        run("block 0 64 0 air");
        for (int i = 0; i < 10; i++) loaded.m_8119_();
        assertTrue(loaded.m_213877_());
    }

    @Test
    void j10Flash() throws Exception {
        String out = run("player Far 200 65 0", "explode 0 65 0 8");
        assertTrue(out.contains("send FlashMessage to Steve") && !out.contains("to Far"));
        assertTrue(out.contains("light checks: "));
        long center = new BlockPos(0, 65, 0).m_121878_();
        // At age 0 a spark reports its clamped max; 12 at 4 blocks east and 0 at 5 show how far
        // the flash reaches.
        assertEquals(12, ClientLightRegistry.getLevel(center));
        assertEquals(12, ClientLightRegistry.getLevel(new BlockPos(4, 65, 0).m_121878_()));
        assertEquals(0, ClientLightRegistry.getLevel(new BlockPos(5, 65, 0).m_121878_()));
        // Cancellable callback holding 4; the handler ignores the null state, and 4 is below the
        // spark, so it becomes 12.
        CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("m_284436_", true, (Integer) 4);
        call(new BlockLightEngineMixin(), "explosionplus$flashEmission", center, null, cir);
        assertEquals(12, cir.getReturnValue());
        run("tick 3");
        assertEquals(0, ClientLightRegistry.getLevel(center));

        // Fade: after 5 ticks 15 - (15 - 5) * 5 / 10 = 10; the 11th tick makes age 11 exceed ttl
        // 10, so the spark is dropped and reads 0.
        ClientLightRegistry.putSpark(center, 15, 5, 10);
        for (int i = 0; i < 5; i++) ClientLightRegistry.tick();
        assertEquals(10, ClientLightRegistry.getLevel(center));
        for (int i = 0; i < 6; i++) ClientLightRegistry.tick();
        assertEquals(0, ClientLightRegistry.getLevel(center));
    }

    boolean muted(String sound) throws Exception {
        CallbackInfo ci = new CallbackInfo("m_120274_", true);
        call(new SoundEngineMixin(), "explosionplus$silenceDuringConcussion", new SimpleSoundInstance(new ResourceLocation(sound)), ci);
        return ci.isCancelled();
    }

    @Test
    void j11BlurDarkenConcussion() throws Exception {
        // Ghost, a spectator 1 block off, gets no blur, and Alex at 13 blocks gets no darkening.
        String out = run("player Ghost 1 65 1 spectator", "player Alex 13 65 0", "explode 0 65 0 3", "tick 1");
        assertTrue(out.contains("send BlurMessage to Steve") && out.contains("send ConcussionMessage to Steve"));
        assertFalse(out.contains("BlurMessage to Ghost") || out.contains("DarkenMessage to Alex"));
        assertTrue(out.contains("post chain loaded minecraft:shaders/post/blur.json") && out.contains("colour BE000000"));
        assertTrue(muted("minecraft:entity.generic.explode"));
        assertFalse(muted("explosionplus:concussion"));
        // No blur_medium through 140 ticks; 16 more bring one concussion sound, 19 overlay fills,
        // and blur going medium, then light, then shut down, after which the explode sound is no
        // longer muted.
        out += run("tick 139");
        assertFalse(out.contains("blur_medium"));
        out += run("tick 16");
        assertEquals(1, count(out, "sound played explosionplus:concussion"));
        assertEquals(19, count(out, "overlay fill"));
        assertTrue(out.endsWith("blur_medium.json\npost chain loaded explosionplus:shaders/post/blur_light.json\n"
                + "post chain shut down explosionplus:shaders/post/blur_light.json\n"));
        assertFalse(muted("minecraft:entity.generic.explode"));
        assertFalse(run("/explosionplus concussion off", "explode 0 65 0 3").contains("ConcussionMessage"));
    }

    @Test
    void j13Renderers() {
        // 120 iron_nugget draws at scale 0.35 match the grenade bits of j3.
        String out = run("fill -3 65 3 3 67 3 stone", "spawn HandGrenadeEntity 0 65 0 Steve", "explode 0 65 0 2", "report");
        assertTrue(out.contains("draw item iron_nugget GROUND scale 0.35 x120"));
        assertTrue(out.contains("draw quad explosionplus:textures/decal/scorch_") && !out.contains("(missing)"));
    }
}
