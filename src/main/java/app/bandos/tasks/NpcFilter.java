package app.bandos.tasks;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

// The boss room's four fighters, each with its attack animation, projectile and protection prayer
enum NpcFilter {
    GENERAL(2215, 7021, 1200, Prayer.PROTECT_FROM_MISSILES),
    MELEE_GUARD(2216, 6154, -1, Prayer.PROTECT_FROM_MELEE),
    MAGIC_GUARD(2217, 6154, 1217, Prayer.PROTECT_FROM_MAGIC),
    RANGED_GUARD(2218, 6154, 1206, Prayer.PROTECT_FROM_MISSILES);

    private final int npcId;
    private final int animation;
    private final int projectileId;
    private final Prayer prayer;

    NpcFilter(int npcId, int animation, int projectileId, Prayer prayer) {
        this.npcId = npcId;
        this.animation = animation;
        this.projectileId = projectileId;
        this.prayer = prayer;
    }

    // The fighter with this NPC's id, or null
    static NpcFilter of(NPC npc) {
        return find(filter -> filter.npcId == npc.getId());
    }

    // The fighter that shoots this projectile, or null
    static NpcFilter of(Projectile projectile) {
        return find(filter -> filter.projectileId == projectile.getId());
    }

    private static NpcFilter find(Predicate<NpcFilter> match) {
        return Arrays.stream(values()).filter(match).findFirst().orElse(null);
    }

    int animation() {
        return animation;
    }

    Prayer prayer() {
        return prayer;
    }
}
