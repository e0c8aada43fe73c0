// Stand-in for a missing class of the bundled video SDK (com.renrovo.diva.googleIMA): the ad video
// view that VideoPlayer drives; it tells the IMA callbacks when the ad plays, pauses and ends.
package com.renrovo.diva.googleIMA;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerVideoView extends VideoView {

	public interface CompleteCallback {
		void onComplete();
	}

	private final List<VideoAdPlayer.VideoAdPlayerCallback> mCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();
	private CompleteCallback mCompleteCallback;

	public PlayerVideoView(Context context) {
		super(context);
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(mCallbacks)) {
					callback.onEnded();
				}
				if (mCompleteCallback != null) {
					mCompleteCallback.onComplete();
				}
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(mCallbacks)) {
					callback.onError();
				}
				return true;
			}
		});
	}

	public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
		mCallbacks.add(callback);
	}

	public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
		mCallbacks.remove(callback);
	}

	public void setCompleteCallback(CompleteCallback callback) {
		mCompleteCallback = callback;
	}

	@Override
	public void start() {
		boolean resumed = getCurrentPosition() > 0;
		super.start();
		for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(mCallbacks)) {
			if (resumed) callback.onResume(); else callback.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(mCallbacks)) {
			callback.onPause();
		}
	}
}
