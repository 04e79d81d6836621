package app.bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

import org.junit.jupiter.api.Test;

// The rules the tasks rest on: timers, NPC state, the route, the killcount needed, and the item choices
class RulesTest extends BandosScene {

    @Test
    void tickTimerCooldownCountsFromTheLaterMarkAndReadinessFromBoth() {
        final TickTimer timer = get(TickTimer.class);
        timer.markEndTick();
        world.setTickCount(13);
        assertFalse(timer.isCooldownOver());
        world.setTickCount(14);
        assertTrue(timer.isCooldownOver());
        timer.markStartTick();
        assertFalse(timer.isCooldownOver());

        world.setTickCount(17);
        assertFalse(timer.isReady());
        world.setTickCount(18);
        assertTrue(timer.isReady());
        // An end mark on this very tick does not hold it back; one a tick old does
        timer.markEndTick();
        assertTrue(timer.isReady());
        world.setTickCount(19);
        assertFalse(timer.isReady());
        world.setTickCount(22);
        assertTrue(timer.isReady());
    }

    @Test
    void npcIsAvailableWhenDeadOrIdleAndBusyOtherwise() {
        assertFalse(new NpcState(null).isAvailable());
        assertFalse(new NpcState(null).isBusy());
        final NPC npc = new NPC(2215, "Boss", room(53, 47));
        final NpcState state = new NpcState(npc);
        assertTrue(state.isBusy());
        assertFalse(state.isAvailable());
        npc.setAnimation(NpcState.IDLE_ANIMATION);
        assertTrue(state.isAvailable());
        assertFalse(state.isBusy());
        npc.setAnimation(7021);
        npc.setDead(true);
        assertTrue(state.isAvailable());
        assertFalse(state.isBusy());
    }

    @Test
    void routeRunsInOrderAndWrapsToItsFirstPoint() {
        final RegionRoute route = get(RegionRoute.class);
        final RegionPoint first = new RegionPoint(51, 54, 2, 11347);
        final RegionPoint last = new RegionPoint(57, 56, 2, 11347);
        player.setWorldLocation(room(51, 54));
        assertEquals(new RegionPoint(55, 48, 2, 11347), route.nextPoint());
        assertFalse(route.isActive());
        player.setWorldLocation(room(57, 56));
        assertEquals(first, route.nextPoint());
        assertEquals(first, route.nextAfter(last));
        assertNull(route.nextAfter(new RegionPoint(1, 1, 2, 11347)));
        player.setWorldLocation(room(57, 57));
        assertEquals(first, route.nextPoint());
        assertFalse(route.isActive());
        player.setWorldLocation(room(49, 39));
        assertTrue(route.isActive());
        player.setWorldLocation(room(56, 50));
        assertNull(route.nextPoint());
        assertNull(route.currentPoint());
        assertEquals(room(55, 48), route.getNearestWorldPoint());
    }

    @Test
    void killcountNeededDropsWithTheFirstVarbitAtTwo() throws Exception {
        final String[] strings = (String[]) hidden(KillcountTask.class, "strings");
        player.setWorldLocation(new WorldPoint(2875, 5330, 2));
        final NPC minion = npc(1, strings[1], new WorldPoint(2878, 5338, 2));
        final int[][] cases = {{12868, 15}, {12867, 25}, {12866, 30}, {12865, 35}};
        for (int[] varbitAndNeeded : cases) {
            world.getVarbits().clear();
            world.getVarbits().put(varbitAndNeeded[0], 2);
            world.getVarbits().put(3975, varbitAndNeeded[1]);
            assertEquals(List.of(), run(KillcountTask.class));
            world.getVarbits().put(3975, varbitAndNeeded[1] - 1);
            assertEquals(1, run(KillcountTask.class).size(), "varbit " + varbitAndNeeded[0]);
        }
        // 9 tiles from the door is too far, as is a minion already being fought
        minion.setWorldLocation(new WorldPoint(2878, 5339, 2));
        assertEquals(List.of(), run(KillcountTask.class));
        minion.setWorldLocation(new WorldPoint(2878, 5338, 2));
        player.setInteracting(minion);
        assertEquals(List.of(), run(KillcountTask.class));
    }

    @Test
    void pickerAndLootChooseByValue() throws Exception {
        final Map<?, ?> values = (Map<?, ?>) hidden(BandosLoot.class, "itemValues");
        final String valued = values.keySet().stream().filter(Objects::nonNull).findFirst().orElseThrow().toString();
        final BandosLoot loot = get(BandosLoot.class);

        final Item many = new Item(1, valued, 5);
        final Item few = new Item(1, valued, 2);
        world.getInventory().addAll(List.of(new Item(2, "Junk", 1), many, few));
        assertSame(few, loot.getLeastValuableInventoryItem().orElseThrow());

        final TileItem three = new TileItem(1, valued, 3, true, room(50, 50));
        final TileItem farFive = new TileItem(1, valued, 5, true, room(50, 45));
        final TileItem nearFive = new TileItem(1, valued, 5, true, room(55, 50));
        world.getGroundItems().addAll(List.of(three, farFive, nearFive, new TileItem(1, valued, 9, true, room(56, 30))));
        assertTrue(loot.isWorthLessThan(few, three));
        assertFalse(loot.isWorthLessThan(many, three));
        // Alchables are left on the floor unless alching is on
        assertEquals(BandosLoot.excludedItems.contains(valued) ? Optional.empty() : Optional.of(nearFive), loot.getBestTileItem());
        set("alch", true);
        assertSame(nearFive, loot.getBestTileItem().orElseThrow());
        assertSame(nearFive, loot.getBestStackableTileItem().orElseThrow());

        final PriorityItemPicker picker = get(PriorityItemPicker.class);
        final Item unnamed = new Item(3, null, 1);
        world.getInventory().add(0, unnamed);
        assertNull(picker.findPriorityItem());
        world.setLevel(Skill.HITPOINTS, 99, 98);
        final Item expected = picker.priorities.get(null) < picker.priorities.get(valued) ? unnamed : many;
        assertSame(expected, picker.findPriorityItem());
    }
}
