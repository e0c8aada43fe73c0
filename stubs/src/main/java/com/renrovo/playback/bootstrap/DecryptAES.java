// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): AES/CBC
// decryption of base64 text whose first 16 bytes are the IV; null when it cannot be decrypted.
package com.renrovo.playback.bootstrap;

import android.util.Base64;

import com.renrovo.core.interfaces.IDecryptionAES;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptAES implements IDecryptionAES {

	public String decrypt(String base64, byte[] key) {
		try {
			byte[] data = Base64.decode(base64.trim(), Base64.DEFAULT);
			if (data.length <= 16) return null;
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
