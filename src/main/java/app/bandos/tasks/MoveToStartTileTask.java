/*
 * Walks the player back to the route's end tile when they are in the tracked area, standing still
 * and off that tile, and no tracked NPC is available or targeted. If a live NPC is nearby, it
 * moves only once the tracker reports 12 or fewer ticks left. run returns true only on the call
 * that issues the walk.
 */
package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name="Moving to starting tile")
public class MoveToStartTileTask
extends Task {
    private final NpcTracker context;
    private static int[] constants;
    private final RegionRoute startTile;

    private static void initConstants() {
        MoveToStartTileTask.constants = new int[3];
        // (0x6d ^ 0x31) and (0x54 ^ 8) are both 0x5C, so this is 0 and is used as false;
        // constants[1] works out to 12 and constants[2] to 1.
        MoveToStartTileTask.constants[0] = (0x6d ^ 0x31) & ~(0x54 ^ 8);
        MoveToStartTileTask.constants[1] = 0x21 ^ 5 ^ (0x30 ^ 0x18);
        MoveToStartTileTask.constants[2] = " ".length();
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Inject
    public MoveToStartTileTask(NpcTracker npcTracker, RegionRoute regionRoute) {
        this.context = npcTracker;
        this.startTile = regionRoute;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    static {
        MoveToStartTileTask.initConstants();
    }

    public boolean run() {
        if (!this.context.isLocalPlayerInArea()) {
            return constants[0] != 0;
        }
        NpcState trackedNpc = this.context.getTrackedNpc();
        // A null tracked NPC does not block the walk; only one that is present and available does.
        if (isNotNull(trackedNpc) && trackedNpc.isAvailable()) {
            return constants[0] != 0;
        }
        if (this.context.hasActiveTarget()) {
            return constants[0] != 0;
        }
        // With a live NPC nearby, 13 ticks left skips and 12 proceeds; with none nearby, the tick
        // count is not checked.
        if (this.context.hasNearbyLiveNpc() && MoveToStartTileTask.isGreater(this.context.getTicksLeft(), constants[1])) {
            return constants[0] != 0;
        }
        Player player = Players.getLocal();
        // Skipping while moving avoids issuing a new walk while one is already under way.
        if (player.isMoving()) {
            return constants[0] != 0;
        }
        WorldPoint worldPoint = this.startTile.getEndWorldPoint();
        // Already standing on the end tile, so there is nothing to do and it returns false.
        if (player.getWorldLocation().equals(worldPoint)) {
            return constants[0] != 0;
        }
        Movement.walkTo(worldPoint);
        return constants[2] != 0;
    }
}
