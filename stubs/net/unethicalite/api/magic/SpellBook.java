// Stand-in for the game client's API: the spells the plug-in casts; castable as the world says.
package net.unethicalite.api.magic;

import net.runelite.client.World;

public class SpellBook {
    public enum Standard {
        BONES_TO_PEACHES, HIGH_LEVEL_ALCHEMY;

        public boolean canCast() {
            return World.get().getCastableSpells().contains(this);
        }
    }
}
