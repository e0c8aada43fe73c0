/*
 * Extends the basic video control with source, view, volume, visibility and audio-track handling,
 * and inherits property-change notification, disposal and logging. Audio tracks are read back as a
 * list, with the current one given by id, but a track is selected by name.
 */
package com.renrovo.playback.interfaces;

import android.net.Uri;
import android.view.View;

import com.renrovo.commons.common.ILoggable;
import com.renrovo.commons.common.INotifyPropertyChanged;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.TrackInfo;

import java.util.List;

public interface IVideoPlayer extends IVideoPlayerControl, INotifyPropertyChanged, IDisposable, ILoggable {

	Uri    getUri();
	void   setUri(Uri uri);
	void   setVideoSourceInformation(String title, boolean isLive);
	View   getView();
	void   setView(View value);
	void   setVolume(float value);
	void   setVisible(boolean isVisible);
	boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability);
	List<TrackInfo> getTrackInfos();
	int getCurrentAudioTrackId();
	void setCurrentAudioTrackName(String trackName);
}
