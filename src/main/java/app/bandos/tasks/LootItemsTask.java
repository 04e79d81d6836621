package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Looting Items",
        priority = 5,
        blocking = true
)
public class LootItemsTask extends Task {
    private final BandosLoot lootSelector;
    private final PriorityItemPicker inventoryHelper;
    private final SquireBandosConfig config;
    private final NpcTracker context;

    private TileItem findLootItem() {
        TileItem item = lootSelector.getBestTileItem().orElse(null);

        if (isNull(item)) {
            return null;
        } else if (isEqual(lootSelector.getValue(item), Integer.MAX_VALUE)) {
            return item;
        }
        List<TileItem> items = TileItems.getAll(i -> i.isStackable()
                && Inventory.contains(i.getId())
                && i.getWorldLocation().equals(Players.getLocal().getWorldLocation()));

        if (!items.isEmpty()) {
            return items.get(0);
        }

        if (Inventory.isFull()) {
            return lootSelector.getBestStackableTileItem().orElse(item);
        }

        TileItem nearest = TileItems.getNearest(i -> i.getName() != null && i.getName().toLowerCase().contains(strings[4]));
        if (isNotNull(nearest) && isGreater(Combat.getMissingHealth(), 8)) {
            return nearest;
        }

        return item;
    }

    @Inject
    public LootItemsTask(NpcTracker tracker, BandosLoot bandosLoot, PriorityItemPicker priorityItemPicker, SquireBandosConfig config) {
        this.context = tracker;
        this.lootSelector = bandosLoot;
        this.inventoryHelper = priorityItemPicker;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (context.isLocalPlayerInArea() && !context.hasActiveTarget()) {
            TileItem lootItem = findLootItem();

            boolean allowLoot = isNotNull(lootItem);
            if (allowLoot) {
                int maxValue = lootSelector.getValue(lootItem);
                // Items of the highest value are looted even when the checks below would stop it
                boolean doesntMatter = isEqual(maxValue, Integer.MAX_VALUE);

                if (context.hasNearbyLiveNpc() && !doesntMatter) {
                    return false;
                } else if (isLessOrEqual(context.getTicksLeft(), 20) && !doesntMatter) {
                    return false;
                }

                if (Movement.isRunEnabled() && config.turnOffRun()) {
                    Movement.toggleRun();
                }

                // Look to free up inventory space first
                if (Inventory.isFull()) {
                    if (!Inventory.contains(lootItem.getId()) || !lootItem.isStackable()) {
                        Item priority = inventoryHelper.findPriorityItem();

                        if (isNotNull(priority)) {
                            String desiredAction = strings[0];
                            if (priority.hasAction(action -> desiredAction.equals(action))) {
                                return false;
                            }

                            priority.interact(strings[1]);
                            return true;
                        }
                        Item cheap = lootSelector.getLeastValuableInventoryItem().orElse(null);
                        if (isNull(cheap) || !lootSelector.isWorthLessThan(cheap, lootItem)) {
                            return false;
                        }

                        cheap.interact(strings[2]);
                    }
                }
                
                if (Movement.shouldWalk()) {
                    lootItem.interact(strings[3]);
                    sleep(1);
                }

                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private static String[] strings;

    // Decrypted string table
    static {
        strings = new String[5];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptCipher("", "");
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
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
        while (i < length) {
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

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }
}
