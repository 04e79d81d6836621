/*
 * Tests SquireBandos as the client loads it: starting registers sixteen distinct task classes and
 * one info box overlay, and stopping empties both and leaves events and ticks without effect. It
 * also checks that settings changed through the configuration reach the tasks on the next tick,
 * that the task loop runs by priority until a blocking task acts and skips a tick after a sleep,
 * and that the info box draws its rows until paint is disabled. Each test builds a scene with the
 * inherited helpers, advances it with tick() and compares the action strings each tick recorded.
 */
package gg.normetro.bandos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.bandos.tasks.BandosScene;
import app.bandos.tasks.CannonBasePlaceTask;
import app.bandos.tasks.NpcTracker;
import app.bandos.tasks.PrayerTracker;

import gg.normetro.bandos.overlay.BandosInfoBox;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.StandInClient;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

// SquireBandos as the client runs it: start and stop, its settings, its task loop and its info box
class SquireBandosTest extends BandosScene {

    /**
     * Gathers the rows the plug-in's overlays draw on a 200 by 140 image; an overlay whose render
     * gives null adds no rows, which the last test relies on for the paint setting.
     */
    private List<String> render() {
        return StandInClient.render(plugin, new BufferedImage(200, 140, BufferedImage.TYPE_INT_RGB));
    }

    @Test
    void startsWithItsTasksTrackersAndInfoBoxAndStopsWithoutThem() throws Exception {
        final TaskManager manager = plugin.getManager();
        // distinct() counts task classes, so the number stays sixteen however many instances of
        // one class the manager holds.
        assertEquals(16, manager.getTasks().stream().map(Object::getClass).distinct().count());
        // The info box must be the only overlay the plug-in registered.
        assertEquals(List.of(get(BandosInfoBox.class).getClass()),
                get(OverlayManager.class).getOverlays().stream().map(Object::getClass).toList());
        // The projectile must reach PrayerTracker through the bus for the answer for (5, false) to
        // become the magic protection.
        post(new ProjectileSpawned(new Projectile(1217)));
        assertEquals(Prayer.PROTECT_FROM_MAGIC, get(PrayerTracker.class).getPrayer(5, false));
        tick();
        // One tick in the room counts one trip.
        assertEquals(1, get(NpcTracker.class).getTripCount());

        // After stop the manager holds no tasks and no current task, and the overlay is gone.
        StandInClient.stop(plugin);
        assertTrue(manager.getTasks().isEmpty());
        assertNull(manager.getCurrentTask());
        assertTrue(get(OverlayManager.class).getOverlays().isEmpty());
        // The same projectile, and a walk from (56, 30) to (56, 50) over two ticks, now issue no
        // actions and leave the trip count at 1; the tracker answers PROTECT_ITEM.
        post(new ProjectileSpawned(new Projectile(1217)));
        player.setWorldLocation(room(56, 30));
        tick();
        player.setWorldLocation(room(56, 50));
        assertEquals(List.of(), tick());
        assertEquals(Prayer.PROTECT_ITEM, get(PrayerTracker.class).getPrayer(5, false));
        assertEquals(1, get(NpcTracker.class).getTripCount());
    }

    @Test
    void settingsChangedThroughTheConfigManagerReachTheTasks() {
        npc(2215, "Boss", room(53, 47));
        world.getActivePrayers().addAll(List.of(Prayer.RIGOUR, Prayer.PROTECT_FROM_MELEE));
        carry(12926, "Toxic blowpipe", "Wield");
        // Carried but not wielded while useBlowpipe keeps its default.
        assertTrue(tick().stream().noneMatch(action -> action.contains("blowpipe")));
        set("useBlowpipe", true);
        set("rangePrayer", RangePrayer.EAGLE_EYE);
        // One tick after both set() calls the new values are in use: the blowpipe is wielded,
        // Eagle Eye is clicked and Rigour is not.
        final List<String> actions = tick();
        assertTrue(actions.contains("item Toxic blowpipe: Wield"));
        assertTrue(actions.contains("widget PRAYER_EAGLE_EYE"));
        assertTrue(actions.stream().noneMatch(action -> action.contains("RIGOUR")));
    }

