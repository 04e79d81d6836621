// Stand-in for the game client's API: casting, recorded in the world's action log.
package net.unethicalite.api.magic;

import net.runelite.client.World;

public class Magic {
    public static void cast(SpellBook.Standard spell) {
        World.get().act("cast " + spell);
    }
}
