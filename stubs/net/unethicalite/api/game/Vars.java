// Stand-in for the game client's API: varbits.
package net.unethicalite.api.game;

import net.runelite.client.World;

public class Vars {
    public static int getBit(int varbitId) {
        return World.get().getVarbitValue(varbitId);
    }
}
