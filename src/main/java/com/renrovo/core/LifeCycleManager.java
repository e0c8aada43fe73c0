/*
 * Tracks a lifecycle state and notifies registered listeners with the old and new value on every
 * change. It also exposes the launching intent's extras as arguments and closes the injected
 * activity in one of three ways. Each close copies every IPathComposer entry as a string extra
 * into the outgoing data. One close sends it as a package-scoped broadcast; the other two set it
 * as the activity result. Unless the config is multicam or modal, closing first moves the state to
 * ExitFromDiva, so listeners hear of it before finish().
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrovo.commons.ioc.IInjector;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeCycleManager implements ILifeCycleManager {
	
	@IInjector.Inject
	private Activity activity;
	
	@IInjector.Inject
	private IPathComposer pathComposer;
	
	/**
	 * Created only in the injection-completed callback, so addListener, removeListener and
	 * setCurrentState need that callback to have run.
	 */
	private List<ILifeCycleListener> listeners;
	private State currentState;
	
	@IInjector.Inject
	private ModuleDivaConfig configDiva;
	
	// fa eseguire la seguente callback quando l'injector ha eseguito tutte le sue azioni (iniezioni, costruzioni, ecc.)
	@IInjector.InjectCompleted
	protected void created() {
		// Starts at None; the first setCurrentState reports None as the old state.
		currentState = State.None;
		this.listeners =  new ArrayList<ILifeCycleManager.ILifeCycleListener>();
	}
	
	@Override
	public void addListener(ILifeCycleListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ILifeCycleListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public State getCurrentState() {
		return this.currentState;
	}

	@Override
	public Bundle getArguments() {
		
		// getExtras returns null for an intent with no extras, so an empty Bundle is returned
		// instead and callers never get null.
		Bundle result = activity.getIntent().getExtras();
		
		if (null == result)
			result = new Bundle();
		
		return result;
	}

	@Override
	public void closeWithBroadcast(Bundle resultData) {
		Intent resultIntent = new Intent();
		
		// Copying first keeps the caller's bundle unchanged; because the path entries are added
		// afterwards, they overwrite any caller key with the same name.
		Bundle resultBundle = new Bundle(resultData);
		
		resultBundle.putAll(bundleFromPathComposer());
		
		resultIntent.putExtras(resultBundle);
		
		// Sent as a broadcast instead of an activity result, so a receiver for this action in this
		// app gets the data even without a startActivityForResult caller.
		resultIntent.setAction("com.renrovo.diva.ENTITLEMENT_RESULT");
		resultIntent.setPackage(activity.getPackageName());
		
		activity.sendBroadcast(resultIntent);
		
		// Example: with multicam true, no state change or listener call happens, but the activity
		// still finishes.
		if(!configDiva.multicam && !configDiva.modal){
			setCurrentState(State.ExitFromDiva);
		}
		
		activity.finish();
	}
	
	@Override
	public void close() {
		
		Intent resultIntent = new Intent();
		
		resultIntent.putExtras(bundleFromPathComposer());

		// Always RESULT_OK; use close(int, Bundle) for another code.
		activity.setResult(Activity.RESULT_OK, resultIntent);
		
		if(!configDiva.multicam && !configDiva.modal){
			setCurrentState(State.ExitFromDiva);
		}
		
		activity.finish();
		
	}

	@Override
	public void close(int result, Bundle resultData) {
		
		Intent resultIntent = new Intent();
		
		Bundle resultBundle = new Bundle(resultData);
		
		resultBundle.putAll(bundleFromPathComposer());
		
		resultIntent.putExtras(resultBundle);
		
		activity.setResult(result, resultIntent);
		
		if(!configDiva.multicam && !configDiva.modal){
			setCurrentState(State.ExitFromDiva);
		}
		
		activity.finish();
		
	}
	
	@Override
	public void setCurrentState(State state) {
		// Listeners are called even when the new state equals the old one.
		State oldState = this.currentState;
		this.currentState = state;
		
		for (ILifeCycleListener listener : listeners)
			listener.onStatuChanged(oldState, state);
		
	}
	
	private Bundle bundleFromPathComposer() {
		Bundle result = new Bundle();
		// Each map entry becomes one string extra under the same key.
		Map<String, String> entries = pathComposer.getEntries();
		for (String key : entries.keySet())
			result.putString(key, entries.get(key));
		return result;
	}

}
