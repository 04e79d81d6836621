/*
 * Tracks one named NPC and counts kills, loot pickups and room entries from RuneLite events, with
 * getters for each count. The static block fills constants first, then names, then the timeout and
 * area, because both later steps read constants. The spawn, despawn and tick handlers share the
 * target field. A spawn or a search on a tick sets target, while a despawn clears it and stamps
 * lastDespawnTick, which getTicksLeft counts down from. Area checks pass through isInTargetRegion
 * before testing region-local bounds, and the three counters are only ever incremented.
 */
package app.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class NpcTracker {

    // Dane filtrowania NPC
    private static int[] constants;
    private static String[] names;
    private static final RectangularArea area;
    private static final int TIMEOUT_TICKS;

    static {
        // initConstants must run before initNames, which reads the names array size and the DES
        // key length from constants.
        initConstants();
        initNames();
        // getTicksLeft reaches zero 150 ticks after the last matching despawn.
        TIMEOUT_TICKS = constants[4];
        area = new RectangularArea(
                constants[8],
                constants[9],
                constants[10],
                constants[11]
        );
    }

    private final Client client;

    private NpcState target;
    private int despawnCount;
    /**
     * -1 means no despawn has been seen yet, and getTicksLeft returns it unchanged until
     * onNpcDespawned stores a real tick.
     */
    private int lastDespawnTick = constants[0];
    private int lootCount;
    private int tripCount;
    /**
     * Holds the in-area result from the previous tick, so onGameTick counts an entry only on an
     * outside-to-inside change.
     */
    private boolean wasInArea;

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    public boolean isInTargetRegion() {
        int[] regions = client.getMapRegions();
        for (int region : regions) {
            // Returns true on the first loaded map region equal to RegionRoute.defaultPlane(), and
            // false if none match.
            if (region == RegionRoute.defaultPlane()) return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    public boolean hasNearbyNpc() {
        return isNotNull(
                NPCs.getNearest(
                        npc -> isNotNull(NpcFilter.of(npc))
                )
        );
    }

    private static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public boolean hasActiveTarget() {
        // constants[2] is 1, so the AND is nonzero only when a target exists and its isBusy() is
        // true.
        return isNotNull(target) && (constants[2] & (target.isBusy() ? 1 : 0)) != 0;
    }

    public boolean isInArea(WorldPoint location) {
        RegionPoint localRegionPoint = RegionPoint.fromWorld(location);
        // Outside the target region a point is never in the area, whatever its coordinates.
        if (!isInTargetRegion()) return constants[1] != 0;
        // Both region-local x and y must lie within the inclusive bounds of area, which was built
        // from constants 8 to 11. The ternary then yields 1, and 1 differs from 0, giving true.
        return (((localRegionPoint.getX() >= area.getMinX()
                & localRegionPoint.getX() <= area.getMaxX())
                & (localRegionPoint.getY() >= area.getMinY()
                & localRegionPoint.getY() <= area.getMaxY()))
                ? constants[2]
                : constants[1]
        ) != constants[1];
    }

    public int getTicksLeft() {
        if (lastDespawnTick == constants[0]) return constants[0];
        // Example: a despawn at tick 1000, read at tick 1100, gives 1000 + 150 - 1100 = 50. The
        // result goes negative once the timeout has passed.
        return lastDespawnTick + TIMEOUT_TICKS - client.getTickCount();
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (!event
                .getNpc()
                .getName()
                .equals(names[constants[2]])
        ) return;
        // Only despawns seen while the local player is in the area add 1 to the count. Any despawn
        // matching names[1] still resets the timer and clears target.
        if (isLocalPlayerInArea()) despawnCount += constants[2];
        lastDespawnTick = client.getTickCount();
        target = null;
    }

    public int getVarbitValue() {
        return Vars.getBit(constants[5]);
    }

    public int getDespawnCount() {
        return despawnCount;
    }

    public int getLootCount() {
        return lootCount;
    }

    public int getTripCount() {
        return tripCount;
    }

    // A ground item that despawns on the local player's tile inside the room was picked up
    @Subscribe
    public void onItemDespawned(ItemDespawned event) {
        WorldPoint location = event.getItem().getWorldLocation();
        if (location.equals(Players.getLocal().getWorldLocation()) && isInArea(location)) lootCount++;
    }

    public boolean isObjectNearby() {
        // Builds the two-element argument array {7, 43029} and reports whether
        // TileObjects.getNearest finds any object for it.
        int[] data = new int[constants[3]];
        data[constants[1]] = constants[6];
        data[constants[2]] = constants[7];
        return ((isNotNull(
                TileObjects.getNearest(
                        data
                )
        )
                ? constants[2]
                : constants[1]
        ) & 1) != 0;
    }

    public boolean isLocalPlayerInArea() {
        return isInArea(
                Players
                        .getLocal()
                        .getWorldLocation()
        );
    }

    /**
     * Base64-decodes the input, then XORs each character with the key repeated cyclically. i and j
     * start at 0 and advance together, so the key index is the input index modulo the key length.
     */
    private static String decodeXorString(
            final String input,
            final String key) {
        final String encoded = new String(
                Base64
                        .getDecoder()
                        .decode(
                                input
                                        .getBytes(StandardCharsets.UTF_8)
                        ),
                StandardCharsets.UTF_8
        );
        final StringBuilder resultBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();

        for (
                int i = constants[1],
                        j = constants[1],
                        encLen = encoded.length();
                i < encLen;
                i++, j++
        ) {
            char encodedChar = encoded.charAt(i);
            // Example: with a three-character key, the input character at index 4 is XORed with
            // keyChars[1].
            char keyChar = keyChars[j % keyChars.length];
            resultBuilder.append((char) (encodedChar ^ keyChar));
        }
        return String.valueOf(resultBuilder);
    }

    // Wstrzykiwanie klienta Runelite przez Guice
    @Inject
    public NpcTracker(Client client) {
        this.client = client;
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 150;
        constants[5] = 3975;
        constants[6] = 7;
        constants[7] = 43029;
        constants[8] = 48;
        constants[9] = 39;
        constants[10] = 60;
        constants[11] = 57;
        constants[12] = 3;
        constants[13] = 8;
    }

    // Obsługa zdarzenia spawnu NPC
    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        if (!event
                .getNpc()
                .getName()
                .equals(names[constants[1]])
        ) return;
        // Each matching spawn replaces the tracked target, even when one is already set.
        target = new NpcState(event.getNpc());
    }

    public NpcState getTrackedNpc() {
        return target;
    }

    public boolean hasNearbyLiveNpc() {
        // Works like hasNearbyNpc but skips NPCs whose isDead() is true.
        NPC npc = NPCs.getNearest(e -> !e.isDead() && isNotNull(NpcFilter.of(e)));
        return ((isNotNull(npc)
                ? constants[2]
                : constants[1]) & 1) != 0;
    }

    private static void initNames() {
        // The three slots are used as follows: index 0 is matched on spawn, index 1 on despawn,
        // and index 2 is searched for by onGameTick.
        names = new String[constants[12]];

        names[constants[1]] = decryptDesString(
                "",
                ""
        );
        names[constants[2]] = decryptDesString(
                "",
                ""
        );
        names[constants[3]] = decodeXorString(
                "",
                ""
        );
    }

    private static String decryptDesString(
            final String rawInput,
            final String password) {
        try {
            final MessageDigest instance = MessageDigest
                    .getInstance(
                            ""
                    );
            // The password digest is cut to 8 bytes, the key length DES takes.
            final byte[] keyBytes = Arrays.copyOf(
                    instance
                            .digest(
                                    password
                                            .getBytes(StandardCharsets.UTF_8)
                            ),
                    constants[13]
            );
            final SecretKeySpec keySpec = new SecretKeySpec(
                    keyBytes,
                    "DES"
            );
            final Cipher cipher = Cipher.getInstance(
                    "DES"
            );
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(
                    constants[3],
                    keySpec
            );
            final byte[] encryptedData = Base64
                    .getDecoder()
                    .decode(
                            rawInput
                                    .getBytes(StandardCharsets.UTF_8)
                    );
            final byte[] decryptedData = cipher.doFinal(encryptedData);
            return new String(
                    decryptedData,
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            // Any failure, from the digest lookup to decryption, is printed and null is returned,
            // so that names slot becomes null.
            e.printStackTrace();
        }
        return null;
    }

    // Obsługa zdarzenia każdego ticku gry
    @Subscribe
    public void onGameTick(GameTick event) {
        boolean inArea = isLocalPlayerInArea();
        // The trip count updates before the target check, so it runs on every tick.
        if (inArea && !wasInArea) tripCount++;
        wasInArea = inArea;
        if (isNotNull(target)) return;
        // With no target, the nearest NPC named names[2] is looked up. If one is found, it becomes
        // the target until a despawn clears it.
        NPC npc = NPCs.getNearest(new String[]{
                names[constants[3]]
        });
        if (isNull(npc)) return;
        target = new NpcState(npc);
    }
}
