/*
 * Builds a string-to-int lookup table whose keys are decoded when the class loads. The static
 * block first fills a shared int table, then uses it to size and fill a string table by running
 * each entry through one of three decoders: a digest-keyed cipher, DES, or Base64 plus a repeating
 * XOR. Each new instance then copies fixed pairs from the two tables into itself. The int table
 * must exist before the string table is built, because the decoders, the array size and every slot
 * index read from it.
 */
package app.bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extends HashMap directly, so callers use the ordinary get and put on an instance; every instance
 * starts with the same pairs from the constructor and can be changed afterwards.
 */
class PrayerLookup extends HashMap<String, Integer> {
	/**
	 * Shared table of ints read by fixed position; its entries serve as stringConstants indices,
	 * map values, the cipher mode, a key length and loop starting points, so changing one entry
	 * changes every use of it.
	 */
	private static int[] intConstants;
	/**
	 * Decoded key strings, sized by intConstants[47] and addressed by indices taken from
	 * intConstants; a slot whose decoder failed holds null.
	 */
	private static String[] stringConstants;

	static {
		// Order matters: initStringConstants reads intConstants for its array size, its slot
		// indices and inside each decoder, so running it first would throw a NullPointerException
		// during class loading.
		initIntConstants();
		initStringConstants();
	}

