/*
 * Builds a fixed name-to-value table: the static block fills the index table and decodes ten names
 * when the class loads, and each constructed map puts those ten names with values falling from 22
 * to 8. The constructor also keeps the PriorityItemPicker it receives in source.
 */
package app.bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class ItemValueMap extends HashMap<String, Integer> {
    private static int[] intConstants;
    private static String[] stringConstants;
    final PriorityItemPicker source;


    /**
     * Slots 0 to 9 of stringConstants get 22, 22, 22, 20, 18, 16, 14, 11, 8, 8 in turn; e.g. slot
     * 3 is read through intConstants[4] = 3 and gets intConstants[5] = 20. If two names decode to
     * the same text, the later put overwrites the earlier value, and a null name becomes the map's
     * single null key.
     */
    ItemValueMap(PriorityItemPicker source) {
        this.source = source;
        this.put(stringConstants[intConstants[0]], intConstants[1]);
        this.put(stringConstants[intConstants[2]], intConstants[1]);
        this.put(stringConstants[intConstants[3]], intConstants[1]);
        this.put(stringConstants[intConstants[4]], intConstants[5]);
        this.put(stringConstants[intConstants[6]], intConstants[7]);
        this.put(stringConstants[intConstants[8]], intConstants[9]);
        this.put(stringConstants[intConstants[10]], intConstants[11]);
        this.put(stringConstants[intConstants[12]], intConstants[13]);
        // Here intConstants[14] = 8 serves as both the slot index and the value.
        this.put(stringConstants[intConstants[14]], intConstants[14]);
        this.put(stringConstants[intConstants[15]], intConstants[14]);
    }

    private static void initString() {
        // Length is intConstants[16] = 10, matching the slots 0 through 9 filled below.
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[0]] = decryptDigest("", "");
        stringConstants[intConstants[2]] = decryptXor("", "");
        stringConstants[intConstants[3]] = decryptDigest("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptXor("", "");
        stringConstants[intConstants[8]] = decryptXor("", "");
        stringConstants[intConstants[10]] = decryptXor("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[14]] = decryptXor("", "");
        stringConstants[intConstants[15]] = decryptXor("", "");
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(String s, String key) {
        try {
            // intConstants[14] = 8 cuts the digest to the DES key length.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed decrypt returns null, which the constructor would then store as a key.
            return null;
        }
    }

    // Decrypts a Base64 string, keyed by the key's digest
    private static String decryptDigest(String str, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initInt() {
        // Index 16 gives the string array size; the other entries supply the slot indices and the
        // values the constructor puts.
        intConstants = new int[]{0, 22, 1, 2, 3, 20, 4, 18, 5, 16, 6, 14, 7, 11, 8, 9, 10};
    }

    // Decodes a Base64 string and XORs it with the repeated key
    private static String decryptXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = input.toCharArray();
        int length = chars.length;
        int i = intConstants[0];

        while(i < length) {
            char c = chars[i];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }

        return String.valueOf(result);
    }

    static {
        // initInt must precede initString, and both finish before any constructor runs, since
        // class initialization completes before the first instance is created.
        initInt();
        initString();
    }
}
