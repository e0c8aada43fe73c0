/*
 * Wraps a media engine behind a call set shaped like Android's MediaPlayer: set a data source and
 * a display, prepare, then start, pause, seek and stop, and finally reset or release. Events come
 * back through the nested listener interfaces registered with the setOn... methods. Player
 * information can be set, and an observable of PlayerInfo is exposed. Beyond the platform calls,
 * it adds audio-track selection, visibility, a limited flag, plugin capability queries and
 * lifecycle watchers.
 */
package com.renrovo.playback.interfaces;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.renrovo.commons.reactive.IObservable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.PlayerInfo;
import com.renrovo.playback.TrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public interface IMediaPlayer {
	void setWakeMode(Context context, int mode);

	void setScreenOnWhilePlaying(boolean screenOn);

	void prepareAsync();

	/**
	 * Unlike prepareAsync, this is declared to throw IOException, so callers must handle failure
	 * here.
	 */
	void prepare() throws IOException;

	void start();

	void startHead();
	
	void startTail();

	void stop();

	void pause();

	void startAt(long position);

	boolean isPlaying();

	long getCurrentPosition();

	void seekTo(long position);

	int getVideoWidth();

	int getVideoHeight();

	/**
	 * Takes a View rather than a surface holder, and may throw IOException.
	 */
	void setDisplay(View view) throws IOException;

	void setDataSource(FileDescriptor fd) throws IOException;

	void setDataSource(String path) throws IOException;

	void addLifecycleWatcher(IMediaPlayerLifecycleWatcher watch);

	void setDataSource(Context context, Uri uri, String strUrlManifest, boolean isUI) throws IOException;

	void reset();

	void release();

	void setVolume(float leftVolume, float rightVolume);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnErrorListener(OnErrorListener listener);
	
	void setOnInfoListener(OnInfoListener listener);
	
	void setPlayerInfo(PlayerInfo playerInfo);
	
	IObservable<PlayerInfo> getStatusSubject();
	
	void setVisible(boolean isVisible);
	
	int getCurrentAudioTrackId();
	
	void setCurrentAudioName(String trackName);
	
	List<TrackInfo> getTrackInfos();
	
	boolean getLimited();
	
	void setLimited(boolean limited);

	void setApplicativeLiveBackOff(int applicativeLiveBackOff);
	
	boolean askCapabilityPlugin(CapabilityVideoPlugin capability);
	
	long getDuration();
	
	int getBitrate();
	
	Object getPlaybackComponent();
	
	String getVideoVersionPlugin();
	
	// wrapper interfaces

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
	}

	/**
	 * Unlike the platform's single-method prepared listener, this one has three callbacks, so an
	 * implementation must supply all three even if it only needs onPrepared.
	 */
	public interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
		void onVideoReady(IMediaPlayer mp);
		void onVideoPlay(IMediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
	
	public interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
	
	// ERROR
	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	/**
	 * These error codes, like MEDIA_ERROR_SERVER_DIED just above, have the same values as the
	 * identically named constants in android.media.MediaPlayer, so codes from that platform player
	 * compare equal to them without translation.
	 */
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_MALFORMED = -1007;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	public static final int MEDIA_ERROR_TIMED_OUT = -110;

	// INFO
	public static final int MEDIA_INFO_UNKNOWN = 1;
	/**
	 * The info codes likewise mirror android.media.MediaPlayer's values; 701 and 702 mark the
	 * start and end of a buffering pause.
	 */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;
}
