// Stand-in for the game client's API: the items on the ground.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileItem;
import net.runelite.client.World;

public class TileItems {
    public static TileItem getNearest(Predicate<TileItem> filter) {
        final World world = World.get();
        return world.nearest(world.getGroundItems(), TileItem::getWorldLocation, filter);
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return World.get().getGroundItems().stream().filter(filter).collect(Collectors.toList());
    }
}
