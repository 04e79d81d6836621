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
        MoveToStartTileTask.constants[0] = (0x6d ^ 0x31) & ~(0x54 ^ 8);
        MoveToStartTileTask.constants[1] = 0x21 ^ 5 ^ (0x30 ^ 0x18);
        MoveToStartTileTask.constants[2] = " ".length();
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    @Inject
    public MoveToStartTileTask(NpcTracker npcTracker, RegionRoute regionRoute) {
        this.context = npcTracker;
        this.startTile = regionRoute;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        MoveToStartTileTask.initConstants();
    }

    public boolean run() {
        if (MoveToStartTileTask.isZero(this.context.isLocalPlayerInArea() ? 1 : 0)) {
            return constants[0] != 0;
        }
        NpcState trackedNpc = this.context.getTrackedNpc();
        if (isNotNull(trackedNpc) && MoveToStartTileTask.isNonZero(trackedNpc.isAvailable() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (MoveToStartTileTask.isNonZero(this.context.hasActiveTarget() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (MoveToStartTileTask.isNonZero(this.context.hasNearbyLiveNpc() ? 1 : 0) && MoveToStartTileTask.isGreater(this.context.getTicksLeft(), constants[1])) {
            return constants[0] != 0;
        }
        Player player = Players.getLocal();
        if (MoveToStartTileTask.isNonZero(player.isMoving() ? 1 : 0)) {
            return constants[0] != 0;
        }
        WorldPoint worldPoint = this.startTile.getEndWorldPoint();
        if (MoveToStartTileTask.isNonZero(player.getWorldLocation().equals(worldPoint) ? 1 : 0)) {
            return constants[0] != 0;
        }
        Movement.walkTo(worldPoint);
        "".length();
        return constants[2] != 0;
    }
}
