// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap):
// replaces each &lt;encrypted&gt;base64&lt;/encrypted&gt; element of a configuration with its
// decrypted text; null when one cannot be decrypted.
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IDecryptionSection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncryptionSection implements IDecryptionSection {
	private static final Pattern encryptedPattern = Pattern.compile("<encrypted>(.*?)</encrypted>", Pattern.DOTALL);

	private final DecryptAES decryptAES = new DecryptAES();

	public String decryptSections(String content, byte[] key) {
		Matcher m = encryptedPattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String clear = decryptAES.decrypt(m.group(1), key);
			if (clear == null) return null;
			m.appendReplacement(sb, Matcher.quoteReplacement(clear));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
