// Stand-in for the game client's API: an NPC of the scene; interact() is recorded in the world's action log.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.World;

@Getter
@Setter
public class NPC extends Actor {
    private final int id;
    private boolean dead;

    public NPC(int id, String name, WorldPoint location) {
        this.id = id;
        setName(name);
        setWorldLocation(location);
    }

    public void interact(String action) {
        World.get().act("npc " + getName() + ": " + action);
    }
}
