// Stand-in for the game client: the one world object that holds the scene and is the Client.
// Every action the plug-in issues is recorded in order in the action log, not played out.
package net.runelite.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

@Getter
@Setter
public class World implements Client {
    private static final int DEFAULT_LEVEL = 99;

    private int tickCount;
    private final Player localPlayer = new Player();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    private final Set<SpellBook.Standard> castableSpells = EnumSet.noneOf(SpellBook.Standard.class);
    private boolean runEnabled;
    private int runEnergy;
    private boolean bankOpen;
    private final List<String> actions = new ArrayList<>();

    public static World get() {
        return (World) Static.getClient();
    }

    public void act(String action) {
        actions.add(action);
    }

    /** The entity that passes the filter nearest to the local player, the first of equals; null if none. */
    public <T> T nearest(List<T> entities, Function<T, WorldPoint> location, Predicate<? super T> filter) {
        final WorldPoint here = localPlayer.getWorldLocation();
        return entities.stream().filter(filter)
                .min(Comparator.comparingInt(entity -> location.apply(entity).distanceTo(here))).orElse(null);
    }

    /** A null name, or a null among the names, matches nothing. */
    public static boolean isNamed(String name, String... names) {
        return name != null && Arrays.asList(names).contains(name);
    }

    public static boolean hasId(int id, int... ids) {
        return Arrays.stream(ids).anyMatch(candidate -> candidate == id);
    }

    /** Sets a skill's base and boosted level; an unset skill is at DEFAULT_LEVEL. */
    public void setLevel(Skill skill, int level, int boosted) {
        levels.put(skill, level);
        boostedLevels.put(skill, boosted);
    }

    public int getLevel(Skill skill) {
        return levels.getOrDefault(skill, DEFAULT_LEVEL);
    }

    public int getBoostedLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, DEFAULT_LEVEL);
    }

    /** The region the local player stands in. */
    @Override
    public int[] getMapRegions() {
        // Gives only the region under the player, where the client gives every region loaded in
        // the scene around it.
        return new int[]{localPlayer.getWorldLocation().getRegionID()};
    }

    @Override
    public int getVarbitValue(int varbitId) {
        return varbits.getOrDefault(varbitId, 0);
    }

    @Override
    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }
}
