// Stand-in for the game client's API: the inventory, 28 slots, in slot order.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.client.World;

public class Inventory {
    private static final int SLOTS = 28;

    public static List<Item> getAll(Predicate<Item> filter) {
        return World.get().getInventory().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return World.get().getInventory().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(item -> World.hasId(item.getId(), ids));
    }

    public static Item getFirst(String... names) {
        return getFirst(item -> World.isNamed(item.getName(), names));
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    public static boolean isFull() {
        return World.get().getInventory().size() >= SLOTS;
    }

    public static boolean isEmpty() {
        return World.get().getInventory().isEmpty();
    }
}
