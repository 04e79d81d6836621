/*
 * Schedules protection prayers from NPC attacks. Two RuneLite event handlers match each spawned
 * projectile or non-player animation against NpcFilter and store the matched prayer under a game
 * tick a fixed delay ahead. getPrayer reads that tick-keyed map for the current tick plus an
 * offset and falls back to a default when nothing is scheduled.
 */
package app.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerTracker {
    private final Client client;
    /**
     * Keyed by absolute game tick, so a prayer is found by the tick it is due, not by the tick it
     * was recorded.
     */
    private final Map<Integer, Prayer> prayerByTick = new HashMap<>();
    private static int[] tickDelay;

    static {
        initConstants();
    }

    private static void initConstants() {
        tickDelay = new int[1];
        tickDelay[0] = (72 + 97 - 13 + 10 ^ 9 + 144 - 71 + 81); // 5
    }

    /**
     * At tick 100 with offset 1, returns whatever was recorded for tick 101; if nothing was,
     * returns PROTECT_FROM_MISSILES when general is true and PROTECT_ITEM when false.
     */
    public Prayer getPrayer(final int tickOffset, final boolean general) {
        return this.prayerByTick.getOrDefault(this.client.getTickCount() + tickOffset, general ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_ITEM);
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event) {
        // NpcFilter.of yields null for projectiles it does not recognise, and those are ignored.
        final NpcFilter status = NpcFilter.of(event.getProjectile());
        if (isNull(status)) {
            return;
        }
        this.recordPrayer(tickDelay[0], status.prayer());
    }

    @Inject
    public PrayerTracker(final Client client) {
        this.client = client;
    }

    private static boolean notEquals(final int value1, final int value2) {
        return value1 != value2;
    }

    private static boolean isSame(final Object object1, final Object object2) {
        return object1 == object2;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged event) {
        final Actor actor = event.getActor();
        // Skipping players means the cast below only receives non-player actors, which are treated
        // as NPCs.
        if (actor instanceof Player) {
            return;
        }
        final NpcFilter status = NpcFilter.of((NPC) actor);
        if (isNull(status)) {
            return;
        }
        // Records only when the actor's current animation equals the one the filter expects.
        if (notEquals(actor.getAnimation(), status.animation())) {
            return;
        }
        this.recordPrayer(tickDelay[0], status.prayer());
    }

    // An already scheduled PROTECT_FROM_MISSILES for the same tick is never overwritten.
    private void recordPrayer(final int tickDelay, final Prayer prayer) {
        // At tick 100 with a delay of 5, the prayer is stored for tick 105; a later event due on
        // that same tick replaces it unless a missiles prayer is already stored.
        final int tickCount = this.client.getTickCount() + tickDelay;
        if (this.prayerByTick.containsKey(tickCount) && isSame(this.prayerByTick.get(tickCount), Prayer.PROTECT_FROM_MISSILES)) {
            return;
        }
        this.prayerByTick.put(this.client.getTickCount() + tickDelay, prayer);
    }
}
