package gg.normetro.bandos;

import app.bandos.tasks.KillcountTask;
import app.bandos.tasks.NpcTracker;
import app.bandos.tasks.PrayerTracker;
import bandos.core.ToggleRunTask;
import bandos.core.SwitchWeaponTask;
import bandos.core.DrinkAntifireTask;
import bandos.core.BankTask;
import app.bandos.tasks.EatFoodTask;
import app.bandos.tasks.PrayerFlickTask;
import app.bandos.tasks.PotionState;
import app.bandos.tasks.CastBonesToPeaches;
import app.bandos.tasks.ConsumePeaches;
import app.bandos.tasks.HighAlching;
import app.bandos.tasks.LootItemsTask;
import app.bandos.tasks.CannonBasePlaceTask;
import app.bandos.tasks.DrinkRangePotionTask;
import app.bandos.tasks.EquipBowfaTask;
import app.bandos.tasks.MoveToStartTileTask;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.bandos.overlay.BandosInfoBox;
import gg.normetro.client.plugins.SquirePlugin;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Squire Bandos", enabledByDefault = false)
public class SquireBandos extends SquirePlugin {

    // Entry 0 is the task count, entries 1..16 are the slots in the task array
    private static final int[] taskIndexTable = { 16, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

    @Inject
    private PrayerTracker prayerTracker;

    @Inject
    private NpcTracker npcTracker;

    @Inject
    private EventBus eventBus;

    @Inject
    private SquireBandosConfig config;

    @Provides
    SquireBandosConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireBandosConfig.class);
    }

    public boolean isPaintDisabled() {
        return config.disablePaint();
    }

    @Override
    protected void onStart() {
        eventBus.register(npcTracker);
        eventBus.register(prayerTracker);
        overlayManager.add(infoBox);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(npcTracker);
        eventBus.unregister(prayerTracker);
        overlayManager.remove(infoBox);
    }

    @Override
    protected Class<?>[] tasks() {
        final Class<?>[] tasks = new Class<?>[taskIndexTable[0]];
        tasks[taskIndexTable[1]] = CannonBasePlaceTask.class;
        tasks[taskIndexTable[2]] = SwitchWeaponTask.class;
        tasks[taskIndexTable[3]] = PotionState.class;
        tasks[taskIndexTable[4]] = EatFoodTask.class;
        tasks[taskIndexTable[5]] = DrinkAntifireTask.class;
        tasks[taskIndexTable[6]] = CastBonesToPeaches.class;
        tasks[taskIndexTable[7]] = ConsumePeaches.class;
        tasks[taskIndexTable[8]] = LootItemsTask.class;
        tasks[taskIndexTable[9]] = MoveToStartTileTask.class;
        tasks[taskIndexTable[10]] = DrinkRangePotionTask.class;
        tasks[taskIndexTable[11]] = ToggleRunTask.class;
        tasks[taskIndexTable[12]] = HighAlching.class;
        tasks[taskIndexTable[13]] = BankTask.class;
        tasks[taskIndexTable[14]] = PrayerFlickTask.class;
        tasks[taskIndexTable[15]] = KillcountTask.class;
        tasks[taskIndexTable[16]] = EquipBowfaTask.class;

        return tasks;
    }

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private BandosInfoBox infoBox;
}
