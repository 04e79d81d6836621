package app.bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import bandos.core.BankTask;
import bandos.core.DrinkAntifireTask;
import bandos.core.SwitchWeaponTask;
import bandos.core.ToggleRunTask;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.magic.SpellBook;

import org.junit.jupiter.api.Test;

// Each of the sixteen tasks, as the plug-in creates it, in a scene of its own
class TasksTest extends BandosScene {
    private static final WorldPoint START = room(59, 50);
    private static final WorldPoint END = room(57, 57);

    private NPC boss() {
        return npc(2215, "Boss", room(53, 47));
    }

    @Test
    void cannonBaseIsCarriedToItsSpotPlacedAndSetUp() throws Exception {
        final String[] strings = (String[]) hidden(CannonBasePlaceTask.class, "strings");
        carry(6, "Cannon base");
        assertEquals(List.of(walk(START)), run(CannonBasePlaceTask.class));

        player.setWorldLocation(START);
        assertEquals(List.of("item Cannon base: " + strings[2]), run(CannonBasePlaceTask.class));
        assertEquals(2010, get(CannonBasePlaceTask.class).getLastPlaceTick());

        world.getInventory().clear();
        world.getObjects().add(new TileObject(7, "Cannon", START));
        world.setTickCount(2210);
        assertEquals(List.of(), run(CannonBasePlaceTask.class));
        world.setTickCount(2211);
        assertEquals(List.of("object Cannon: " + strings[1]), run(CannonBasePlaceTask.class));
    }

    @Test
    void blowpipeIsWieldedWhileALiveBossIsNear() {
        set("useBlowpipe", true);
        carry(12926, "Toxic blowpipe", "Wield");
        assertEquals(List.of(), run(SwitchWeaponTask.class));
        final NPC boss = boss();
        assertEquals(List.of("item Toxic blowpipe: Wield"), run(SwitchWeaponTask.class));
        boss.setDead(true);
        assertEquals(List.of(), run(SwitchWeaponTask.class));
    }

    @Test
    void prayerPotionIsDrunkAtTwentyPrayer() {
        carry(3024, "Super restore(4)", "Drink");
        world.setLevel(Skill.PRAYER, 70, 21);
        assertEquals(List.of(), run(PotionState.class));
        world.setLevel(Skill.PRAYER, 70, 20);
        assertEquals(List.of("item Super restore(4): Drink"), run(PotionState.class));
    }

    @Test
    void foodIsEatenAtLowHealthWhileTheBossIsTargeted() throws Exception {
        final String[] strings = (String[]) hidden(EatFoodTask.class, "strings");
        final String[] names = (String[]) hidden(NpcTracker.class, "names");
        npc(2215, names[2], room(53, 47));
        get(NpcTracker.class).onGameTick(new GameTick());
        carry(1, "Food", strings[3]);
        world.setLevel(Skill.HITPOINTS, 99, 66);
        assertEquals(List.of(), run(EatFoodTask.class));

        world.setLevel(Skill.HITPOINTS, 99, 65);
        assertEquals(List.of("item Food: " + strings[1]), run(EatFoodTask.class));
        // Just ate: the timer holds the next bite back
        assertEquals(List.of(), run(EatFoodTask.class));
    }

    @Test
    void antifireIsDrunkWhenItsTimerRunsOut() {
        carry(22209, "Extended antifire(4)", "Drink");
        world.getVarbits().put(3981, 1);
        assertEquals(List.of(), run(DrinkAntifireTask.class));
        world.getVarbits().put(3981, 0);
        assertEquals(List.of("item Extended antifire(4): Drink"), run(DrinkAntifireTask.class));
    }

    @Test
    void bonesToPeachesHoldsBackWhileItsHiddenItemNamesMatchNothing() {
        world.getCastableSpells().add(SpellBook.Standard.BONES_TO_PEACHES);
        carry(526, "Bones");
        assertEquals(List.of(), run(CastBonesToPeaches.class));
        assertFalse(acted);
    }

    @Test
    void peachesAreEatenWithEightHealthMissing() throws Exception {
        final String[] strings = (String[]) hidden(ConsumePeaches.class, "strings");
        carry(6883, strings[1]);
        world.setLevel(Skill.HITPOINTS, 99, 92);
        assertEquals(List.of(), run(ConsumePeaches.class));

        world.setLevel(Skill.HITPOINTS, 99, 91);
        assertEquals(List.of("item " + strings[1] + ": " + strings[0]), run(ConsumePeaches.class));
        assertEquals(List.of(), run(ConsumePeaches.class));
    }

