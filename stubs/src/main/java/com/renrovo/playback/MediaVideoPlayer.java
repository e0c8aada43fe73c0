// Part of the stand-in for the bundled video SDK's player wiring (com.renrovo.playback): the
// IVideoPlayer DivaPlayer drives. Each source URI gets a media player from the bound
// IMediaPlayerFactory, which is prepared at once and started when play is asked for (at once if
// already prepared). Status, position and duration changes are reported as the properties
// "playerstatus", "position" and "duration"; the render view as "View".
package com.renrovo.playback;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.renrovo.commons.common.ILogger;
import com.renrovo.commons.common.NullLogger;
import com.renrovo.commons.ioc.IInjector;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Subject;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.playback.interfaces.IVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaVideoPlayer implements IVideoPlayer {
	private static final String TAG = "MediaVideoPlayer";

	@IInjector.Inject private Context context;
	@IInjector.Inject private IMediaPlayerFactory factory;
	@IInjector.Inject(listInjection = true) private List<IMediaPlayerLifecycleWatcher> watchers;

	private final ISubject<String> propertyChanged = new Subject<String>();
	private ILogger logger = NullLogger.instance;
	private IMediaPlayer mediaPlayer;
	private IDisposable statusSubscription;
	private Uri uri;
	private View view;
	private String title = "";
	private boolean live;
	private PlayerStatus status = PlayerStatus.Reset;
	private long lastPosition = -1;
	private long lastDuration = -1;
	private boolean startWhenPrepared;
	private boolean startAtLiveEdge;
	private long startPosition = -1;
	private float volume = 1f;
	private boolean disposed;

	@Override
	public void setLogger(ILogger logger) {
		if (logger != null) this.logger = logger.getLogger(this);
	}

	@Override
	public IObservable<String> onPropertyChanged() {
		return propertyChanged;
	}

	private void raise(String property) {
		if (!disposed) propertyChanged.onNext(property);
	}

	private void setStatus(PlayerStatus newStatus) {
		if (status != newStatus) {
			status = newStatus;
			raise("playerstatus");
		}
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public void setUri(Uri newUri) {
		if (disposed) return;
		if (newUri != null && newUri.equals(uri) && mediaPlayer != null) return;
		releasePlayer();
		uri = newUri;
		if (uri == null) {
			setStatus(PlayerStatus.Reset);
			return;
		}
		try {
			mediaPlayer = factory.create(context, uri);
			if (watchers != null)
				for (IMediaPlayerLifecycleWatcher watcher : watchers) mediaPlayer.addLifecycleWatcher(watcher);
			mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					onMediaPrepared();
				}
				@Override public void onVideoReady(IMediaPlayer mp) { }
				@Override public void onVideoPlay(IMediaPlayer mp) { }
			});
			mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					setStatus(PlayerStatus.PlaybackCompleted);
				}
			});
			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					logger.error("media player error " + what + "/" + extra + " for " + uri);
					setStatus(PlayerStatus.Error);
					return true;
				}
			});
			statusSubscription = mediaPlayer.getStatusSubject().subscribe(new Observer<PlayerInfo>() {
				@Override
				public void onNext(PlayerInfo info) {
					if (info.position != lastPosition) {
						lastPosition = info.position;
						raise("position");
					}
					if (info.duration != lastDuration) {
						lastDuration = info.duration;
						raise("duration");
					}
				}
			});
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setDataSource(context, uri, uri.toString(), true);
			if (view != null) mediaPlayer.setDisplay(view);
			setStatus(PlayerStatus.Preparing);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			logger.error("cannot open " + uri + ": " + e);
			setStatus(PlayerStatus.Error);
		}
	}

	private void onMediaPrepared() {
		setStatus(PlayerStatus.Prepared);
		if (startWhenPrepared) startNow();
	}

	private void startNow() {
		startWhenPrepared = false;
		if (startPosition >= 0) {
			mediaPlayer.startAt(startPosition);
		} else if (startAtLiveEdge) {
			mediaPlayer.startTail();
		} else {
			mediaPlayer.start();
		}
		startPosition = -1;
		startAtLiveEdge = false;
		setStatus(PlayerStatus.Playing);
	}

	private void requestStart(long position, boolean liveEdge) {
		if (disposed || mediaPlayer == null) return;
		startPosition = position;
		startAtLiveEdge = liveEdge;
		if (status.isPreparedForPlayback()) startNow();
		else startWhenPrepared = true;
	}

	private void releasePlayer() {
		startWhenPrepared = false;
		if (statusSubscription != null) {
			statusSubscription.dispose();
			statusSubscription = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		lastPosition = -1;
		lastDuration = -1;
	}

	@Override
	public void setVideoSourceInformation(String title, boolean isLive) {
		this.title = title == null ? "" : title;
		this.live = isLive;
	}

	@Override
	public void play() {
		requestStart(-1, false);
	}

	@Override
	public void playLive() {
		requestStart(-1, true);
	}

	@Override
	public void playAt(long position, boolean isLive) {
		requestStart(Math.max(0, position), false);
	}

	@Override
	public void pause() {
		startWhenPrepared = false;
		if (mediaPlayer != null && status == PlayerStatus.Playing) {
			mediaPlayer.pause();
			setStatus(PlayerStatus.Paused);
		}
	}

	@Override
	public void seek(long position) {
		if (mediaPlayer != null && status.isPreparedForPlayback()) {
			mediaPlayer.seekTo(Math.max(0, position));
		} else {
			startPosition = Math.max(0, position);
		}
	}

	/** Stops and releases the media player; the next setUri prepares the source again. */
	@Override
	public void endPlay(boolean isPlaybackCompleted) {
		releasePlayer();
		uri = null;
		setStatus(isPlaybackCompleted ? PlayerStatus.PlaybackCompleted : PlayerStatus.Reset);
	}

	@Override
	public long getPosition() {
		return mediaPlayer != null && status.isPreparedForPlayback() ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public int getBitrate() {
		return mediaPlayer != null ? mediaPlayer.getBitrate() : 0;
	}

	@Override
	public boolean isBuffering() {
		return status == PlayerStatus.Preparing;
	}

	@Override
	public PlayerStatus getPlayerStatus() {
		return status;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setView(View value) {
		view = value;
		if (mediaPlayer != null && view != null) {
			try {
				mediaPlayer.setDisplay(view);
			} catch (IOException e) {
				logger.error("cannot set the display: " + e);
			}
		}
		raise("View");
	}

	@Override
	public void setVolume(float value) {
		volume = value;
		if (mediaPlayer != null) mediaPlayer.setVolume(value, value);
	}

	@Override
	public void setVisible(boolean isVisible) {
		if (mediaPlayer != null) mediaPlayer.setVisible(isVisible);
	}

	@Override
	public boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability) {
		return mediaPlayer != null && mediaPlayer.askCapabilityPlugin(capability);
	}

	@Override
	public List<TrackInfo> getTrackInfos() {
		return mediaPlayer != null ? mediaPlayer.getTrackInfos() : new ArrayList<TrackInfo>();
	}

	@Override
	public int getCurrentAudioTrackId() {
		return mediaPlayer != null ? mediaPlayer.getCurrentAudioTrackId() : 0;
	}

	@Override
	public void setCurrentAudioTrackName(String trackName) {
		if (mediaPlayer != null) mediaPlayer.setCurrentAudioName(trackName);
	}

	@Override
	public void dispose() {
		releasePlayer();
		disposed = true;
		propertyChanged.dispose();
	}
}
