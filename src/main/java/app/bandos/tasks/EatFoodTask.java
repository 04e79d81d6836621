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

@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task
{
	private final PotionState potionState;
	private final RegionRoute regionRoute;
	private final TickTimer tickTimer;
	private final NpcTracker npcTracker;
	private static String[] strings;
	private static int[] constants;

	// Decodes a Base64 DES-encrypted string using an MD5-derived key
	private static String decryptDes(String k, String key)
	{
                try
                {
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        byte[] keyBytes = md5.digest(key.getBytes(StandardCharsets.UTF_8));
                        keyBytes = Arrays.copyOf(keyBytes, constants[6]);

                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(constants[3], keySpec);
                        byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(k.getBytes(StandardCharsets.UTF_8)));
                        return new String(decrypted, StandardCharsets.UTF_8);
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
		return null;
	}

	private boolean defaultResult()
	{
		return constants[0] != 0;
	}

	private static void initConstants()
	{
                constants = new int[7];
                constants[0] = (0xc ^ 0x1c) & ~(0x45 ^ 0x55);
                constants[1] = 0x85 ^ 0xc4;
                constants[2] = " ".length();
		constants[3] = "  ".length();
                constants[4] = "   ".length();
                constants[5] = 13 + 62 - 3 + 56 ^ 105 + 77 - 148 + 98;
                constants[6] = 0x31 ^ 0x74 ^ (0x21 ^ 0x6c);
	}

	// Decodes a Base64 Blowfish-encrypted string using an MD5-derived key
	private static String decryptBlowfish(String u, String key)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] keyBytes = md5.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[3], keySpec);
                        byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(u.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static boolean isAtMost(int value, int limit)
	{
		return value <= limit;
	}
	
	// Decodes a Base64 string and XORs it with the repeating key
	private static String decryptXor(String text, String key)
	{
                text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
                int keyIndex = constants[0];
		char[] textChars = text.toCharArray();
                int length = textChars.length;
                for (int index = constants[0]; isLess(index, length); index++)
		{
			char i = textChars[index];
			builder.append((char)(i ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			"".length();
                        if (("  ".length() ^ (0xb7 ^ 0xa9) & (0x7d ^ 0x61 ^ (0x3d ^ 0x21) & ~(0x26 ^ 0x3a) ^ -" ".length())) != 0)
			{
				return null;
			}
		}
		return String.valueOf(builder);
	}

	private static boolean isLess(int index, int length)
	{
		return index < length;
	}

	private static void initStrings()
        {
                strings = new String[constants[5]];
                strings[constants[0]] = decryptXor("ATMTIT4=", "QVrBV");
		strings[constants[2]] = decryptBlowfish("jfGKTr2jApU=", "hnyyS");
		strings[constants[3]] = decryptDes("vUs1/cH05og=", "cfjWy");
		strings[constants[4]] = decryptDes("t5RAfXpyuVo=", "AKRZT");
	}

	
	@Override
	public boolean run()
	{
		
		if (!npcTracker.isInTargetRegion() || !npcTracker.hasActiveTarget())
		{
			return constants[0] != 0;
		}
		
		if (npcTracker.hasNearbyLiveNpc() && isNotNull(regionRoute.currentPoint()))
		{
			return defaultResult();
		}
		
		if (!isAtMost(Combat.getCurrentHealth(), constants[1]) || !tickTimer.isReady())
		{
			return constants[0] != 0;
		}
		
		
		if (potionState.needsPotion() && npcTracker.hasNearbyLiveNpc())
		{
			return defaultResult();
		}
		
		Item food = Inventory.getFirst(item ->
		{
                        if (!item.getName().equals(strings[constants[3]]))
			{
				String eat = strings[constants[4]];
				if (item.hasAction(s -> eat.equals(s)))
				{
                                final int matched = constants[2];
                    return (matched & 1) != 0;
				}
			}
                final int notMatched = constants[0];
                return (notMatched & 1) != 0;
		});
		if (isNull(food))
		{
			food = Inventory.getFirst(strings[constants[0]]);
		}
		if (isNull(food))
		{
			return defaultResult();
		}

		food.interact(strings[constants[2]]);
		tickTimer.markStartTick();
		return constants[2] != 0;
	}

        private static boolean isNull(Object object)
        {
                return object == null;
        }

        private static boolean isNotNull(Object object)
        {
                return object != null;
        }
	
	@Inject
	public EatFoodTask(NpcTracker npcTracker, RegionRoute regionRoute, TickTimer tickTimer, PotionState potionState)
	{
		this.npcTracker = npcTracker;
		this.regionRoute = regionRoute;
		this.tickTimer = tickTimer;
		this.potionState = potionState;
	}

        static
        {
                initConstants();
                initStrings();
        }
}
