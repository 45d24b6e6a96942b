// The example host: plays Minecraft with Forge and SBW around Explosion Plus, on the stand-ins in stubs/.
package example;

import com.atsuishio.superbwarfare.api.event.ProjectileHitEvent;
import com.atsuishio.superbwarfare.entity.projectile.CannonShellEntity;
import com.atsuishio.superbwarfare.entity.projectile.HandGrenadeEntity;
import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.entity.vehicle.DroneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ralrabex.explosionplus.ExplosionPlus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Drives the mod from text lines, each one a world edit, player, entity, explosion, bullet hit,
 * tick run, report or slash command, and prints the results to standard output. Every instance has
 * its own level, client and command tree. All instances share the one-time mod load, the renderer
 * table and the global event bus.
 */
public class ExampleHost {
    static {
        // Set in a static block so the property is in place before any logger starts; slf4j's
        // simple logger then writes to standard output, so log lines interleave with the printed
        // results.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    /**
     * Filled by the mod's renderer registration during load() and keyed by entity type; draw()
     * looks up each entity's renderer here and skips types with no entry.
     */
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    /**
     * The word after spawn must match a key exactly, as in spawn DroneEntity 0 64 0; each value is
     * a separate type made by type().
     */
    private static final Map<String, EntityType<?>> KINDS = Map.of("HandGrenadeEntity", type(HandGrenadeEntity::new),
            "CannonShellEntity", type(CannonShellEntity::new), "DroneEntity", type(DroneEntity::new));
    /**
     * Only passed to hit events: a fresh bullet is made for each hit and never added to the level.
     */
    private static final EntityType<ProjectileEntity> BULLET = type(ProjectileEntity::new);
    /**
     * Shared by all hosts, so the mod is constructed and its subscribers registered once per JVM
     * however many hosts are made.
     */
    private static boolean loaded;

    public final ServerLevel level = new ServerLevel();
    public final Minecraft mc = new Minecraft();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /**
     * load() must come first so that listeners the mod put on the bus receive
     * RegisterCommandsEvent. The client level is set before any line can reach mc.f_91073_.
     */
    public ExampleHost() {
        load();
        mc.f_91073_ = new ClientLevel();
        // Each host posts its own dispatcher, so a second host gets its own copy of the commands,
        // registered again.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    // as Forge loads a mod, once
    private static synchronized void load() {
        // The flag is set before the work starts, so a load that throws part way is never retried;
        // synchronized keeps two constructors from loading twice.
        if (loaded) return;
        loaded = true;
        // The mod is built with this context so it registers on the context's mod bus, as it would
        // under Forge.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new ExplosionPlus(context);
        // getClasses() gives public member classes; each one with EventBusSubscriber is registered
        // on the bus its annotation names, unless its value() leaves out the current dist.
        for (Class<?> c : ExplosionPlus.class.getClasses()) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
        }
        // Posted only after the subscribers are registered, so client listeners on the mod bus can
        // add their renderers to RENDERERS.
        context.getModEventBus().post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
    }

    /**
     * Echoes the line, then dispatches on its first word. A bad number, a missing word or an
     * unknown name is printed as an error line and the host carries on. The light-check count
     * below is printed even after an error.
     */
    public void run(String line) {
        System.out.println("> " + line);
        // Leading spaces are dropped and runs of spaces collapse, so "tick   5" gives [tick, 5].
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "player" -> player(w);
                // block x y z name: w[1..3] is the position and w[4] the block name, passed with
                // flags 3.
                case "block" -> level.m_7731_(pos(w, 1), block(w[4]).m_49966_(), 3);
                case "fill" -> {
                    // fill x1 y1 z1 x2 y2 z2 name: the corners are w[1..3] and w[4..6]. The name
                    // in w[7] is looked up inside the loop, so an unknown name fails before
                    // anything is placed.
                    for (BlockPos p : BlockPos.m_121940_(pos(w, 1), pos(w, 4))) level.m_7731_(p, block(w[7]).m_49966_(), 3);
                }
                case "spawn" -> spawn(w);
                case "explode" -> explode(w);
                case "hit" -> hit(w);
                // With no count one tick runs; tick 0 or a negative count runs none.
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "report" -> report();
                default -> {
                    // Any other line must start with a slash, which is stripped; the rest runs at
                    // permission level 4, so every requirement of level 4 or less passes.
                    if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line");
                    commands.execute(line.trim().substring(1), new CommandSourceStack(4));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            System.out.println("error: " + e.getMessage());
        }
        // The client level's checked set collects positions during the line; it is counted and
        // cleared here, so each count covers this line only.
        var checked = mc.f_91073_.m_5518_().checked;
        if (!checked.isEmpty()) System.out.println("light checks: " + checked.size() + " positions");
        checked.clear();
    }

    /**
     * Every type made here passes MobCategory.MISC and the same string sbw; they differ only in
     * their factory.
     */
    private static <T extends Entity> EntityType<T> type(EntityType.EntityFactory<T> factory) {
        return EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20712_("sbw");
    }

    /**
     * Reads three integers from w[i] on: pos([block, 1, 64, -2, stone], 1) gives (1, 64, -2). Too
     * few words throw, and run() prints the error.
     */
    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static Block block(String name) {
        // An unknown name throws NullPointerException with this message, which run() prints as an
        // error line.
        return Objects.requireNonNull(Blocks.BY_NAME.get(name), "unknown block " + name);
    }

    /**
     * Matches by the name toString gives; with duplicate names the player who joined first wins.
     */
    private ServerPlayer player(String name) {
        return level.m_6907_().stream().filter(p -> p.toString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private void player(String[] w) {
        // player name x y z [spectator]: the sixth word makes a spectator only when it is exactly
        // spectator.
        ServerPlayer p = new ServerPlayer(level, w[1], w.length > 5 && w[5].equals("spectator"));
        p.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        level.m_6907_().add(p);
        // The first player to join becomes the local client's player, with the same UUID; later
        // players never replace it.
        if (mc.f_91074_ == null) mc.f_91074_ = new LocalPlayer(p.m_20148_());
        System.out.println(p + " joined" + (mc.f_91074_.m_20148_().equals(p.m_20148_()) ? " (the local client)" : ""));
    }

    private void spawn(String[] w) {
        // spawn kind x y z [owner]: an unknown kind fails before anything is made. The owner word
        // is used only for Projectile entities, and an unknown owner throws before the entity is
        // added.
        Entity e = Objects.requireNonNull(KINDS.get(w[1]), "unknown kind " + w[1]).m_20615_(level);
        e.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (w.length > 5 && e instanceof Projectile p) p.m_5602_(player(w[5]));
        level.m_7967_(e);
        System.out.println(w[1] + " entered the world at " + e.m_20182_());
    }

    private void explode(String[] w) {
        // explode x y z power. Forge's Detonate event is posted between m_46061_ and
        // m_46075_(true), so listeners see the explosion after the first step and before the
        // second.
        Explosion explosion = new Explosion(level, Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                Double.parseDouble(w[3]), Float.parseFloat(w[4]));
        explosion.m_46061_();
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion));
        explosion.m_46075_(true);
        System.out.println("explosion blew " + explosion.m_46081_().size() + " blocks");
    }

    private void hit(String[] w) {
        BlockPos pos = pos(w, 1);
        BlockState state = level.m_8055_(pos);
        // hit x y z uses the block at that position; post returns true when a listener cancelled
        // the event.
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new ProjectileHitEvent.HitBlock(BULLET.m_20615_(level), pos, state));
        System.out.println("bullet hit " + state.m_60734_() + ": " + (cancelled ? "cancelled" : "goes on"));
    }

