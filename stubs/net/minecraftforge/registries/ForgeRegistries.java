// Forge stand-in
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    /**
     * Both registries only print the key; nothing is stored.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            (key, value) -> System.out.println("registered sound_event " + key);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            (key, value) -> System.out.println("registered entity_type " + key);
}
