// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback.bootstrap):
// downloads the player configuration named by the launcher's "urlConfiguration" extra over HTTP
// (off the UI thread) and publishes it once. An optional <signature> element is checked and
// <encrypted> elements are decrypted with the key made from the "masterKey" extra. A failed
// download gives Configuration.empty, a wrong signature Configuration.signature_invalid, a section
// that cannot be decrypted or parsed Configuration.decryption_invalid.
// The document is XML: each child of the root element is a section; its attributes and simple
// child elements become the section's values, keyed by lower-case name.
package com.renrovo.playback.bootstrap;

import android.app.Activity;

import com.renrovo.commons.common.Exceptional;
import com.renrovo.commons.common.HttpTextProvider;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.IObserver;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.commons.reactive.ThreadPoolScheduler;
import com.renrovo.core.ExtraKeys;
import com.renrovo.core.interfaces.IConfigurationSettingsProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ConfigurationSettingsProvider implements IConfigurationSettingsProvider, IObservable<Configuration> {
	private static final String SIGNATURE = "signature";

	@IInjector.Inject private Activity activity;

	private final ReplaySubject<Configuration> subject = new ReplaySubject<Configuration>(1);
	private final GeneratorKeys generatorKeys = new GeneratorKeys();
	private final FinderContent finderContent = new FinderContent();
	private final SignatureCheck signatureCheck = new SignatureCheck();
	private final EncryptionSection encryptionSection = new EncryptionSection();

	@IInjector.InjectCompleted
	protected void created() {
		final String url = activity.getIntent().getStringExtra(ExtraKeys.EXTRA_URL_CONFIGURATION);
		final String masterKey = activity.getIntent().getStringExtra(ExtraKeys.EXTRA_MASTER_KEY);
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				subject.onNext(load(url, masterKey));
			}
		});
	}

	@Override
	public IDisposable subscribe(IObserver<Configuration> observer) {
		return subject.subscribe(observer);
	}

	private Configuration load(String url, String masterKey) {
		if (url == null || url.equals(""))
			return Configuration.empty;

		Exceptional<String> content = new HttpTextProvider().getContent(url);
		if (!content.hasValue() || content.value() == null || content.value().trim().equals(""))
			return Configuration.empty;

		String document = content.value();
		byte[] key = generatorKeys.generateKey(masterKey);

		String signature = finderContent.find(document, SIGNATURE);
		if (signature != null) {
			document = finderContent.without(document, SIGNATURE);
			if (!signatureCheck.isValid(document, signature, key))
				return Configuration.signature_invalid;
		}

		document = encryptionSection.decryptSections(document, key);
		if (document == null)
			return Configuration.decryption_invalid;

		try {
			return parse(document);
		} catch (Exception e) {
			return Configuration.decryption_invalid;
		}
	}

	private static Configuration parse(String text) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.trim().getBytes("UTF-8")));
		Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();
		Map<String, List<Map<String, String>>> sectionLists = new HashMap<String, List<Map<String, String>>>();

		NodeList children = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element element = (Element) node;
			String name = element.getTagName().toLowerCase();
			Map<String, String> values = new HashMap<String, String>();

			NamedNodeMap attributes = element.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				Node attribute = attributes.item(a);
				values.put(attribute.getNodeName().toLowerCase(), attribute.getNodeValue());
			}
			NodeList fields = element.getChildNodes();
			for (int f = 0; f < fields.getLength(); f++) {
				Node field = fields.item(f);
				if (field.getNodeType() == Node.ELEMENT_NODE)
					values.put(field.getNodeName().toLowerCase(), field.getTextContent().trim());
			}

			sections.put(name, values);
			List<Map<String, String>> list = sectionLists.get(name);
			if (list == null) {
				list = new ArrayList<Map<String, String>>();
				sectionLists.put(name, list);
			}
			list.add(values);
		}
		return new Configuration(sections, sectionLists);
	}
}
