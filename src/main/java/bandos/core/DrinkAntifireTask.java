package bandos.core;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking antifire")
public class DrinkAntifireTask extends Task {
    private static final int ANTIFIRE_TIMER_VARBIT = 3981;

    @Override
    public boolean run() {
        if (Vars.getBit(ANTIFIRE_TIMER_VARBIT) != 0) {
            return false;
        }
        final Item antifire = Inventory.getFirst(item -> item.getName() != null
                && item.getName().toLowerCase().contains("antifire"));
        if (antifire == null) {
            return false;
        }
        antifire.interact("Drink");
        return true;
    }
}
