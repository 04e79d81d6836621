// Stand-in for the game client's API: an NPC or player in the scene.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor {
    private String name;
    private WorldPoint worldLocation;
    private int animation = -1;

    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }

    public int distanceTo(Actor other) {
        return distanceTo(other.getWorldLocation());
    }
}
