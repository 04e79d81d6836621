// Stand-in for the game client's API: walking and running; orders are recorded in the world's action log.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.World;

public class Movement {
    public static void walkTo(WorldPoint point) {
        World.get().act("walk " + point.getX() + "," + point.getY() + "," + point.getPlane());
    }

    public static boolean shouldWalk() {
        return !World.get().getLocalPlayer().isMoving();
    }

    public static boolean isRunEnabled() {
        return World.get().isRunEnabled();
    }

    public static int getRunEnergy() {
        return World.get().getRunEnergy();
    }

    public static void toggleRun() {
        World.get().act("toggle run");
    }
}
