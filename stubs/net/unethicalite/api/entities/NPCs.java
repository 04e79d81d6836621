// Stand-in for the game client's API: the scene's NPCs, nearest to the local player first.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.runelite.client.World;

public class NPCs {
    public static NPC getNearest(Predicate<NPC> filter) {
        final World world = World.get();
        return world.nearest(world.getNpcs(), NPC::getWorldLocation, filter);
    }

    public static NPC getNearest(String... names) {
        return getNearest(npc -> World.isNamed(npc.getName(), names));
    }
}
