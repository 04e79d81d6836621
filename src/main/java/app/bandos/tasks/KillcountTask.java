/*
 * A prioritized task that, while the tracker reports the player outside its area and below a
 * killcount threshold, picks a nearby living NPC by name and performs a named action on it. A
 * static initializer fills the number table, then decrypts the two strings, then builds the fixed
 * WorldPoint used by the NPC filter. run compares the killcount from the injected NpcTracker with
 * the requirement read from client varbits. It returns whether it issued an action.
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

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Getting killcount", priority = 5)
public class KillcountTask extends Task {
    /**
     * Injected tracker that supplies the in-area check and the killcount value compared against
     * getRequiredKillcount.
     */
    private final NpcTracker state;
    private final Client client;
    /**
     * Resolves to (2878, 5330, plane 2), since ~192 & 3070 clears the 64 and 128 bits of 3070.
     */
    private final static WorldPoint bandosArea;

    /**
     * Slot 0 holds the action passed to interact and slot 1 the NPC name, both decrypted at class
     * load; a slot stays null if its decryption fails.
     */
    private final static String[] strings = new String[2];

    private static int[] constants;

    static {
        // Constants must be filled first, because both decrypt methods and the WorldPoint below
        // read them.
        initConstants();
        initStrings();
        bandosArea = new WorldPoint(constants[14], constants[15], constants[1]);
    }

    private static boolean isAtLeast(int value, int other) {
        return value >= other;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    // Decodes a Base64 DES-encrypted string, the key being the MD5 of the given text
    private static String decryptDes(String encrypted, String key) {
        try {
            // DES needs an 8-byte key, so the 16-byte MD5 digest is cut to its first constants[13]
            // = 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[1] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // The caller stores this null, so the matching string slot stays null.
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[16];
        constants[0] = 0;
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 12868;
        constants[4] = 15;
        constants[5] = 12867;
        constants[6] = 25;
        constants[7] = 12866;
        constants[8] = 30;
        constants[9] = 12865;
        constants[10] = 35;
        constants[11] = 40;
        constants[12] = 10;
        constants[13] = 8;
        constants[14] = ~192 & 3070;
        constants[15] = 5330;
    }

    private static void initStrings() {
        strings[constants[0]] = decryptDes("tlKg3Zt/nJc=", "wiyhx");
        strings[constants[2]] = decryptBlowfish("CIc+p31vNR4=", "JubhK");
    }

    private static boolean isEqual(int value, int other) {
        return value == other;
    }

    // Decodes a Base64 Blowfish-encrypted string, the key being the MD5 of the given text
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // Blowfish accepts variable-length keys, so the whole 16-byte digest is used, unlike
            // the DES variant.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Killcount needed; lowered when one of these varbits has the value 2
    private int getRequiredKillcount() {
        // Checked in order, so the first varbit equal to 2 wins: if 12868 is 0 and 12867 is 2, the
        // result is 25; with none set it is 40.
        if (isEqual(this.client.getVarbitValue(constants[3]), constants[1])) {
            return constants[4];
        }
        if (isEqual(this.client.getVarbitValue(constants[5]), constants[1])) {
            return constants[6];
        }
        if (isEqual(this.client.getVarbitValue(constants[7]), constants[1])) {
            return constants[8];
        }
        if (isEqual(this.client.getVarbitValue(constants[9]), constants[1])) {
            return constants[10];
        }
        return constants[11];
    }

    /**
     * Returns false (constants[0] is 0) without acting when the player is in the area, already has
     * enough kills, is interacting with something, or no NPC qualifies; it returns true only after
     * an interact call.
     */
    public boolean run() {
        if (this.state.isLocalPlayerInArea()) return constants[0] != 0;
        if (isAtLeast(this.state.getVarbitValue(), getRequiredKillcount())) return constants[0] != 0;
        Player local = Players.getLocal();

        // Skips while the player is already interacting, so no second target is picked while
        // engaged.
        if (isNotNull(local.getInteracting())) return constants[0] != 0;

        NPC nearest = NPCs.getNearest(npc -> {
            int matches;
            // A candidate must be alive, carry the decrypted name, and lie within 10 tiles of the
            // player and 8 of bandosArea; if the name failed to decrypt it is null, equals returns
            // false and nothing matches.
            if (!npc.isDead() && npc.getName().equals(strings[constants[2]]) && isAtMost(npc.distanceTo(local), constants[12]) && isAtMost(npc.distanceTo(bandosArea), constants[13])) {
                matches = constants[2];
            } else {
                matches = constants[0];
            }
            return (matches & 1) != 0;
        });

        if (isNull(nearest)) return constants[0] != 0;

        nearest.interact(strings[constants[0]]);
        // Pauses through the inherited sleep with an argument of 2 before reporting success.
        sleep(constants[1]);

        return constants[2] != 0;
    }

    @Inject
    public KillcountTask(NpcTracker state) {
        this.state = state;
        // The client comes from the static accessor rather than injection; getRequiredKillcount
        // reads varbits through it.
        this.client = Static.getClient();
    }

    private static boolean isAtMost(int value, int other) {
        return value <= other;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }
}
