/*
 * Control surface for a player whose positions are of the generic type P: it starts playback live
 * or at a position, pauses, seeks and ends play, and it answers status, context and liveness
 * queries. It holds a replaceable behavior selector. Through its parent interfaces it also raises
 * property-change notifications and can be disposed.
 */
package com.renrovo.playback.interfaces;

import android.view.View;

import com.renrovo.commons.common.INotifyPropertyChanged;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;

public interface IDivaPlayerControl<P> extends INotifyPropertyChanged, IDisposable {
	void playLive();
	void play();
	void playAt(P position, boolean backToLive);
	void pause();
	void seek(P timeInMs);
	P getStartupPosition();
	boolean isLive();
	void setStartupPosition(P position);
	void setVolume(float volume);
	boolean isBuffering();
	boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability);
	PlayerStatus getPlayerStatus();
	DivaPlayerContext<P> getPlayerContext();
	IDivaPlayerBehaviorSelector<P> getPlayerBehaviorSelector();
	void setPlayerBehaviorSelector(IDivaPlayerBehaviorSelector<P> value);
	void endPlay();
	void endPlay(boolean force);
	void reset();
	void setVisible(boolean isVisible);
	void registerView(View view);
}
