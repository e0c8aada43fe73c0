// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap): makes
// the 128-bit key for the configuration's signature and encrypted sections from the launcher's
// master key (first 16 bytes of its SHA-256).
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IGeneratorKeys;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class GeneratorKeys implements IGeneratorKeys {

	public byte[] generateKey(String masterKey) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((masterKey == null ? "" : masterKey).getBytes("UTF-8"));
			return Arrays.copyOf(digest, 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
