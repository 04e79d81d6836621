/*
 * Defines a fixed cyclic route of nine region points plus separate start and end points, and maps
 * them onto the instance copy the player is in. The static initializer builds the constants, the
 * flag map and the point list in that order. Every lookup resolves points through toWorldPoint and
 * compares them against the local player's exact tile. Navigation wraps from the last point to the
 * first, and reaching the end point restarts at the first point.
 */
package app.bandos.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RegionRoute {
    private static final RegionPoint endPoint;
    private static final List<RegionPoint> points;
    /**
     * Keyed by the same RegionPoint objects stored in points, so lookups from currentPoint always
     * find an entry; only (49, 39) maps to true.
     */
    private static final HashMap<RegionPoint, Boolean> activeFlags;
    /**
     * startPoint and endPoint are not in points, so indexOf and the nearest-point search never see
     * them.
     */
    private static final RegionPoint startPoint;
    public static final int PLANE;
    public static final int BASE_PLANE;

    // Adds a route point in the region and remembers its flag
    private static void addPoint(int x, int y, boolean isFinal) {
        RegionPoint pt = new RegionPoint(x, y, constants[1], defaultPlane());
        points.add(pt);
        activeFlags.put(pt, isFinal);
    }

    public static int defaultPlane() {
        return constants[0];
    }

    public static boolean isAtEndPoint() {
        WorldPoint location = Players.getLocal().getWorldLocation();
        // False when toWorldPoint finds no copy on the current plane, because equals(null) is
        // false.
        return location.equals(toWorldPoint(endPoint));
    }

    public RegionPoint nextAfter(RegionPoint point) {
        // indexOf returns -1 (constants[3]) for a point not in the route, which yields null.
        int index = points.indexOf(point);

        if (isEqual(index, constants[3])) {
            return null;
        }

        // Wraps around: with nine points, index 8 gives (8 + 1) % 9 = 0, the first point.
        return points.get((index + constants[4]) % points.size());
    }

    public RegionPoint nextPoint() {
        // The end point is outside the list, so it is handled first and leads back to the first
        // point.
        if (isAtEndPoint()) {
            return points.get(constants[2]);
        }
        RegionPoint current = currentPoint();
        int index = points.indexOf(current);
        // currentPoint returns null off-route and indexOf(null) is -1, so this also covers a
        // player standing on no route tile.
        if (isEqual(index, constants[3])) {
            return null;
        }

        return points.get((index + constants[4]) % points.size());
    }

    public WorldPoint getFirstWorldPoint() {
        return toWorldPoint(points.get(constants[2]));
    }

    public WorldPoint getStartWorldPoint() {
        return toWorldPoint(startPoint);
    }

    public WorldPoint getEndWorldPoint() {
        return toWorldPoint(endPoint);
    }

    public WorldPoint getNearestWorldPoint() {
        WorldPoint nearest = null;
        WorldPoint location = Players.getLocal().getWorldLocation();
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            WorldPoint candidate = toWorldPoint((RegionPoint) iterator.next());
            // A point with no copy on the current plane is skipped; if none resolve, the result is
            // null.
            if (isNull(candidate)) {
                continue;
            }
            if (!isNotNull(nearest)) {
                nearest = candidate;
                continue;
            }
            // Strict less-than keeps the earlier point when two are tied in 2D distance.
            if (compareFloats(candidate.distanceTo2DHypotenuse(location), nearest.distanceTo2DHypotenuse(location)) < 0) {
                nearest = candidate;
            }
        }
        return nearest;
    }

    public RegionPoint currentPoint() {
        WorldPoint location = Players.getLocal().getWorldLocation();
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            RegionPoint point = (RegionPoint) iterator.next();
            // Matches only the exact tile, checking the list in order before the end point; the
            // start point is never reported.
            if (location.equals(toWorldPoint(point))) {
                return point;
            }
        }
        if (location.equals(toWorldPoint(endPoint))) {
            return endPoint;
        }
        return null;
    }

    public boolean isActive() {
        RegionPoint current = currentPoint();
        // The end point and any off-route tile count as inactive (constants[2] is 0).
        if (!isNotNull(current) || isSame(current, endPoint)) {
            return constants[2] != 0;
        }
        // current came from points, so the map always holds a Boolean for it.
        return ((Boolean) activeFlags.get(current)).booleanValue();
    }

    // Maps the region point into the loaded instance, picking the closest copy on the current plane
    public static WorldPoint toWorldPoint(RegionPoint regionPoint) {
        Client client = Static.getClient();
        // Several instance copies of one tile may exist; null is returned when none lies on the
        // client's plane.
        Collection<WorldPoint> instancePoints = WorldPoint.toLocalInstance(client, regionPoint.toWorld());
        Stream<WorldPoint> samePlane = instancePoints.stream().filter(candidate -> {
            int matches;
            if (isEqual(candidate.getPlane(), client.getPlane())) {
                matches = constants[4];
            } else {
                matches = constants[2];
            }
            return (matches & 1) != 0;
        });
        return samePlane.min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal()))).orElse(null);
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static void initConstants() {
        constants = new int[20];
        constants[0] = 11347;
        constants[1] = "  ".length();
        constants[2] = 0;
        constants[3] = -" ".length();
        constants[4] = " ".length();
        constants[5] = 37399;
        constants[6] = 59;
        constants[7] = 50;
        constants[8] = 57;
        constants[9] = 51;
        constants[10] = 54;
        constants[11] = 55;
        constants[12] = 48;
        constants[13] = 44;
        constants[14] = 42;
        constants[15] = 49;
        constants[16] = 39;
        constants[17] = 47;
        constants[18] = 52;
        constants[19] = 56;
    }

    private static int compareFloats(float value, float other) {
        // Orders floats ascending; if either value is NaN the result is 1, so a NaN distance never
        // replaces the current nearest.
        return value < other ? -1 : (value == other ? 0 : 1);
    }

    private static boolean isEqual(int value, int other) {
        return value == other;
    }

    private static boolean isSame(Object value, Object other) {
        return value == other;
    }

    private static int[] constants;

    static {
        // Must run first, because defaultPlane and addPoint read constants.
        initConstants();
        BASE_PLANE = defaultPlane();
        PLANE = constants[5];
        startPoint = new RegionPoint(59, 50, constants[1], defaultPlane());
        endPoint = new RegionPoint(57, 57, constants[1], defaultPlane());
        // The map and list are created before the addPoint calls that fill them.
        activeFlags = new HashMap();
        points = new ArrayList();

        addPoint(51, 54, constants[2] != 0);
        addPoint(55, 48, constants[2] != 0);
        addPoint(57, 44, constants[2] != 0);
        addPoint(51, 48, constants[2] != 0);
        addPoint(54, 42, constants[2] != 0);
        // The only point flagged true, so it is the only point where isActive returns true.
        addPoint(49, 39, constants[4] != 0);
        addPoint(57, 47, constants[2] != 0);
        addPoint(57, 52, constants[2] != 0);
        addPoint(57, 56, constants[2] != 0);
    }
}
