/*
 * Callbacks that a player control invokes at lifecycle points (ready, buried, suspend, resume,
 * video end), when it checks whether play may start, when it refreshes times and when it seeks.
 * Every callback receives the control and a time resolver for the same position type P. The
 * time-update and seek callbacks return a value rather than only acting.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;

public interface IDivaPlayerBehavior<P> {
	void setDvrType(int dvrType);	
	void onPlayerReady(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timer);
	void onPlayerBuried(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P>  timer);
	void onPlayerResume(IDivaPlayerControl<P> player, DivaPlayerContext<P> divaPlayerContext, PlayerStatus lastStatus, IDivaPlayerTimeResolver<P> timer, boolean mustExitFullscreen);
	void onPlayerSuspend(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timer);
	boolean onCanPlay(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timer);
	DivaPlayerContext<P> onUpdateTimes(IDivaPlayerControl<P> player, DivaPlayerContext<P> divaPlayerContext, IDivaPlayerTimeResolver<P> timer);
	void onVideoEnded(IDivaPlayerControl<P> player, IDivaPlayerTimeResolver<P> timer);
    P onSeekCalled(IDivaPlayerControl<P> player, P time, IDivaPlayerTimeResolver<P> timer);
}
