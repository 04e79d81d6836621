/*
 * Picks loot by value: a static name-to-value table and a list of names taken only when alching is
 * on are built once when the class loads, and the instance methods rank ground items and inventory
 * items against that table. Ground-item queries keep only items for which area.isInArea accepts
 * the location and whose name is in the table, then choose the largest quantity times value,
 * breaking ties by nearness to the local player. The inventory query finds the lowest-valued
 * stack, and isWorthLessThan compares one inventory stack with one ground stack, so a caller can
 * weigh what it holds against a pickup.
 */
package app.bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.bandos.SquireBandosConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class BandosLoot {
   /**
    * Holds the slot indices used to read stringConstants and the small numbers passed to the
    * cipher code; initInt fills it before anything else reads it.
    */
   private static int[] intConstants;
   private static String[] stringConstants;
   // Items only looted when alching is enabled
   public static final List<String> excludedItems;
   private final NpcTracker area;
   private final SquireBandosConfig config;
   private static final HashMap<String, Integer> itemValues;

   @Inject
   public BandosLoot(NpcTracker area, SquireBandosConfig config) {
      this.area = area;
      this.config = config;
   }

   /**
    * Only items named in itemValues count, and the name in stringConstants slot 0 is never chosen;
    * the result is the stack with the smallest value times quantity, e.g. a 100-value item held
    * three times (300) is picked over a single 500-value item. Empty when nothing qualifies.
    */
   public Optional<Item> getLeastValuableInventoryItem() {
      return Inventory.getAll((item) -> {
         return item.getName() != null && itemValues.containsKey(item.getName());
      }).stream().filter((item) -> {
         return !item.getName().equals(stringConstants[intConstants[0]]);
      }).min(Comparator.comparingInt((item) -> {
         return itemValues.get(item.getName()) * item.getQuantity();
      }));
   }

   public int getValue(TileItem item) {
      // Names missing from the table count as zero.
      return itemValues.getOrDefault(item.getName(), intConstants[0]);
   }

   /**
    * Both names must be keys in itemValues, otherwise unboxing the missing value throws a
    * NullPointerException.
    */
   public boolean isWorthLessThan(Item item, TileItem tileItem) {
      return itemValues.get(item.getName()) * item.getQuantity() < itemValues.get(tileItem.getName()) * tileItem.getQuantity();
   }

   /**
    * Only stackable ground items whose id is already in the inventory are considered, so picking
    * one up adds to an existing stack.
    */
   public Optional<TileItem> getBestStackableTileItem() {
      return TileItems.getAll((item) -> {
         return this.area.isInArea(item.getWorldLocation()) && item.getName() != null && itemValues.containsKey(item.getName());
      }).stream().filter((item) -> {
         return item.isStackable() && Inventory.contains(item.getId());
      }).max(Comparator.comparingInt((TileItem item) -> {
         return item.getQuantity() * itemValues.getOrDefault(item.getName(), intConstants[2]);
      }).thenComparingDouble((item) -> {
         // Distance is negated so that max prefers the nearer item: of two stacks both worth 500,
         // one 2 tiles away scores -2 and beats one 5 tiles away at -5.
         return -item.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation());
      }));
   }

   public Optional<TileItem> getBestTileItem() {
      return TileItems.getAll((item) -> {
         return this.area.isInArea(item.getWorldLocation()) && item.getName() != null && itemValues.containsKey(item.getName());
      }).stream().filter((item) -> {
         // Names in excludedItems pass only when config.alch() is true.
         return this.config.alch() || !excludedItems.contains(item.getName());
      }).max(Comparator.comparingInt((TileItem item) -> {
         return item.getQuantity() * itemValues.getOrDefault(item.getName(), intConstants[2]);
      }).thenComparingDouble((item) -> {
         return -item.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation());
      }));
   }

   private static void initString() {
      // The array length (6) and every slot index come from intConstants, so this must run after
      // initInt.
      stringConstants = new String[intConstants[7]];
      stringConstants[intConstants[0]] = decryptDigest("", "");
      stringConstants[intConstants[1]] = decryptDigest("", "");
      stringConstants[intConstants[3]] = decryptDigest("", "");
      stringConstants[intConstants[4]] = decryptDes("", "");
      stringConstants[intConstants[5]] = decryptXor("", "");
      stringConstants[intConstants[6]] = decryptXor("", "");
   }

   static {
      // Order matters: initInt fills the indices, initString needs them, and excludedItems is
      // built from the strings initString produced.
      initInt();
      initString();
      excludedItems = Arrays.asList(stringConstants[intConstants[1]], stringConstants[intConstants[3]], stringConstants[intConstants[4]], stringConstants[intConstants[5]], stringConstants[intConstants[6]]);
      itemValues = new PrayerLookup();
   }

   // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
   private static String decryptDes(String s, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
         cipher.init(intConstants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // A failure leaves null in the stringConstants slot instead of stopping class loading.
         e.printStackTrace();
         return null;
      }
   }

   private static void initInt() {
      intConstants = new int[]{0, 1, -1, 2, 3, 4, 5, 6, 8};
   }

   // Decrypts a Base64 string, keyed by the key's digest
   private static String decryptDigest(String s, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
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

      // keyIndex advances with i, so the key repeats: with a 3-char key, positions 0, 3 and 6 are
      // all XORed with its first char.
      while(i < length) {
         char c = chars[i];
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++i;
      }

      return String.valueOf(result);
   }
}
