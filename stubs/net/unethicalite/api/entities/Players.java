// Stand-in for the game client's API: the local player.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.runelite.client.World;

public class Players {
    public static Player getLocal() {
        return World.get().getLocalPlayer();
    }
}
