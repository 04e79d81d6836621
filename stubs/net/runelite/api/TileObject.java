// Stand-in for the game client's API: an object of the scene (a bank booth, a cannon).
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.World;

@Getter
@AllArgsConstructor
public class TileObject {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;

    public void interact(String action) {
        World.get().act("object " + name + ": " + action);
    }
}
