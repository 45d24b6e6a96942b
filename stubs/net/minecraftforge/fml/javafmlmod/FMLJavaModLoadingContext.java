// Forge stand-in
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    /**
     * Each instance makes a separate bus here.
     */
    private final IEventBus modEventBus = new EventBus("mod");

    public IEventBus getModEventBus() { return modEventBus; }
}