    /**
     * Each tick runs the server level, then client START and END, then one overlay render, so
     * client listeners see the state of the same tick.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new GuiGraphics()));
        }
    }

    private void report() {
        System.out.println("blocks: " + count(level.blocks().values().stream().map(s -> s.m_60734_().toString()).toList()));
        System.out.println("entities: " + count(level.entities().stream().map(e -> e.getClass().getSimpleName()).toList()));
        // Health starts at 20 and stays at 0 or above. The damage part shows only after a hit, and
        // its owner part only when m_7639_ is not null.
        for (ServerPlayer p : level.m_6907_()) {
            DamageSource d = p.m_21225_();
            System.out.println("player " + p + " health " + p.m_21223_() + (d == null ? "" : " last hurt by "
                    + d.m_19385_() + (d.m_7639_() == null ? "" : " of " + d.m_7639_())));
        }
        // particles totals counts per particle type name, as added by the level's particle method.
        System.out.println("particles: " + level.particles + ", drops: " + level.drops);
        draw();
    }

    private static Map<String, Integer> count(List<String> names) {
        // A TreeMap sorts names alphabetically: stone, air, stone gives {air=1, stone=2}.
        Map<String, Integer> counts = new TreeMap<>();
        for (String name : names) counts.merge(name, 1, Integer::sum);
        return counts;
    }

    // each entity once through its renderer; identical lines are counted
    @SuppressWarnings("unchecked")
    private void draw() {
        // Output is captured while renderers run so their lines can be merged; finally restores it
        // even if a renderer throws.
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            // One context is shared, but a new renderer is created for every entity.
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(), new ItemRenderer());
            for (Entity e : level.entities()) {
                // The cast lets a provider registered for one type take a plain Entity. Types with
                // no provider, such as the players' null type, are skipped.
                EntityRendererProvider<Entity> provider = (EntityRendererProvider<Entity>) RENDERERS.get(e.m_6095_());
                if (provider == null) continue;
                EntityRenderer<Entity> renderer = provider.create(context);
                PoseStack pose = new PoseStack();
                // The pose starts at the entity's position, so the vertices Canvas prints are in
                // world coordinates.
                pose.m_85837_(e.m_20182_().f_82479_, e.m_20182_().f_82480_, e.m_20182_().f_82481_);
                renderer.m_7392_(e, 0f, 0f, pose, new Canvas(), 0xF000F0);
            }
        } finally {
            System.setOut(out);
        }
        // Equal lines merge and print in alphabetical order, not drawing order; the same quad
        // drawn by two grenades prints once with x2.
        count(drawn.toString().lines().toList()).forEach((l, n) -> System.out.println(l + (n > 1 ? " x" + n : "")));
    }

    /**
     * Acts as both buffer source and vertex consumer. m_6299_ starts a line naming the texture,
     * each vertex adds its transformed position, the fourth adds its normal, and the fourth end
     * prints the line and resets. Colour, UV, overlay and light are ignored.
     */
    private static class Canvas implements MultiBufferSource, VertexConsumer {
        private final StringBuilder quad = new StringBuilder();
        /**
         * Vertices already ended in the current quad, 0 to 3.
         */
        private int vertices;

