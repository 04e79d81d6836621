package bandos.core;

import app.bandos.tasks.NpcTracker;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

// Wields the blowpipe while a live boss is near and none is targeted, the case in which EquipBowfaTask holds back
@TaskDesc(name = "Switching weapon")
public class SwitchWeaponTask extends Task {
    private final SquireBandosConfig config;
    private final NpcTracker tracker;

    @Inject
    public SwitchWeaponTask(SquireBandosConfig config, NpcTracker tracker) {
        this.config = config;
        this.tracker = tracker;
    }

    @Override
    public boolean run() {
        if (!config.useBlowpipe() || !tracker.hasNearbyLiveNpc() || tracker.hasActiveTarget()) {
            return false;
        }
        final Item blowpipe = Inventory.getFirst("Toxic blowpipe");
        if (blowpipe == null) {
            return false;
        }
        blowpipe.interact("Wield");
        return true;
    }
}
