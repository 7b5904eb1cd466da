package ru.zalritia.geoscamera.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Шифрование паролей подключений (AES).
 * <p>
 * The text key is stretched with PBKDF2 and a random salt into an AES-128 key and an HMAC-SHA256
 * key. The result is Base64 of salt, IV, AES/CBC cipher text and the HMAC over them, so it can be
 * kept in the connections file and in Parcels. decrypt throws GeneralSecurityException when the
 * key is wrong or the text is damaged, because the HMAC does not match.
 */
public class AesCrypto {

	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;
	private static final int MAC_LENGTH = 32;
	private static final int ITERATIONS = 1000;

	/** Зашифровать текст ключом; результат в Base64 */
	public static String encrypt(String key, String plainText) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		byte[][] keys = deriveKeys(key, salt);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

		byte[] result = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length + MAC_LENGTH];
		System.arraycopy(salt, 0, result, 0, SALT_LENGTH);
		System.arraycopy(iv, 0, result, SALT_LENGTH, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, SALT_LENGTH + IV_LENGTH, encrypted.length);
		byte[] mac = mac(keys[1], result, result.length - MAC_LENGTH);
		System.arraycopy(mac, 0, result, result.length - MAC_LENGTH, MAC_LENGTH);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	/** Расшифровать текст, полученный из encrypt с тем же ключом */
	public static String decrypt(String key, String cipherText) throws Exception {
		byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
		if (data.length < SALT_LENGTH + IV_LENGTH + 16 + MAC_LENGTH) {
			throw new GeneralSecurityException("Cipher text is too short");
		}
		byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
		byte[][] keys = deriveKeys(key, salt);

		byte[] mac = mac(keys[1], data, data.length - MAC_LENGTH);
		if (!MessageDigest.isEqual(mac, Arrays.copyOfRange(data, data.length - MAC_LENGTH, data.length))) {
			throw new GeneralSecurityException("Wrong key or damaged cipher text");
		}

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys[0], "AES"),
				new IvParameterSpec(data, SALT_LENGTH, IV_LENGTH));
		byte[] plain = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH,
				data.length - SALT_LENGTH - IV_LENGTH - MAC_LENGTH);
		return new String(plain, "UTF-8");
	}

	/** Ключ шифрования [0] и ключ HMAC [1] из текстового ключа и соли */
	private static byte[][] deriveKeys(String key, byte[] salt) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] bytes = factory.generateSecret(
				new PBEKeySpec(key.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
		return new byte[][] { Arrays.copyOfRange(bytes, 0, 16), Arrays.copyOfRange(bytes, 16, 32) };
	}

	private static byte[] mac(byte[] macKey, byte[] data, int length) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
		mac.update(data, 0, length);
		return mac.doFinal();
	}
}