    @Test
    void tasksRunByPriorityUntilABlockingOneActsAndSleepSkipsTicks() {
        npc(2215, "Boss", room(53, 47));
        world.getActivePrayers().addAll(List.of(Prayer.RIGOUR, Prayer.PROTECT_FROM_MELEE));
        // A boosted prayer of 10 against a base of 70; with it the potion task drinks once the
        // cannon is out of the way.
        world.setLevel(Skill.PRAYER, 70, 10);
        world.setRunEnergy(50);
        set("useBlowpipe", true);
        carry(6, "Cannon base");
        carry(2434, "Prayer potion(4)", "Drink");
        carry(12926, "Toxic blowpipe", "Wield");
        // While Rigour and Protect from Melee are both active, every tick starts with these four
        // widget clicks, each prayer twice.
        final List<String> flick = List.of("widget PRAYER_RIGOUR", "widget PRAYER_PROTECT_FROM_MELEE",
                "widget PRAYER_RIGOUR", "widget PRAYER_PROTECT_FROM_MELEE");

        // The cannon (priority 20, blocking) acts after the flick (25) and nothing lower runs
        final List<String> expected = new ArrayList<>(flick);
        // (59, 50) is the spot the cannon task walks to.
        expected.add(walk(room(59, 50)));
        assertEquals(expected, tick());
        // The current task is named after the blocking task that acted.
        assertEquals("Placing cannon base", plugin.getManager().getCurrentTask());

        // Without it: the potion (9), then the priority-0 tasks in the order of tasks(); the range potion
        // task throws on its null hidden name and the run toggle still acts after it
        world.getInventory().remove(0);
        expected.clear();
        expected.addAll(flick);
        expected.addAll(List.of("item Prayer potion(4): Drink", "item Toxic blowpipe: Wield", walk(room(57, 57)), "toggle run"));
        assertEquals(expected, tick());
        // With no blocking task acting, the current task is the last one that acted.
        assertEquals("Toggling run", plugin.getManager().getCurrentTask());

        // With the prayers off the flick turns them on and sleeps: the next tick runs nothing
        world.getActivePrayers().clear();
        assertTrue(tick().containsAll(List.of("widget PRAYER_RIGOUR", "toggle run")));
        assertEquals(List.of(), tick());
        // On the third tick the loop runs again and the flick acts first.
        assertEquals("widget PRAYER_RIGOUR", tick().get(0));
    }

    @Test
    void infoBoxShowsTheCountsCooldownSpellAndTaskUnlessPaintIsDisabled() throws Exception {
        // The info box's labels are read from its hidden field so the expected rows follow them.
        final String[] labels = (String[]) hidden(BandosInfoBox.class, "labels");
        world.getCastableSpells().add(SpellBook.Standard.BONES_TO_PEACHES);
        carry(6, "Cannon base");
        player.setWorldLocation(room(59, 50));
        tick();
        // Two coin despawns on the cannon spot, posted after the one tick that placed the cannon.
        post(new ItemDespawned(new TileItem(995, "Coins", 10, true, room(59, 50))));
        post(new ItemDespawned(new TileItem(995, "Coins", 10, true, room(59, 50))));
        // The cannon was placed on this test's only tick, which the scene numbers 2011.
        assertEquals(2011, get(CannonBasePlaceTask.class).getLastPlaceTick());

        // One value per label after the first; the first label stands alone as its own row, and a
        // null label renders as an empty string.
        final String[] values = {"0", "2", "1", "2000", "true", "Placing cannon base"};
        final List<String> rows = new ArrayList<>(List.of(Objects.toString(labels[0], "")));
        for (int i = 0; i < values.length; i++) {
            rows.add(Objects.toString(labels[i + 1], "") + ": " + values[i]);
        }
        assertEquals(rows, render());

        set("disablePaint", true);
        // With disablePaint set the info box draws nothing, so no rows come back.
        assertEquals(List.of(), render());
    }
}
