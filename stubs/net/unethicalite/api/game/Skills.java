// Stand-in for the game client's API: skill levels.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.runelite.client.World;

public class Skills {
    public static int getLevel(Skill skill) {
        return World.get().getLevel(skill);
    }

    public static int getBoostedLevel(Skill skill) {
        return World.get().getBoostedLevel(skill);
    }
}
