// Stand-in for the game client: loads a plug-in as the client does, and its main plays a short scene in
// the boss room through SquireBandos, printing the actions each tick issued and the overlays' rows.
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.bandos.SquireBandos;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

public class StandInClient {
    private static final int BOSS_REGION = 11347;

    /** Loads a plug-in class into the world as the client does and starts it. */
    public static <T extends Plugin> T load(Class<T> pluginClass, World world) throws Exception {
        Static.setClient(world);
        // Each load gets its own EventBus, ConfigManager and OverlayManager, where the client
        // shares one of each among all its plug-ins.
        final Injector injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(world);
            binder.bind(EventBus.class).toInstance(new EventBus());
            binder.bind(ConfigManager.class).toInstance(new ConfigManager());
            binder.bind(OverlayManager.class).toInstance(new OverlayManager());
        });
        final T plugin = pluginClass.getDeclaredConstructor().newInstance();
        final Injector pluginInjector = injector.createChildInjector(binder -> {
            binder.bind(pluginClass).toInstance(plugin);
            binder.install(plugin);
        });
        plugin.setInjector(pluginInjector);
        pluginInjector.injectMembers(plugin);
        plugin.startUp();
        pluginInjector.getInstance(EventBus.class).register(plugin);
        return plugin;
    }

    public static void stop(Plugin plugin) throws Exception {
        plugin.getInjector().getInstance(EventBus.class).unregister(plugin);
        plugin.shutDown();
    }

    /** Posts an event to the plug-in's EventBus and gives the actions it issued. */
    public static List<String> post(Plugin plugin, Object event) {
        final List<String> actions = World.get().getActions();
        final int before = actions.size();
        plugin.getInjector().getInstance(EventBus.class).post(event);
        return new ArrayList<>(actions.subList(before, actions.size()));
    }

    /** One game tick: the tick count goes up and GameTick is posted. */
    public static List<String> tick(Plugin plugin) {
        final World world = World.get();
        // Nothing else in the scene changes on a tick here, unlike the client, which updates the
        // scene before posting GameTick.
        world.setTickCount(world.getTickCount() + 1);
        return post(plugin, new GameTick());
    }

    /** Renders every overlay onto the image and gives the lines they drew. */
    public static List<String> render(Plugin plugin, BufferedImage image) {
        final List<String> lines = new ArrayList<>();
        final Graphics2D graphics = image.createGraphics();
        // Every overlay draws into one graphics at the image's origin and gives its rows, where
        // the client's overlay renderer places each overlay by its position.
        for (OverlayPanel overlay : plugin.getInjector().getInstance(OverlayManager.class).getOverlays()) {
            if (overlay.render(graphics) != null) {
                lines.addAll(overlay.getPanelComponent().getRendered());
            }
        }
        graphics.dispose();
        return lines;
    }

    public static WorldPoint inBossRegion(int x, int y) {
        return new RegionPoint(x, y, 2, BOSS_REGION).toWorld();
    }

    public static void main(String[] args) throws Exception {
        final World world = new World();
        final Player player = world.getLocalPlayer();
        player.setWorldLocation(inBossRegion(56, 50));
        final NPC boss = new NPC(2215, "Boss", inBossRegion(53, 47));
        world.getNpcs().add(boss);
        world.getInventory().add(new Item(6, "Cannon base", 1, "Set-up"));
        world.getInventory().add(new Item(12926, "Toxic blowpipe", 1, "Wield"));
        world.getInventory().add(new Item(2434, "Prayer potion(4)", 1, "Drink"));
        world.getInventory().add(new Item(2452, "Antifire potion(4)", 1, "Drink"));
        world.setLevel(Skill.PRAYER, 70, 15);
        world.setRunEnergy(50);
        world.getActivePrayers().add(Prayer.RIGOUR);
        world.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);

        final SquireBandos plugin = load(SquireBandos.class, world);
        plugin.getInjector().getInstance(ConfigManager.class).setConfiguration("squirebandos", "useBlowpipe", true);
        System.out.println("Tasks, in the order they run:");
        plugin.getManager().getTasks().forEach(task -> System.out.println("  " + task.getClass().getSimpleName()));

        System.out.println("Tick 1 (in the boss room, cannon base carried): " + tick(plugin));
        player.setWorldLocation(inBossRegion(59, 50));
        System.out.println("Tick 2 (on the cannon spot): " + tick(plugin));
        world.getInventory().remove(0);
        world.getObjects().add(new TileObject(7, "Cannon", player.getWorldLocation()));
        System.out.println("Tick 3 (cannon set up): " + tick(plugin));

        final TileItem loot = new TileItem(995, "Coins", 1000, true, player.getWorldLocation());
        post(plugin, new ItemDespawned(loot));
        boss.setDead(true);
        post(plugin, new NpcDespawned(boss));
        world.getNpcs().remove(boss);
        world.getObjects().clear();
        world.getInventory().clear();
        world.getInventory().add(new Item(995, "Coins", 1000));
        player.setWorldLocation(new WorldPoint(2946, 3368, 0));
        world.getObjects().add(new TileObject(10583, "Bank booth", new WorldPoint(2947, 3368, 0)));
        System.out.println("Tick 4 (looted, at the bank with no food): " + tick(plugin));
        world.setBankOpen(true);
        System.out.println("Tick 5 (bank open): " + tick(plugin));
        player.setWorldLocation(inBossRegion(57, 57));
        System.out.println("Tick 6 (back in the boss room): " + tick(plugin));

        final BufferedImage image = new BufferedImage(200, 140, BufferedImage.TYPE_INT_RGB);
        final List<String> rows = render(plugin, image);
        final File png = new File("target", "overlay.png");
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
        System.out.println("Info box (drawn to " + png + "), label: value per row:");
        rows.forEach(row -> System.out.println("  [" + row + "]"));

        stop(plugin);
        System.out.println("Stopped; tasks still loaded: " + plugin.getManager().getTasks().size());
    }
}
