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
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(
    name = "Casting B2P",
    priority = 6)
public class CastBonesToPeaches extends Task {

  private final NpcTracker state;
  private static int[] constants;
  private static String[] strings;

  // Decrypts a Base64 Blowfish string keyed by the digest of the secret; null on failure
  private static String blowfishDecrypt(String data, String secret) {
    try {
      SecretKeySpec key = new SecretKeySpec(
          MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
          "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(constants[1], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static boolean isGreater(int n, int n2) {
    if (n > n2) {
      return true;
    }
    return false;
  }

  private static boolean isNotNull(Object object) {
    if (object != null) {
      return true;
    }
    return false;
  }

  static {
    CastBonesToPeaches.initConstants();
    CastBonesToPeaches.initStrings();
  }

  // Decrypts a Base64 DES string keyed by the first 8 digest bytes of the secret; null on failure
  private static String desDecrypt(String data, String secret) {
    try {
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
          MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
          constants[8]),
          "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constants[1], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initConstants() {
    constants = new int[9];
    CastBonesToPeaches.constants[0] = 0;
    CastBonesToPeaches.constants[1] = 2;
    CastBonesToPeaches.constants[2] = 1;
    CastBonesToPeaches.constants[3] = 12;
    CastBonesToPeaches.constants[4] = 6926;
    CastBonesToPeaches.constants[5] = 8015;
    CastBonesToPeaches.constants[6] = 4;
    CastBonesToPeaches.constants[7] = 3;
    CastBonesToPeaches.constants[8] = 8;
  }

  private static void initStrings() {
    strings = new String[constants[6]];
    CastBonesToPeaches.strings[constants[0]] = CastBonesToPeaches.blowfishDecrypt("", "");
    CastBonesToPeaches.strings[constants[2]] = CastBonesToPeaches.desDecrypt("", "");
    CastBonesToPeaches.strings[constants[1]] = CastBonesToPeaches.desDecrypt("", "");
    CastBonesToPeaches.strings[constants[7]] = CastBonesToPeaches.desDecrypt("", "");
  }

  @Override
  public boolean run() {
    if (this.state.isLocalPlayerInArea() && !this.state.hasActiveTarget()) {
      if (this.state.hasNearbyNpc()) {
        return constants[0] != 0;
      }
      if (!Inventory.contains(CastBonesToPeaches.strings[constants[0]], CastBonesToPeaches.strings[constants[2]])) {
        return constants[0] != 0;
      }
      final TileItem nearest = TileItems.getNearest(item -> item.getName() != null && item.getName().toLowerCase()
          .contains(CastBonesToPeaches.strings[constants[7]]));
      if (CastBonesToPeaches.isNotNull(nearest) && !Inventory.isFull() && CastBonesToPeaches.isGreater(this.state.getTicksLeft(),
          constants[3])) {
        return constants[0] != 0;
      }
      final Item first = Inventory.getFirst(constants[4], constants[5]);
      if (CastBonesToPeaches.isNotNull(first)) {
        first.interact(CastBonesToPeaches.strings[constants[1]]);
      } else {
        final SpellBook.Standard bonesToPeaches = SpellBook.Standard.BONES_TO_PEACHES;
        if (bonesToPeaches.canCast()) {
          Magic.cast(bonesToPeaches);
        }
      }
      sleep(constants[6]);
      return constants[2] != 0;
    }
    return constants[0] != 0;
  }

  @Inject
  public CastBonesToPeaches(final NpcTracker state) {
    super();
    this.state = state;
  }
}
