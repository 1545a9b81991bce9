// Stand-in for FML's mod loading: loads one mod class as FML does, then starts the integrated server and the client.
package net.neoforged.fml;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.*;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext;

public class ModLoader {
    public static Minecraft load(String modClassName) throws ReflectiveOperationException, IOException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        String id = Class.forName(modClassName, false, loader).getAnnotation(Mod.class).value();
        try (InputStream toml = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            String text = toml == null ? "" : new String(toml.readAllBytes(), StandardCharsets.UTF_8);
            // Looks for a modId entry by regex over the raw text instead of parsing the TOML as
            // FML does.
            if (!text.matches("(?s).*modId\\s*=\\s*\"" + id + "\".*"))
                throw new IllegalStateException("META-INF/neoforge.mods.toml does not declare mod " + id);
        }
        Class.forName("net.minecraft.world.item.Items", true, loader);
        EventBus modBus = new EventBus();
        KotlinModLoadingContext.set(new KotlinModLoadingContext(modBus));
        Class.forName(modClassName, true, loader);
        // RegisterEvent is posted only for sound events and items, while FML posts it for every
        // registry.
        modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent()).runWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : CreativeModeTabs.TABS.entrySet())
            modBus.post(new BuildCreativeModeTabContentsEvent(tab.getKey(), tab.getValue()));
        MinecraftServer.LOGGER.info("Loaded mod {}", id);

        MinecraftServer server = new MinecraftServer();
        Minecraft minecraft = Minecraft.start(server);
        TagLoader.loadAll();
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(minecraft.getClientCommands().getDispatcher()));
        return minecraft;
    }
}
