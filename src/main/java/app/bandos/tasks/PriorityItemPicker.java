/*
 * Chooses which inventory item to use while health is missing, ranking candidates by the integer
 * that each item name maps to in priorities.
 */
package app.bandos.tasks;

import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class PriorityItemPicker {

    // Mapa przedmiotow i ich priorytetow
    public final HashMap<String, Integer> priorities = new ItemValueMap(this);
    private static int[] constants;

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 1;
        constants[1] = 0;
    }

    // Zwraca najwazniejszy dostepny przedmiot z ekwipunku
    public Item findPriorityItem() {
        // At full health Combat.getMissingHealth() is 0, so no item passes the filter and null is
        // returned. Otherwise the mapped item with the lowest value wins; for example, values 2
        // and 5 pick the item mapped to 2.
        return
                Inventory.getAll(item -> (
                                priorities.containsKey(item.getName())
                                        && isPositive(Combat.getMissingHealth())
                                        ? constants[0]
                                        : constants[1]
                                ) != constants[1]
                        )
                        .stream()
                        .min(Comparator.comparingInt(item -> priorities.get(item.getName())))
                        .orElse(null);
    }

    static {
        // Sets constants at class load, before findPriorityItem can read them.
        initConstants();
    }
}
