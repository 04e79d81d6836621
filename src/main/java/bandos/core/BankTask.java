package bandos.core;

import app.bandos.tasks.NpcTracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

// Outside the boss region with no food left: deposits everything at the nearest bank booth
@TaskDesc(name = "Banking")
public class BankTask extends Task {
    private final NpcTracker tracker;

    @Inject
    public BankTask(NpcTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean run() {
        if (tracker.isInTargetRegion() || Inventory.getFirst(item -> item.hasAction("Eat"::equals)) != null) {
            return false;
        }
        if (Bank.isOpen()) {
            if (Inventory.isEmpty()) {
                return false;
            }
            Bank.depositInventory();
            return true;
        }
        final TileObject booth = TileObjects.getNearest("Bank booth");
        if (booth == null) {
            return false;
        }
        booth.interact("Bank");
        return true;
    }
}
