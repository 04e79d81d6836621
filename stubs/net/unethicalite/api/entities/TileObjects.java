// Stand-in for the game client's API: the scene's objects, nearest to the local player first.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.client.World;

public class TileObjects {
    /**
     * Private here, while the library's predicate overload is public.
     */
    private static TileObject getNearest(Predicate<TileObject> filter) {
        final World world = World.get();
        return world.nearest(world.getObjects(), TileObject::getWorldLocation, filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(object -> World.hasId(object.getId(), ids));
    }

    public static TileObject getNearest(String... names) {
        return getNearest(object -> World.isNamed(object.getName(), names));
    }
}