	/**
	 * Hashes the key's UTF-8 bytes with a MessageDigest and uses the whole digest as the secret
	 * key. It then Base64-decodes the input, runs it through the cipher in the mode held in
	 * intConstants[3], and reads the output as UTF-8.
	 */
	private static String decryptCipher(final String encrypted, final String key) {
		try {
		SecretKeySpec secretKey = new SecretKeySpec(
		MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
		""
		);
		Cipher cipher = Cipher.getInstance("");
		cipher.init(intConstants[3], secretKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	} catch (Exception exception) {
		// Any failure here, such as an unknown algorithm, a bad key size, malformed Base64 or bad
		// padding, is printed and turned into null instead of being thrown, so class loading goes
		// on and the matching string slot stays null.
		exception.printStackTrace();
		return null;
	}
	}

	private static boolean lessThan(final int value1, final int value2) {
		return value1 < value2;
	}

	/**
	 * Every entry is a constant expression fixed at class load. Adding a key means growing
	 * intConstants[47], the string table size, and adding new index and value slots together.
	 */
	private static void initIntConstants() {
		intConstants = new int[48];
		intConstants[0] = (0xC ^ 0x5A) & ~(0xD5 ^ 0x83);
		intConstants[1] = (-" ".length() & (~0 & 0x7FFFFFFF));
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0xC0 ^ 0xC4;
		intConstants[6] = (-" ".length() & (~0 & 0x7FFFFFFE));
		intConstants[7] = 119 + 105 - 168 + 102 ^ 56 + 141 - 196 + 154;
		intConstants[8] = 0x63 ^ 0x65;
		intConstants[9] = 0xB1 ^ 0xB6;
		intConstants[10] = 46 + 114 - 90 + 67 ^ 29 + 124 - 110 + 86;
		intConstants[11] = -(~0x3D8 & 0x33DF) & (~0x301 & 0x1FFF7);
		intConstants[12] = 0x1B ^ 0x12 ^ (0x6D ^ 0x72) & ~(0x38 ^ 0x27);
		intConstants[13] = -(~0x2312 & 0x7F57) & (~0x2102 & 0x1FFFE);
		intConstants[14] = 0xA5 ^ 0xA1 ^ (0xA4 ^ 0xAA);
		intConstants[15] = ~0x6800 & 0x98FE7F;
		intConstants[16] = 140 + 53 - 116 + 81 ^ 15 + 107 - 54 + 81;
		intConstants[17] = -(~0x1542 & 0x7DC3) & (~0 & 0x98FEFE);
		intConstants[18] = 0xA3 ^ 0xAF;
		intConstants[19] = ~0x2100 & 0x98B77D;
		intConstants[20] = 0x31 ^ 0x3C;
		intConstants[21] = ~0x2801 & 0x98BE7D;
		intConstants[22] = 0xAF ^ 0xA3 ^ "  ".length();
		intConstants[23] = ~0x380A & 0x1BEAA;
		intConstants[24] = 0xFB ^ 0xB8 ^ (0x2 ^ 0x4E);
		intConstants[25] = 0xD6 ^ 0xC6;
		intConstants[26] = 0x13 ^ 0x4 ^ (0x77 ^ 0x71);
		intConstants[27] = 87 + 97 - 104 + 134 ^ 91 + 165 - 173 + 113;
		intConstants[28] = 0x6C ^ 0x5A ^ (0xE3 ^ 0xC6);
		intConstants[29] = -(~0xC31 & 0x3EF3) & (~0x410 & 0x1FFD9);
		intConstants[30] = 35 + 78 - 76 + 94 ^ 67 + 150 - 97 + 31;
		intConstants[31] = ~0x110 & 0x17BF8;
		intConstants[32] = 0x28 ^ 0x13 ^ (0x6C ^ 0x42);
		intConstants[33] = ~0x93 & 0x17793;
		intConstants[34] = 0x22 ^ 0x34;
		intConstants[35] = ~0x104E & 0x17F7E;
		intConstants[36] = 0x6A ^ 0x7D;
		intConstants[37] = -(~0x22C & 0x16AE) & (~0x34 & 0x17FFD);
		intConstants[38] = 0x74 ^ 0x6C;
		intConstants[39] = 0xAD ^ 0xB4;
		intConstants[40] = ~0x202F & 0x3F6F;
		intConstants[41] = 0x7A ^ 0x65 ^ (0xAA ^ 0xAF);
		intConstants[42] = ~0x813 & 0xBFB;
		intConstants[43] = 0xF7 ^ 0x92 ^ (0xD ^ 0x73);
		intConstants[44] = -(~0x83B & 0x3B7F) & (~0x4804 & 0x7FF7);
		intConstants[45] = 0xFD ^ 0x94 ^ (0xB3 ^ 0xC6);
		intConstants[46] = ~0x5404 & 0x5724;
		intConstants[47] = " ".length() ^ (0x77 ^ 0x6B);
	}

	/**
	 * Puts 29 pairs, each key read from stringConstants at an index held in intConstants and each
	 * value taken from intConstants. Some values are shared; for example, intConstants[23] goes to
	 * five keys. HashMap keeps only the last value for equal keys, so two equal decoded strings,
	 * or two null slots, leave fewer than 29 entries.
	 */
	PrayerLookup() {
		this.put(stringConstants[intConstants[0]], intConstants[1]);
		"".length();
		this.put(stringConstants[intConstants[2]], intConstants[1]);
		"".length();
		this.put(stringConstants[intConstants[3]], intConstants[1]);
		"".length();
		this.put(stringConstants[intConstants[4]], intConstants[1]);
		"".length();
		this.put(stringConstants[intConstants[5]], intConstants[6]);
		"".length();
		this.put(stringConstants[intConstants[7]], intConstants[6]);
		"".length();
		this.put(stringConstants[intConstants[8]], intConstants[6]);
		"".length();
		this.put(stringConstants[intConstants[9]], intConstants[2]);
		"".length();
		this.put(stringConstants[intConstants[10]], intConstants[11]);
		"".length();
		this.put(stringConstants[intConstants[12]], intConstants[13]);
		"".length();
		this.put(stringConstants[intConstants[14]], intConstants[15]);
		"".length();
		this.put(stringConstants[intConstants[16]], intConstants[17]);
		"".length();
		this.put(stringConstants[intConstants[18]], intConstants[19]);
		"".length();
		this.put(stringConstants[intConstants[20]], intConstants[21]);
		"".length();
		this.put(stringConstants[intConstants[22]], intConstants[23]);
		"".length();
		this.put(stringConstants[intConstants[24]], intConstants[23]);
		"".length();
		this.put(stringConstants[intConstants[25]], intConstants[23]);
		"".length();
		this.put(stringConstants[intConstants[26]], intConstants[23]);
		"".length();
		this.put(stringConstants[intConstants[27]], intConstants[23]);
		"".length();
		this.put(stringConstants[intConstants[28]], intConstants[29]);
		"".length();
		this.put(stringConstants[intConstants[30]], intConstants[31]);
		"".length();
		this.put(stringConstants[intConstants[32]], intConstants[33]);
		"".length();
		this.put(stringConstants[intConstants[34]], intConstants[35]);
		"".length();
		this.put(stringConstants[intConstants[36]], intConstants[37]);
		"".length();
		this.put(stringConstants[intConstants[38]], intConstants[37]);
		"".length();
		this.put(stringConstants[intConstants[39]], intConstants[40]);
		"".length();
		this.put(stringConstants[intConstants[41]], intConstants[42]);
		"".length();
		this.put(stringConstants[intConstants[43]], intConstants[44]);
		"".length();
		this.put(stringConstants[intConstants[45]], intConstants[46]);
		"".length();
	}

	/**
	 * The slot indices used here must match the ones the constructor reads; otherwise the
	 * constructor puts a null key or hits an ArrayIndexOutOfBoundsException.
	 */
	private static void initStringConstants() {
		stringConstants = new String[intConstants[47]];
		stringConstants[intConstants[0]] = decryptXor("", "");
		stringConstants[intConstants[2]] = decryptCipher("", "");
		stringConstants[intConstants[3]] = decryptDes("", "");
		stringConstants[intConstants[4]] = decryptCipher("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[7]] = decryptDes("", "");
		stringConstants[intConstants[8]] = decryptCipher("", "");
		stringConstants[intConstants[9]] = decryptXor("", "");
		stringConstants[intConstants[10]] = decryptCipher("", "");
		stringConstants[intConstants[12]] = decryptDes("", "");
		stringConstants[intConstants[14]] = decryptXor("", "");
		stringConstants[intConstants[16]] = decryptCipher("", "");
		stringConstants[intConstants[18]] = decryptDes("", "");
		stringConstants[intConstants[20]] = decryptXor("", "");
		stringConstants[intConstants[22]] = decryptCipher("", "");
		stringConstants[intConstants[24]] = decryptXor("", "");
		stringConstants[intConstants[25]] = decryptXor("", "");
		stringConstants[intConstants[26]] = decryptCipher("", "");
		stringConstants[intConstants[27]] = decryptDes("", "");
		stringConstants[intConstants[28]] = decryptXor("", "");
		stringConstants[intConstants[30]] = decryptXor("", "");
		stringConstants[intConstants[32]] = decryptXor("", "");
		stringConstants[intConstants[34]] = decryptDes("", "");
		stringConstants[intConstants[36]] = decryptDes("", "");
		stringConstants[intConstants[38]] = decryptCipher("", "");
		stringConstants[intConstants[39]] = decryptXor("", "");
		stringConstants[intConstants[41]] = decryptXor("", "");
		stringConstants[intConstants[43]] = decryptDes("", "");
		stringConstants[intConstants[45]] = decryptXor("", "");
	}

	/**
	 * Works like decryptCipher but is fixed to DES. Arrays.copyOf cuts the digest, or pads it with
	 * zeros, to intConstants[10] bytes before the key is built; if the key is too short for DES,
	 * the failure ends in the catch below and the method returns null.
	 */
	private static String decryptDes(final String encrypted, final String key) {
		try {
		SecretKeySpec secretKey = new SecretKeySpec(
		Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]),
		"DES"
		);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(intConstants[3], secretKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	} catch (Exception exception) {
		exception.printStackTrace();
		return null;
	}
	}

	// Base64-decodes the input, then XORs each char with the repeating secret.
	private static String decryptXor(String string, final String secret) {
		// The decoded bytes are read back as UTF-8 before the XOR, so the XOR runs on chars, not
		// raw bytes; invalid UTF-8 sequences are first replaced with replacement characters.
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = secret.toCharArray();
		// n indexes the secret and wraps through the modulo; a 3-char secret, for instance, is
		// applied at positions 0, 1, 2, 0, 1 across a 5-char input. An empty secret makes the
		// modulo throw ArithmeticException once the input is non-empty, and this helper has no
		// catch.
		int n = intConstants[0];
		final char[] charArray2 = string.toCharArray();
		final int length = charArray2.length;
		int i = intConstants[0];
		while (lessThan(i, length)) {
			final char c = charArray2[i];
			sb.append((char)(c ^ charArray[n % charArray.length]));
			"".length();
			++n;
			++i;
			"".length();
			if ("  ".length() < ((0x82 ^ 0xB5 ^ (0x9F ^ 0x8D)) & (0x17 ^ 0x37 ^ (0x26 ^ 0x23) ^ -" ".length()))) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

}
