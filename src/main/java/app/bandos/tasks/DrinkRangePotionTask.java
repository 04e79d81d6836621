/*
 * Drinks a ranged-boosting potion when the player is in the tracked area with no active target,
 * the tracker reports 5 or fewer ticks left, and the current ranged boost is 6 levels or less. The
 * static block fills an int table and then a string table, and run reads both. It uses
 * constants[0] (0) for false and constants[3] (1) for true, and takes the potion's name fragments
 * and the interaction action from strings. The injected NpcTracker supplies the area, target and
 * tick state.
 */
package app.bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task {
    /**
     * Filled by initConstants. Indexes 0 to 6 hold 0, 5, 6, 1, 2, 3 and 8, and the code reads them
     * both as booleans and as array indexes.
     */
    private static int[] constants;
    private final NpcTracker context;
    /**
     * Three entries filled by initStrings: index 0 is the action passed to interact, and indexes 1
     * and 2 are the fragments matched against the lowercased item name.
     */
    private static String[] strings;

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    // Decrypts a Base64 DES string using the first bytes of the key's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut to constants[6], which is 8 bytes, the key length DES takes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DrinkRangePotionTask.constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure, such as bad Base64 or bad padding, is printed and returned as null, and
            // initStrings stores that null as the table entry.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public boolean run() {
        // Outside the area, or while a target is active, the task does nothing; constants[0] is 0,
        // so this returns false.
        if (!this.context.isLocalPlayerInArea() || this.context.hasActiveTarget()) {
            return constants[0] != 0;
        }
        // Waits until the tick count drops to constants[1] (5) or below: 6 ticks left skips, while
        // 5 proceeds.
        if (isGreater(this.context.getTicksLeft(), constants[1])) {
            return constants[0] != 0;
        }
        // Picks the first inventory item whose lowercased name contains strings[1] or strings[2].
        // The ternary yields 1 on a match and 0 otherwise, and comparing it with 0 gives the
        // predicate result.
        Item rangePot = Inventory.getFirst(item ->
                (!item.getName().toLowerCase().contains(strings[constants[3]]) && !item.getName().toLowerCase().contains(strings[constants[4]]) ? constants[0] : constants[3]) != 0);
        if (DrinkRangePotionTask.isNull(rangePot)) {
            return constants[0] != 0;
        }
        // Skips while the boost above the base level exceeds constants[2] (6). A base of 99
        // boosted to 110 gives 11 and skips, while a boost to 104 gives 4 and drinks.
        if (DrinkRangePotionTask.isGreater(Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED), constants[2])) {
            return constants[0] != 0;
        }
        // Uses strings[0] as the menu action, then returns true because constants[3] is 1.
        rangePot.interact(strings[constants[0]]);
        return constants[3] != 0;
    }

    private static void initConstants() {
        DrinkRangePotionTask.constants = new int[7];
        // (0x23 ^ 0x3A) is 0x19 and (0x1F ^ 6) is also 0x19, so 0x19 & ~0x19 gives 0.
        DrinkRangePotionTask.constants[0] = (0x23 ^ 0x3A) & ~(0x1F ^ 6);
        DrinkRangePotionTask.constants[1] = 0xa1 ^ 0xa4;
        DrinkRangePotionTask.constants[2] = 0x80 ^ 0x92 ^ (0x95 ^ 0x81);
        DrinkRangePotionTask.constants[3] = " ".length();
        DrinkRangePotionTask.constants[4] = "  ".length();
        DrinkRangePotionTask.constants[5] = "   ".length();
        DrinkRangePotionTask.constants[6] = 0xa0 ^ 0xa9 ^ " ".length();
    }

    static {
        // Constants must be set first, because initStrings sizes and indexes its array through
        // them and the decoders read them too.
        DrinkRangePotionTask.initConstants();
        DrinkRangePotionTask.initStrings();
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (DrinkRangePotionTask.isLessThan(i, length)) {
            char ch = chars[i];
            // The key repeats: with a 3-char key, the fourth char is XORed with key[0] again.
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-(212 ^ 154 ^ (0xFB ^ 0xC7)) > 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    public DrinkRangePotionTask(NpcTracker npcTracker) {
        this.context = npcTracker;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static void initStrings() {
        // Sized by constants[5], which is 3, and each slot is filled by a different decoder.
        DrinkRangePotionTask.strings = new String[constants[5]];
        DrinkRangePotionTask.strings[constants[0]] = DrinkRangePotionTask.decryptWithKey("", "");
        DrinkRangePotionTask.strings[constants[3]] = DrinkRangePotionTask.decryptDes("", "");
        DrinkRangePotionTask.strings[constants[4]] = DrinkRangePotionTask.decodeXor("", "");
    }

    // Decrypts a Base64 string using the full digest of the key as the secret key.
    private static String decryptWithKey(String encoded, String key) {
        try {
            // Unlike decryptDes, the full digest is used as the key instead of a truncated copy.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
