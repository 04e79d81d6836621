/*
 * Equips the bow from the inventory when the useBlowpipe config flag is on, except while a live
 * NPC is nearby with no active target. A static block first fills an int table (0, 1, 2, 3, 8) and
 * then a three-entry string table. run treats constants[0] and constants[1] as false and true.
 * strings[1] and strings[2] identify the item by name, and strings[0] is the interaction action.
 */
package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping Bowfa")
public class EquipBowfaTask extends Task {
    private static int[] constants;
    private static String[] strings;
    private final NpcTracker context;
    private final SquireBandosConfig config;

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (EquipBowfaTask.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-(61 ^ 94 ^ (0x66 ^ 0x64)) >= 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    public EquipBowfaTask(SquireBandosConfig squireBandosConfig, NpcTracker npcTracker) {
        this.config = squireBandosConfig;
        this.context = npcTracker;
    }

    private static void initConstants() {
        EquipBowfaTask.constants = new int[5];
        // (0x8a ^ 0x9e) and (0x9f ^ 0x8b) are both 0x14, so the mask gives 0.
        EquipBowfaTask.constants[0] = (0x8a ^ 0x9e) & ~(0x9f ^ 0x8b);
        EquipBowfaTask.constants[1] = " ".length();
        EquipBowfaTask.constants[2] = "  ".length();
        EquipBowfaTask.constants[3] = "   ".length();
        // 0xce ^ 0x93 is 0x5D and 0x19 ^ 0x4c is 0x55, and their XOR is 8, the key length
        // decryptDes truncates to.
        EquipBowfaTask.constants[4] = 0xce ^ 0x93 ^ (0x19 ^ 0x4c);
    }

    static {
        // The order matters, because initStrings sizes and indexes its array through constants.
        EquipBowfaTask.initConstants();
        EquipBowfaTask.initStrings();
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    // Decrypts a Base64 DES string using the first bytes of the key's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), EquipBowfaTask.constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // A failure leaves null in the strings slot being filled.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    public boolean run() {
        // With the flag off, the task never acts and always returns false.
        if (!this.config.useBlowpipe()) {
            return constants[0] != 0;
        }
        // Holds off only when a live NPC is nearby and nothing is targeted; it proceeds if there
        // is a target or no live NPC.
        if (this.context.hasNearbyLiveNpc() && !this.context.hasActiveTarget()) {
            return constants[0] != 0;
        }
        // Unlike the range potion task, this match is case-sensitive on the raw item name.
        Item bowfa = Inventory.getFirst(item ->
                (!item.getName().contains(strings[constants[1]]) && !item.getName().contains(strings[constants[2]]) ? constants[0] : constants[1]) != 0);
        // Returns true only when an item was found and interacted with; with no match it falls
        // through and returns false.
        if (isNotNull(bowfa)) {
            bowfa.interact(strings[constants[0]]);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static void initStrings() {
        // Sized by constants[3], which is 3.
        EquipBowfaTask.strings = new String[EquipBowfaTask.constants[3]];
        EquipBowfaTask.strings[EquipBowfaTask.constants[0]] = EquipBowfaTask.decryptDes("", "");
        EquipBowfaTask.strings[EquipBowfaTask.constants[1]] = EquipBowfaTask.decryptDes("", "");
        EquipBowfaTask.strings[EquipBowfaTask.constants[2]] = EquipBowfaTask.decodeXor("", "");
    }
}
