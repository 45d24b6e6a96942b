// Forge stand-in
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }

    /**
     * Forge loads configs later through its tracker, but this stub loads the file, or writes it
     * when absent, at once under gameDir or run/config, whatever the type.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        Path file = Path.of(System.getProperty("gameDir", "run"), "config", fileName);
        boolean exists = Files.exists(file);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build();
        if (exists) config.load();
        spec.acceptConfig(config);
        if (!exists && spec instanceof ForgeConfigSpec forge) forge.save();
        System.out.println("config " + type + " bound to " + file + (exists ? " (loaded)" : " (written)"));
    }
}
