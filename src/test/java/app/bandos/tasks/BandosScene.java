package app.bandos.tasks;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.client.plugins.fw.Task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.StandInClient;
import net.runelite.client.World;
import net.runelite.client.config.ConfigManager;

import org.junit.jupiter.api.BeforeEach;

// SquireBandos loaded into the stand-in client, the player in the boss room at tick 10
public abstract class BandosScene {
    protected final World world = new World();
    protected final Player player = world.getLocalPlayer();
    protected SquireBandos plugin;
    protected boolean acted;

    @BeforeEach
    void loadPlugin() throws Exception {
        player.setWorldLocation(room(56, 50));
        world.setTickCount(10);
        plugin = StandInClient.load(SquireBandos.class, world);
    }

    protected static WorldPoint room(int x, int y) {
        return StandInClient.inBossRegion(x, y);
    }

    protected <T> T get(Class<T> type) {
        return plugin.getInjector().getInstance(type);
    }

    protected void set(String key, Object value) {
        get(ConfigManager.class).setConfiguration("squirebandos", key, value);
    }

    protected NPC npc(int id, String name, WorldPoint location) {
        final NPC npc = new NPC(id, name, location);
        world.getNpcs().add(npc);
        return npc;
    }

    protected Item carry(int id, String name, String... actions) {
        final Item item = new Item(id, name, 1, actions);
        world.getInventory().add(item);
        return item;
    }

    protected List<String> tick() {
        return StandInClient.tick(plugin);
    }

    protected List<String> post(Object event) {
        return StandInClient.post(plugin, event);
    }

    // Runs the plug-in's own instance of the task once and gives the actions it issued; acted holds its result
    protected List<String> run(Class<? extends Task> type) {
        final Task task = plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow();
        final int before = world.getActions().size();
        acted = task.run();
        return new ArrayList<>(world.getActions().subList(before, world.getActions().size()));
    }

    // A class's hidden string table (or other private static), read at run time
    protected static Object hidden(Class<?> owner, String field) throws ReflectiveOperationException {
        final Field declared = owner.getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(null);
    }

    protected static String walk(WorldPoint point) {
        return "walk " + point.getX() + "," + point.getY() + "," + point.getPlane();
    }
}
