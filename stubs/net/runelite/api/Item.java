// Stand-in for the game client's API: an inventory item; its slot is its place in the world's inventory.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import net.runelite.client.World;

@Getter
public class Item {
    private final int id;
    private final String name;
    private final int quantity;
    private final List<String> actions;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = Arrays.asList(actions);
    }

    public int getSlot() {
        return World.get().getInventory().indexOf(this);
    }

    public boolean hasAction(Predicate<String> filter) {
        return actions.stream().anyMatch(filter);
    }

    public void interact(String action) {
        World.get().act("item " + name + ": " + action);
    }

    public void interact(int identifier, int opcode, int param0, int param1) {
        // The menu numbers only go into the log as the action text; no menu click is sent, unlike
        // the client.
        interact("menu " + identifier + "," + opcode + "," + param0 + "," + param1);
    }
}