        public VertexConsumer m_6299_(RenderType type) {
            // Looks for the texture on the classpath under assets/; if it is not found the line
            // says (missing).
            String file = "assets/" + type.texture.m_135827_() + "/" + type.texture.m_135815_();
            boolean found = Canvas.class.getClassLoader().getResource(file) != null;
            quad.append("draw quad ").append(type.texture).append(found ? "" : " (missing)").append(" at");
            return this;
        }

        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            // The pose matrix maps the vertex into world space; printed with two decimals.
            Vector3f v = pose.transformPosition(new Vector3f(x, y, z));
            quad.append(String.format(" (%.2f %.2f %.2f)", v.x, v.y, v.z));
            return this;
        }

        public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

        public VertexConsumer m_7421_(float u, float v) { return this; }

        public VertexConsumer m_86008_(int overlay) { return this; }

        public VertexConsumer m_85969_(int light) { return this; }

        public VertexConsumer m_5601_(float x, float y, float z) {
            // Only the fourth vertex's normal is printed; this relies on m_5601_ coming before
            // m_5752_ for each vertex.
            if (vertices == 3) quad.append(String.format(" normal %.0f %.0f %.0f", x, y, z));
            return this;
        }

        public void m_5752_() {
            // The line prints at the fourth vertex and both fields reset, so the next quad needs a
            // new m_6299_ call, or its line has no texture prefix.
            if (++vertices < 4) return;
            System.out.println(quad);
            quad.setLength(0);
            vertices = 0;
        }
    }

    /**
     * Reads from the file named by the first argument, else from standard input; blank lines and
     * lines starting with # are skipped, and all other lines run on one host.
     */
    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost();
        try (BufferedReader in = new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank() && !line.startsWith("#")) host.run(line);
            }
        }
    }
}
