package app.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(
        name = "Placing cannon base",
        priority = 20, blocking = true
)
public class CannonBasePlaceTask extends Task {
    private final NpcTracker context;
    private final RegionRoute cannonSpot;

    @Getter
    private int lastPlaceTick = 0;
    private static final int PLACE_COOLDOWN_TICKS = 2000;
    private static final int PLACE_TIMEOUT_TICKS = 200;
    private static final int MIN_INTERVAL_TICKS = 25;

    // Item used when the inventory is full before building
    private static final int FULL_INVENTORY_ITEM_ID = 6883;
    private static final int CANNON_BASE_ID = 7;
    private static final int CANNON_BASE_ITEM_ID = 6;

    @Inject
    public CannonBasePlaceTask(NpcTracker tracker, RegionRoute region) {
        this.context = tracker;
        this.cannonSpot = region;
    }

    private boolean isComplete() {
        return false;
    }

    @Override
    public boolean run() {
        if (!context.isLocalPlayerInArea()) {
            return false;
        }

        int ticks = Static.getClient().getTickCount();
        if (!context.hasActiveTarget()
                && !context.hasNearbyLiveNpc()
                && isGreater(ticks, lastPlaceTick)
                && (!isLessOrEqual(context.getTicksLeft(), MIN_INTERVAL_TICKS) || isGreater(ticks - lastPlaceTick, PLACE_TIMEOUT_TICKS))
                && context.isObjectNearby()) {
            if (Inventory.isFull()) {
                Item item = Inventory.getFirst(FULL_INVENTORY_ITEM_ID);
                if (isNull(item)) {
                    item = Inventory.getFirst(i -> {
                        String action = strings[3];
                        return i.hasAction(given -> action.equals(given));
                    });
                }

                if (isNull(item)) {
                    return false;
                }

                item.interact(strings[0]);
            }
            TileObject object = TileObjects.getNearest(CANNON_BASE_ID);
            object.interact(strings[1]);
            return true;
        } else if (isLess(ticks + PLACE_COOLDOWN_TICKS - 3, lastPlaceTick)) {
            Movement.walkTo(cannonSpot.getEndWorldPoint());
        }

        if (context.isObjectNearby()) {
            return false;
        }

        if (!Inventory.contains(CANNON_BASE_ITEM_ID)) {
            // No cannon base to place
            return isComplete();
        }

        Player local = Players.getLocal();
        WorldPoint loc = cannonSpot.getStartWorldPoint();

        if (local.getWorldLocation().equals(loc)) {
            // Standing on the spot
            Inventory.getFirst(CANNON_BASE_ITEM_ID).interact(strings[2]);
            lastPlaceTick = ticks + PLACE_COOLDOWN_TICKS;
            return true;
        } else if (!local.isMoving()) {
            Movement.walkTo(loc);
        }

        return true;
    }

    private static String[] strings;

    // Decrypted string table
    static {
        strings = new String[4];
        strings[0] = decryptDes("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptDes("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encrypted.toCharArray();
        int length = chars.length;
        int i = 0;
        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }
}
