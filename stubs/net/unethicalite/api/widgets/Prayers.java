// Stand-in for the game client's API: which prayers are on.
package net.unethicalite.api.widgets;

import net.runelite.api.Prayer;
import net.runelite.client.World;

public class Prayers {
    public static boolean isEnabled(Prayer prayer) {
        return World.get().getActivePrayers().contains(prayer);
    }
}
