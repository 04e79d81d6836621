package app.bandos.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking prayer potion", priority = 9)
public class PotionState extends Task {
    private static final int LOW_PRAYER = 20;

    // The potion to drink, or null while prayer is above LOW_PRAYER or none is carried
    private Item potion() {
        if (Skills.getBoostedLevel(Skill.PRAYER) > LOW_PRAYER) {
            return null;
        }
        return Inventory.getFirst(item -> item.getName() != null
                && (item.getName().startsWith("Prayer potion") || item.getName().startsWith("Super restore")));
    }

    public boolean needsPotion() {
        return potion() != null;
    }

    @Override
    public boolean run() {
        final Item potion = potion();
        if (potion == null) {
            return false;
        }
        potion.interact("Drink");
        return true;
    }
}
