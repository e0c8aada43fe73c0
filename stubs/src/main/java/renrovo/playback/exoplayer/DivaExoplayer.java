// Stand-in for a missing class of the bundled video SDK (renrovo.playback.exoplayer): the media
// player. There is no decoder here: it moves through the player states (Preparing -> Prepared ->
// Playing / Paused -> PlaybackCompleted) and advances the position with the clock while playing,
// calling the listeners and lifecycle watchers as a real player would. The duration is unknown (0)
// unless setDuration gives one, as for a live stream.
package renrovo.playback.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.renrovo.commons.common.IProductLogger;
import com.renrovo.commons.common.LoggingLevel;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ReplaySubject;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.PlayerInfo;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.TrackInfo;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;

import renrovo.exoplayer.library.AdaptiveStreamingSettings;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DivaExoplayer implements IMediaPlayer {
	private static final String TAG = "DIVA_EXOPLAYER";
	private static final String VERSION = "DivaExoplayer stand-in 1.0";
	private static final long TICK_MS = 250;

	private final Context context;
	private final IProductLogger logger;
	private final AdaptiveStreamingSettings adaptiveStreamingSettings;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ReplaySubject<PlayerInfo> statusSubject = new ReplaySubject<PlayerInfo>(1);
	private final List<IMediaPlayerLifecycleWatcher> watchers = new ArrayList<IMediaPlayerLifecycleWatcher>();

	private OnPreparedListener onPreparedListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;
	private OnCompletionListener onCompletionListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnErrorListener onErrorListener;
	private OnInfoListener onInfoListener;

	private String source;
	private PlayerStatus status = PlayerStatus.Reset;
	private long basePosition;
	private long playingSince;
	private long duration;
	private boolean renderingStarted;
	private boolean limited;
	private int applicativeLiveBackOff;
	private String currentAudioName = "";
	private View display;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (status != PlayerStatus.Playing) return;
			if (duration > 0 && getCurrentPosition() >= duration) {
				basePosition = duration;
				setStatus(PlayerStatus.PlaybackCompleted);
				if (onCompletionListener != null) onCompletionListener.onCompletion(DivaExoplayer.this);
				return;
			}
			publish();
			handler.postDelayed(this, TICK_MS);
		}
	};

	public DivaExoplayer(Context context, IProductLogger logger, AdaptiveStreamingSettings adaptiveStreamingSettings) {
		this.context = context;
		this.logger = logger;
		this.adaptiveStreamingSettings = adaptiveStreamingSettings;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	private void setStatus(PlayerStatus newStatus) {
		status = newStatus;
		publish();
	}

	private void publish() {
		statusSubject.onNext(new PlayerInfo(status, getCurrentPosition(), duration));
	}

	@Override public void setWakeMode(Context context, int mode) {}

	@Override public void setScreenOnWhilePlaying(boolean screenOn) {}

	@Override
	public void prepareAsync() {
		if (source == null) {
			fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
			return;
		}
		setStatus(PlayerStatus.Preparing);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (status == PlayerStatus.Preparing) onPrepared();
			}
		});
	}

	@Override
	public void prepare() throws IOException {
		if (source == null) throw new IOException("no data source");
		setStatus(PlayerStatus.Preparing);
		onPrepared();
	}

	private void onPrepared() {
		basePosition = 0;
		setStatus(PlayerStatus.Prepared);
		logger.deliverLog(LoggingLevel.DEBUG, "prepared " + source, "info", TAG);
		for (IMediaPlayerLifecycleWatcher watcher : new ArrayList<IMediaPlayerLifecycleWatcher>(watchers))
			watcher.onMediaPlayerPrepared(this);
		if (onPreparedListener != null) onPreparedListener.onPrepared(this);
	}

	private void fail(int what, int extra) {
		setStatus(PlayerStatus.Error);
		for (IMediaPlayerLifecycleWatcher watcher : new ArrayList<IMediaPlayerLifecycleWatcher>(watchers))
			watcher.onMediaPlayerError(this);
		if (onErrorListener != null) onErrorListener.onError(this, what, extra);
	}

	@Override
	public void start() {
		if (!status.isPreparedForPlayback() || status == PlayerStatus.Playing) return;
		if (status == PlayerStatus.PlaybackCompleted) basePosition = 0;
		playingSince = SystemClock.uptimeMillis();
		setStatus(PlayerStatus.Playing);
		if (!renderingStarted) {
			renderingStarted = true;
			if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
			if (onPreparedListener != null) onPreparedListener.onVideoReady(this);
		}
		if (onPreparedListener != null) onPreparedListener.onVideoPlay(this);
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, TICK_MS);
	}

	@Override
	public void startHead() {
		seekTo(0);
		start();
	}

	@Override
	public void startTail() {
		seekTo(Math.max(0, duration - applicativeLiveBackOff));
		start();
	}

	@Override
	public void startAt(long position) {
		seekTo(position);
		start();
	}

	@Override
	public void stop() {
		basePosition = getCurrentPosition();
		handler.removeCallbacks(tick);
		setStatus(PlayerStatus.Reset);
	}

	@Override
	public void pause() {
		if (status != PlayerStatus.Playing) return;
		basePosition = getCurrentPosition();
		handler.removeCallbacks(tick);
		setStatus(PlayerStatus.Paused);
	}

	@Override
	public boolean isPlaying() {
		return status == PlayerStatus.Playing;
	}

	@Override
	public long getCurrentPosition() {
		long position = basePosition;
		if (status == PlayerStatus.Playing)
			position += SystemClock.uptimeMillis() - playingSince;
		return duration > 0 ? Math.min(position, duration) : position;
	}

	@Override
	public void seekTo(long position) {
		basePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
		playingSince = SystemClock.uptimeMillis();
		publish();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(DivaExoplayer.this);
			}
		});
	}

	@Override public int getVideoWidth() { return 0; }

	@Override public int getVideoHeight() { return 0; }

	@Override
	public void setDisplay(View view) throws IOException {
		display = view;
	}

	@Override
	public void setDataSource(FileDescriptor fd) throws IOException {
		source = String.valueOf(fd);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		source = path;
	}

	@Override
	public void setDataSource(Context context, Uri uri, String strUrlManifest, boolean isUI) throws IOException {
		source = uri == null ? null : uri.toString();
	}

	@Override
	public void addLifecycleWatcher(IMediaPlayerLifecycleWatcher watch) {
		if (watch != null && !watchers.contains(watch)) watchers.add(watch);
	}

	@Override
	public void reset() {
		handler.removeCallbacksAndMessages(null);
		source = null;
		basePosition = 0;
		renderingStarted = false;
		setStatus(PlayerStatus.Reset);
	}

	@Override
	public void release() {
		handler.removeCallbacksAndMessages(null);
		for (IMediaPlayerLifecycleWatcher watcher : new ArrayList<IMediaPlayerLifecycleWatcher>(watchers))
			watcher.onMediaPlayerDestroy(this);
		watchers.clear();
		source = null;
		status = PlayerStatus.Reset;
	}

	@Override public void setVolume(float leftVolume, float rightVolume) {}

	@Override public void setOnPreparedListener(OnPreparedListener listener) { onPreparedListener = listener; }
	@Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { onVideoSizeChangedListener = listener; }
	@Override public void setOnCompletionListener(OnCompletionListener listener) { onCompletionListener = listener; }
	@Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { onBufferingUpdateListener = listener; }
	@Override public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { onSeekCompleteListener = listener; }
	@Override public void setOnErrorListener(OnErrorListener listener) { onErrorListener = listener; }
	@Override public void setOnInfoListener(OnInfoListener listener) { onInfoListener = listener; }

	@Override
	public void setPlayerInfo(PlayerInfo playerInfo) {
		statusSubject.onNext(playerInfo);
	}

	@Override
	public IObservable<PlayerInfo> getStatusSubject() {
		return statusSubject;
	}

	@Override public void setVisible(boolean isVisible) {}

	@Override public int getCurrentAudioTrackId() { return 0; }

	@Override
	public void setCurrentAudioName(String trackName) {
		currentAudioName = trackName == null ? "" : trackName;
	}

	@Override
	public List<TrackInfo> getTrackInfos() {
		return new ArrayList<TrackInfo>();
	}

	@Override public boolean getLimited() { return limited; }

	@Override public void setLimited(boolean limited) { this.limited = limited; }

	@Override
	public void setApplicativeLiveBackOff(int applicativeLiveBackOff) {
		this.applicativeLiveBackOff = applicativeLiveBackOff;
	}

	@Override
	public boolean askCapabilityPlugin(CapabilityVideoPlugin capability) {
		return capability == CapabilityVideoPlugin.backgroungPersistence;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public int getBitrate() {
		return (int) Math.min(Integer.MAX_VALUE, adaptiveStreamingSettings.startingBitrate);
	}

	@Override
	public Object getPlaybackComponent() {
		return display;
	}

	@Override
	public String getVideoVersionPlugin() {
		return VERSION;
	}
}
