// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): checks
// the configuration's signature, a base64 HMAC-SHA256 of the document (without its signature
// element) made with the generated key.
package com.renrovo.playback.bootstrap;

import android.util.Base64;

import com.renrovo.core.interfaces.ISignatureCheck;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureCheck implements ISignatureCheck {

	public boolean isValid(String content, String signature, byte[] key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			byte[] expected = mac.doFinal(content.getBytes("UTF-8"));
			byte[] given = Base64.decode(signature.trim(), Base64.DEFAULT);
			return MessageDigest.isEqual(expected, given);
		} catch (GeneralSecurityException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (java.io.UnsupportedEncodingException e) {
			return false;
		}
	}
}
