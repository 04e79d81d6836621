// Stand-in for the game client's API: an item lying on the ground.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.World;

@Getter
@AllArgsConstructor
public class TileItem {
    private final int id;
    private final String name;
    private final int quantity;
    private final boolean stackable;
    private final WorldPoint worldLocation;

    public void interact(String action) {
        World.get().act("ground " + name + ": " + action);
    }
}
