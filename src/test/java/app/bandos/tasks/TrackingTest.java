package app.bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

// The boss room as NpcTracker sees it, and the prayers PrayerTracker schedules from the events it is posted
class TrackingTest extends BandosScene {

    @Test
    void bossRoomRegionBossesObjectsAndKillcountAreTracked() {
        final NpcTracker tracker = get(NpcTracker.class);
        assertTrue(tracker.isInTargetRegion());
        assertTrue(tracker.isLocalPlayerInArea());
        assertTrue(tracker.isInArea(room(48, 39)));
        assertTrue(tracker.isInArea(room(60, 57)));
        assertFalse(tracker.isInArea(room(47, 50)));
        assertFalse(tracker.isInArea(room(54, 58)));

        npc(1, "Minion", room(50, 50));
        assertFalse(tracker.hasNearbyNpc());
        final NPC guard = npc(2217, "Guard", room(50, 50));
        assertTrue(tracker.hasNearbyLiveNpc());
        guard.setDead(true);
        assertFalse(tracker.hasNearbyLiveNpc());
        assertTrue(tracker.hasNearbyNpc());

        world.getObjects().add(new TileObject(10583, "Bank booth", room(50, 50)));
        assertFalse(tracker.isObjectNearby());
        world.getObjects().add(new TileObject(43029, "Cannon", room(59, 50)));
        assertTrue(tracker.isObjectNearby());

        world.getVarbits().put(3975, 12);
        assertEquals(12, tracker.getVarbitValue());

        player.setWorldLocation(new WorldPoint(3200, 3200, 0));
        assertFalse(tracker.isInTargetRegion());
        assertFalse(tracker.isInArea(room(50, 50)));
    }

    @Test
    void tripsCountEachEntryAndLootCountsItemsTakenFromThePlayersTileInTheRoom() {
        final NpcTracker tracker = get(NpcTracker.class);
        tick();
        tick();
        assertEquals(1, tracker.getTripCount());
        player.setWorldLocation(room(56, 30));
        tick();
        player.setWorldLocation(room(56, 50));
        tick();
        assertEquals(2, tracker.getTripCount());

        post(new ItemDespawned(new TileItem(995, "Coins", 10, true, room(56, 50))));
        post(new ItemDespawned(new TileItem(995, "Coins", 10, true, room(56, 51))));
        player.setWorldLocation(room(56, 30));
        post(new ItemDespawned(new TileItem(995, "Coins", 10, true, room(56, 30))));
        assertEquals(1, tracker.getLootCount());
    }

    @Test
    void attacksScheduleTheirProtectionFiveTicksAheadAndTheFlickUsesIt() {
        final PrayerTracker tracker = get(PrayerTracker.class);
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(0, true));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayer(0, false));

        final NPC general = npc(2215, "Boss", room(53, 47));
        general.setAnimation(7021);
        post(new AnimationChanged(general));
        world.setTickCount(11);
        final NPC guard = npc(2216, "Guard", room(52, 47));
        guard.setAnimation(7021);
        post(new AnimationChanged(guard));
        player.setAnimation(6154);
        post(new AnimationChanged(player));
        world.setTickCount(12);
        post(new ProjectileSpawned(new Projectile(1217)));
        world.setTickCount(13);
        post(new ProjectileSpawned(new Projectile(1)));
        guard.setAnimation(6154);
        post(new AnimationChanged(guard));

        world.setTickCount(10);
        assertEquals(List.of(Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_ITEM, Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MELEE),
                List.of(tracker.getPrayer(5, false), tracker.getPrayer(6, false), tracker.getPrayer(7, false), tracker.getPrayer(8, false)));

        world.getNpcs().clear();
        world.setTickCount(16);
        assertEquals(List.of("widget PRAYER_RIGOUR", "widget PRAYER_PROTECT_FROM_MAGIC"), run(PrayerFlickTask.class));
    }

    @Test
    void scheduledMissileProtectionIsKept() {
        final PrayerTracker tracker = get(PrayerTracker.class);
        post(new ProjectileSpawned(new Projectile(1206)));
        post(new ProjectileSpawned(new Projectile(1217)));
        world.setTickCount(11);
        post(new ProjectileSpawned(new Projectile(1217)));
        post(new ProjectileSpawned(new Projectile(1200)));
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(4, false));
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer(5, false));
    }
}
