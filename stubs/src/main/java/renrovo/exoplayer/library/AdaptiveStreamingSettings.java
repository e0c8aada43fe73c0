// Stand-in for a missing class of the bundled video SDK's player library (renrovo.exoplayer.library):
// the adaptive-streaming limits ExoplayerPlayerFactory fills from the core settings (bits per second).
package renrovo.exoplayer.library;

public class AdaptiveStreamingSettings {
	public long maxBitrate = Long.MAX_VALUE;
	public long minBitrate = 0;
	public long startingBitrate = 0;
	public boolean allowStreamsLargerThanView = true;
	public String problematicDecoderNames = "";
	public long problematicDecoderMinBitrate = 0;
	public long problematicDecoderStartingBitrate = 0;
	public long problematicDecoderMaxBitrate = Long.MAX_VALUE;
	public boolean honourNoAdaptiveStreamingCapability = false;

	public AdaptiveStreamingSettings() {
	}
}
