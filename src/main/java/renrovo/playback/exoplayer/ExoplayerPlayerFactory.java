/*
 * Builds DivaExoplayer instances that all share one AdaptiveStreamingSettings object, which is
 * filled from DivaCoreSettings once injection completes. The injector must set settings and logger
 * before created() runs. created() must run before either create overload, or players get default
 * bitrate settings. Each create call records the new player's plugin version, which
 * getVideoPluginVersion returns; before any player exists it returns the empty string. Malformed
 * extension values are logged and leave their settings unchanged.
 */
package renrovo.playback.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;

import renrovo.exoplayer.library.AdaptiveStreamingSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExoplayerPlayerFactory implements IMediaPlayerFactory
{
	private String version="";
	
	private AdaptiveStreamingSettings adaptiveStreamingSettings=new AdaptiveStreamingSettings();
	
	private List<String> supportFormats= new ArrayList<String>();

	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private IProductLogger logger;
	private DivaCoreSettings coreSettings;

	@IInjector.InjectCompleted
	protected void created() {
		
		this.coreSettings = this.settings.pull(DivaCoreSettings.class);
		// Kbps values become bps by multiplying by 1024, e.g. "500" gives 512000. A missing or
		// empty max means no upper cap (Long.MAX_VALUE), and a missing or empty min or starting
		// value gives 0. A non-numeric value here throws NumberFormatException out of created(),
		// unlike the extension checks below.
		this.adaptiveStreamingSettings.maxBitrate=isNullOrEmpty(coreSettings.maxBitrateKbps)? Long.MAX_VALUE : Long.parseLong(coreSettings.maxBitrateKbps)*1024;
		this.adaptiveStreamingSettings.minBitrate=isNullOrEmpty(coreSettings.minBitrateKbps)? 0 : Long.parseLong(coreSettings.minBitrateKbps)*1024;
		this.adaptiveStreamingSettings.startingBitrate=isNullOrEmpty(coreSettings.startingBitrateKbps)? 0 : Long.parseLong(coreSettings.startingBitrateKbps)*1024;
		this.adaptiveStreamingSettings.allowStreamsLargerThanView = coreSettings.allowStreamsLargerThanView;
		
		//Codec problematici
		if(!isNullOrEmpty(coreSettings.extension1)) this.adaptiveStreamingSettings.problematicDecoderNames=coreSettings.extension1;
		
		if(!isNullOrEmpty(coreSettings.extension2)) 
		{
			// extension2 must hold exactly three comma-separated Kbps values in min,starting,max
			// order, e.g. "300, 800, 2000" becomes 307200, 819200 and 2048000 bps. Because split
			// drops trailing empty strings, "300,800," yields two parts and is logged as a format
			// error.
			String [] group=coreSettings.extension2.split(",");
			if(group.length!=3)
				this.logger.deliverLog(LoggingLevel.STANDARD, "Settings file: wrong parameter format for 'extension2' (it should be 'min,starting,max' bitrates in Kbps)\nSection: video. Parameter: extension2", "error", "DIVA_EXOPLAYER");
			else
			{
				String minBitrate=group[0].trim();
				String startingBitrate=group[1].trim();
				String maxBitrate=group[2].trim();
				// All three parts are checked before any is applied, so one bad value leaves every
				// problematic-decoder bitrate at its prior value.
				if(!isValidLongTag(minBitrate) || !isValidLongTag(startingBitrate) || !isValidLongTag(maxBitrate))
					this.logger.deliverLog(LoggingLevel.STANDARD, "Settings file: wrong syntax for 'extension2' (it should be 'min,starting,max' bitrates in Kbps)\nSection: video. Parameter: extension2", "error", "DIVA_EXOPLAYER");
				else
				{
					this.adaptiveStreamingSettings.problematicDecoderMinBitrate=Long.parseLong(group[0].trim())*1024;
					this.adaptiveStreamingSettings.problematicDecoderStartingBitrate=Long.parseLong(group[1].trim())*1024;
					this.adaptiveStreamingSettings.problematicDecoderMaxBitrate=Long.parseLong(group[2].trim())*1024;	
				}
			}
		}
		
		//Rispettiamo tutti i NoAdaptiveStreamingCapability display Capability dei vari mediaType
		if(!isNullOrEmpty(coreSettings.extension3))
		{
			// Accepts "true" or "false" in any letter case; anything else is logged and the flag
			// keeps its default.
			if(!isValidBoolean(coreSettings.extension3))
				this.logger.deliverLog(LoggingLevel.STANDARD, "Settings file: wrong parameter format for 'extension3' (it should be a boolean)\nSection: video. Parameter: extension3", "error", "DIVA_EXOPLAYER");
			else
				this.adaptiveStreamingSettings.honourNoAdaptiveStreamingCapability = coreSettings.extension3.toLowerCase().equals("true") ? true : false;
		}
		
	}
	
	@Override
	public IMediaPlayer create(Context ctx, Uri uri) throws IOException 
	{
		IMediaPlayer exoplayer=new DivaExoplayer(ctx, logger, adaptiveStreamingSettings);
		// Each new player overwrites the version, so it reflects the most recently created player.
		this.version=exoplayer.getVideoVersionPlugin();
		return exoplayer;
	}

	@Override
	public IMediaPlayer create(Context ctx, String localPathOrEmpty)throws IOException {
		IMediaPlayer exoplayer=new DivaExoplayer(ctx, logger, adaptiveStreamingSettings);
		this.version=exoplayer.getVideoVersionPlugin();
		return exoplayer;
	}
	
	@Override
	public List<String> getSupportVideoFormat() {
		// Builds a fixed list on every call and replaces the field with it; Arrays.asList gives a
		// fixed-size list, so callers cannot add or remove entries.
		this.supportFormats=Arrays.asList(new String[] { "HLS", "IIS", "MP4", "DASH" });
		return this.supportFormats;
	}

	@Override
	public String getVideoPluginVersion() {

		return this.version;
	}
	
	private Boolean isNullOrEmpty(String string)
	{
		// Only null and "" count as empty; a whitespace-only value is treated as set.
		return string==null || string.equals("") ? true : false;
	}
	
	private Boolean isValidLongTag(String longString)
	{
		try 
        {
            // Parsed only as a test; an optional sign is accepted, so negative values pass.
            Long.parseLong(longString);
            return true;
        } 
        catch (NumberFormatException e)
        {
            return false;
        }
	}
	
	private Boolean isValidBoolean(String text)
	{
		return (text.toLowerCase().equals("true")) || (text.toLowerCase().equals("false")) ? true : false;
	}

}