    @Test
    void lootWaitsWhileNoKillHasBeenTimed() throws Exception {
        // The boss's despawn is matched by a hidden name that comes out null, so no kill is ever timed
        final String valued = ((Map<?, ?>) hidden(BandosLoot.class, "itemValues")).keySet().stream()
                .filter(Objects::nonNull).findFirst().orElseThrow().toString();
        set("alch", true);
        world.getGroundItems().add(new TileItem(1, valued, 1, false, room(56, 51)));
        while (world.getInventory().size() < 28) {
            carry(2, "Junk");
        }
        assertEquals(List.of(), run(LootItemsTask.class));
        assertFalse(acted);
    }

    @Test
    void playerWalksBackToTheStartTile() {
        assertEquals(List.of(walk(END)), run(MoveToStartTileTask.class));
        player.setMoving(true);
        assertEquals(List.of(), run(MoveToStartTileTask.class));
        player.setMoving(false);
        player.setWorldLocation(END);
        assertEquals(List.of(), run(MoveToStartTileTask.class));
    }

    @Test
    void rangePotionSearchFailsOnItsNullHiddenName() {
        assertEquals(List.of(), run(DrinkRangePotionTask.class));
        carry(2444, "Ranging potion(4)", "Drink");
        assertThrows(NullPointerException.class, () -> run(DrinkRangePotionTask.class));
    }

    @Test
    void runIsTurnedOnFromTwentyEnergy() {
        world.setRunEnergy(19);
        assertEquals(List.of(), run(ToggleRunTask.class));
        world.setRunEnergy(20);
        assertEquals(List.of("toggle run"), run(ToggleRunTask.class));
        world.setRunEnabled(true);
        assertEquals(List.of(), run(ToggleRunTask.class));
    }

    @Test
    void alchablesAreHighAlchedOnlyWhenAlchingIsOn() {
        final String alchable = BandosLoot.excludedItems.stream().filter(Objects::nonNull).findFirst().orElseThrow();
        world.getCastableSpells().add(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
        carry(2, "Junk");
        carry(1, alchable);
        assertEquals(List.of(), run(HighAlching.class));

        set("alch", true);
        assertEquals(List.of("cast HIGH_LEVEL_ALCHEMY", "item " + alchable + ": menu 0,"
                + MenuAction.WIDGET_TARGET_ON_WIDGET.getId() + ",1," + WidgetInfo.INVENTORY.getId()), run(HighAlching.class));
        world.getCastableSpells().clear();
        assertEquals(List.of(), run(HighAlching.class));
    }

    @Test
    void inventoryIsBankedOutsideTheBossRegionOnceTheFoodIsGone() {
        world.getObjects().add(new TileObject(10583, "Bank booth", new WorldPoint(2947, 3368, 0)));
        carry(995, "Coins");
        assertEquals(List.of(), run(BankTask.class));
        player.setWorldLocation(new WorldPoint(2946, 3368, 0));
        assertEquals(List.of("object Bank booth: Bank"), run(BankTask.class));
        final Item food = carry(1, "Food", "Eat");
        assertEquals(List.of(), run(BankTask.class));

        world.getInventory().remove(food);
        world.setBankOpen(true);
        assertEquals(List.of("deposit inventory"), run(BankTask.class));
        world.getInventory().clear();
        assertEquals(List.of(), run(BankTask.class));
    }

    @Test
    void prayersAreFlickedOffAndOnWithTheBossNear() {
        boss();
        world.getActivePrayers().addAll(List.of(Prayer.RIGOUR, Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MISSILES));
        assertEquals(List.of("widget PRAYER_PROTECT_FROM_MISSILES", "widget PRAYER_RIGOUR", "widget PRAYER_PROTECT_FROM_MELEE",
                "widget PRAYER_RIGOUR", "widget PRAYER_PROTECT_FROM_MELEE"), run(PrayerFlickTask.class));
        player.setWorldLocation(new WorldPoint(2946, 3368, 0));
        assertEquals(List.of(), run(PrayerFlickTask.class));
    }

    @Test
    void killcountMinionIsAttackedOutsideTheRoomUntilEnoughKills() throws Exception {
        final String[] strings = (String[]) hidden(KillcountTask.class, "strings");
        player.setWorldLocation(new WorldPoint(2875, 5330, 2));
        npc(1, strings[1], new WorldPoint(2878, 5332, 2));
        world.getVarbits().put(3975, 40);
        assertEquals(List.of(), run(KillcountTask.class));
        world.getVarbits().put(3975, 39);
        assertEquals(List.of("npc " + strings[1] + ": " + strings[0]), run(KillcountTask.class));
    }

    @Test
    void bowSearchHoldsBackForTheBlowpipeThenFailsOnItsNullHiddenName() {
        carry(25865, "Bow");
        assertEquals(List.of(), run(EquipBowfaTask.class));
        set("useBlowpipe", true);
        final NPC boss = boss();
        assertEquals(List.of(), run(EquipBowfaTask.class));
        world.getNpcs().remove(boss);
        assertThrows(NullPointerException.class, () -> run(EquipBowfaTask.class));
    }
}
