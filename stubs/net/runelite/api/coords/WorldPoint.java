// Stand-in for the game client's API: a tile of the world; a region is 64 by 64 tiles.
package net.runelite.api.coords;

import java.util.Collection;
import java.util.List;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Client;

@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    /** Tiles apart (the larger of the two axes); another plane is out of reach. */
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Actor actor) {
        return distanceTo(actor.getWorldLocation());
    }

    public float distanceTo2DHypotenuse(WorldPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public float distanceToHypotenuse(WorldPoint other) {
        return other.plane == plane ? distanceTo2DHypotenuse(other) : Float.MAX_VALUE;
    }

    public int getRegionID() {
        return (x >> 6) << 8 | y >> 6;
    }

    /** The stand-in has no instances, so every point is its own only copy. */
    public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point) {
        return List.of(point);
    }
}
