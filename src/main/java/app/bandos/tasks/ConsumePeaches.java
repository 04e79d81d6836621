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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Consuming peaches",
    priority = 5,
    blocking = true)
public class ConsumePeaches extends Task {

  private final NpcTracker state;
  private static int[] constants;
  private static String[] strings;
  private final TickTimer consumables;

  static {
    ConsumePeaches.initConstants();
    ConsumePeaches.initStrings();
  }

  // Decrypts a Base64 Blowfish string keyed by the MD5 of the secret; null on failure
  private static String blowfishDecrypt(String data, String secret) {
    try {
      SecretKeySpec key = new SecretKeySpec(
          MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(ConsumePeaches.constants[3], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // Decrypts a Base64 DES string keyed by the first 8 MD5 bytes of the secret; null on failure
  private static String desDecrypt(String data, String secret) {
    try {
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
          MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)),
          ConsumePeaches.constants[1]),
          "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(ConsumePeaches.constants[3], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initStrings() {
    strings = new String[ConsumePeaches.constants[3]];
    ConsumePeaches.strings[ConsumePeaches.constants[0]] = ConsumePeaches.blowfishDecrypt("i0P92rrv4ho=", "vepRg");
    ConsumePeaches.strings[ConsumePeaches.constants[2]] = ConsumePeaches.desDecrypt("IRiMF8ChVI8=", "QdLFJ");
  }

  private static boolean isAtLeast(int n, int n2) {
    if (n >= n2) {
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

  private static void initConstants() {
    constants = new int[4];
    ConsumePeaches.constants[0] = 0;
    ConsumePeaches.constants[1] = 8;
    ConsumePeaches.constants[2] = 1;
    ConsumePeaches.constants[3] = 2;
  }

  @Inject
  public ConsumePeaches(final NpcTracker state, final TickTimer consumables) {
    super();
    this.state = state;
    this.consumables = consumables;
  }

  @Override
  public boolean run() {
    if (!this.state.isLocalPlayerInArea() || this.state.hasActiveTarget()) {
      return ConsumePeaches.constants[0] != 0;
    }
    if (!ConsumePeaches.isAtLeast(Combat.getMissingHealth(), ConsumePeaches.constants[1]) || !this.consumables.isCooldownOver()) {
      return ConsumePeaches.constants[0] != 0;
    }
    final Item first = Inventory.getFirst(item -> item.getName().toLowerCase()
        .contains(ConsumePeaches.strings[ConsumePeaches.constants[2]]));
    if (ConsumePeaches.isNotNull(first)) {
      first.interact(ConsumePeaches.strings[ConsumePeaches.constants[0]]);
      this.consumables.markEndTick();
      return ConsumePeaches.constants[2] != 0;
    }
    return ConsumePeaches.constants[0] != 0;
  }
}
