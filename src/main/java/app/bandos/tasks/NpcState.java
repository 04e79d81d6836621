/*
 * Wraps one NPC and classifies it by death state and by whether its animation equals
 * IDLE_ANIMATION. isAvailable and isBusy can never both be true, and for a null NPC both return
 * false.
 */
package app.bandos.tasks;

import net.runelite.api.NPC;

public class NpcState {
    private final NPC npc;
    public static final int IDLE_ANIMATION = 7020;

    public NpcState(NPC npc) {
        this.npc = npc;
    }

    public boolean isAvailable() {
        int result;
        // True for a dead NPC whatever its animation, or for a live one showing animation 7020.
        if (!isNull(this.npc) && (this.npc.isDead() || isEqual(this.npc.getAnimation(), IDLE_ANIMATION))) {
            result = constants[1];
        } else {
            result = constants[2];
        }
        return (result & 1) != 0;
    }

    private static boolean isEqual(int value, int other) {
        return value == other;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    public boolean isBusy() {
        int result;
        // The exact complement of isAvailable for a non-null NPC: alive and showing any animation
        // other than 7020.
        if (isNotNull(this.npc) && !this.npc.isDead() && isNotEqual(this.npc.getAnimation(), IDLE_ANIMATION)) {
            result = constants[1];
        } else {
            result = constants[2];
        }
        return (result & 1) != 0;
    }

    public NPC getNpc() {
        return this.npc;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 7020;
        constants[1] = " ".length();
        constants[2] = 0;
    }

    private static boolean isNotEqual(int value, int other) {
        return value != other;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static int[] constants;

    static {
        initConstants();
    }
}
