package com.renrovo.overlay.html;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.ioc.IInjector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites each <a> tag that has a quoted onclick into an href of the form
 * "/<onclick>;d3_internal_tracking('<id>')". The web view then passes that path back as a command
 * string.
 */
public class HtmlContentFormatter implements IHtmlContentFormatter {
	private static Pattern aPattern = Pattern.compile ("<a[\\s](?:[^>]*)?onclick[\\s]*=[\\s]*\"([^>\"]*)\"(?:[^>]*)?>", Pattern.CASE_INSENSITIVE); 
	private static Pattern openingPattern = Pattern.compile ("<a", Pattern.CASE_INSENSITIVE);
	private static Pattern hrefPattern = Pattern.compile ("href[\\s]*=[\\s]*\"[^>\"]*\"", Pattern.CASE_INSENSITIVE);
	private static Pattern dataD3TrackingIdPattern = Pattern.compile ("data-d3-trackingid[\\s]*=[\\s]*\"([^>\"]+)\"", Pattern.CASE_INSENSITIVE);
	
	public final String D3INTERNALTRACKING_COMMAND = "d3_internal_tracking";
	public final String DEFAULT_DATAD3TRACKINGID = "html_action";


	@IInjector.Inject private ILogger logger = NullLogger.instance; // var injected for null object
	
	@Override
	public String format(String content) {
		Matcher m = aPattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		
		while (m.find()) {

			// oldCommandString: click command of the old HTML corresponding to onclick handler
			String oldCommandString = m.group(1);
			
			// oldATagText: html text of the corresponding tag
			String oldATagText = content.substring(m.start(), m.end());

			// dataD3TrackingId: value of data-d3-trackingid attribute that will be passed as parameter to the d3_internal_tracking command
			String dataD3TrackingId;
			Matcher dataD3TrackingIdMatcher = dataD3TrackingIdPattern.matcher(oldATagText);
			if (dataD3TrackingIdMatcher.find()) {			
				
				// The id is lowercased. If the tag has no data-d3-trackingid, "html_action" is
				// used instead.
				dataD3TrackingId = dataD3TrackingIdMatcher.group(1).toLowerCase();
			} else {
				
				dataD3TrackingId = DEFAULT_DATAD3TRACKINGID;
			}

			// finds the reference link of the corresponding tag
			// if there is a reference link update it with the new format
			Matcher hrefMatcher = hrefPattern.matcher(oldATagText);
			if (hrefMatcher.find()) {
				
				String hrefText = "href=\"/" + oldCommandString + ";" + D3INTERNALTRACKING_COMMAND + "('" + dataD3TrackingId + "')\"";
				// Only the first href in the tag is replaced. The onclick attribute is kept in
				// both branches.
				oldATagText = hrefMatcher.replaceFirst(Matcher.quoteReplacement(hrefText));
			}
			// otherwise substitutes the 'onclick' attribute and adds a reference link
			else {
			
				Matcher openingMatcher = openingPattern.matcher(oldATagText);
				if (openingMatcher.find()) {
			
					String openingText = "<a href=\"/" + oldCommandString + ";" + D3INTERNALTRACKING_COMMAND + "('" + dataD3TrackingId + "')\"";
					oldATagText = openingMatcher.replaceFirst(Matcher.quoteReplacement(openingText));
				}
			}
			
			// The tag text is quoted so that '$' and '\' in the onclick code are kept literally.
			m.appendReplacement(sb, Matcher.quoteReplacement(oldATagText));			
		}
		m.appendTail(sb);
		return sb.toString();
	}	
}
