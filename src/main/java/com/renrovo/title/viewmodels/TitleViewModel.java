/*
 * Holds the title text and optional score shown by the title overlay. The constructor builds
 * version strings, gathers one tracking plugin version per lifecycle watcher, and subscribes to
 * video data. Each non-null VideoData then updates the title, and "Title" is raised only when the
 * text changes. setScore switches from title mode to score mode. doOpenVersion counts calls, and
 * every tenth call shows a debug dialog listing the versions. dispose ends the video data
 * subscription.
 */
package com.renrovo.title.viewmodels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrovo.commons.interactive.UiThreadScheduler;
import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.IObservable;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;

import java.util.List;

public class TitleViewModel extends ViewModel {

	private static String DEBUG = "DEBUG";
	private TitleScoreViewModel score;
	private boolean hasScore = false;
	private boolean hasTitle = true;
	/**
	 * Calls to doOpenVersion since the last dialog, from 0 to 9.
	 */
	private int counter = 0;
	/**
	 * One line per watcher, each ending in a newline; it stays empty when the list is empty.
	 */
	private StringBuilder mediaTrackingPluginsVersion;
	private final String divaVersion, imaVersion, gaVersion;
	private String title;
	private IDisposable videoDataSubscription;
	IObservable<VideoData> videoDatas;
	private Context context;
	private IMediaPlayerFactory playerFactory;
	
	public TitleViewModel(IObservable<VideoData> videodata, Context context, IMediaPlayerFactory playerFactory, IPathComposer pathComposer, List<IMediaPlayerLifecycleWatcher> mediaPlayerWatchers) {
		super();
		counter = 0;
		mediaTrackingPluginsVersion =  new StringBuilder();
		// Three path composer entries joined by dots after a fixed prefix; for example, entries 2,
		// 1 and 0 give the suffix "2.1.0".
		divaVersion = "Diva " + pathComposer.getEntry("Diva.MajorVersion") + "." + pathComposer.getEntry("Diva.MinorVersion") + "." + pathComposer.getEntry("Diva.PatchVersion");
		imaVersion = "IMA SDK 3.0.beta.13";
		gaVersion = "Play Services Google Analytics 8.3.0";
		this.playerFactory = playerFactory;
		// Starting from an empty string lets setTitle compare with equals, so the first non-empty
		// title raises a change.
		this.title = "";
		this.context = context;
		for (IMediaPlayerLifecycleWatcher watcherRegistered : mediaPlayerWatchers) 
			mediaTrackingPluginsVersion.append(watcherRegistered.getVersionPluginMediaTracking() + "\n");
		// Subscribing last ensures title and the other fields are set before any onNext reaches
		// setTitle.
		registerVideoDatas(videodata);
	}
	
	public TitleScoreViewModel getScore() {
		return score;
	}
	
	/**
	 * Sets hasScore true and hasTitle false, and nothing here switches them back.
	 */
	public void setScore(TitleScoreViewModel score) {
		this.hasScore = true;
		this.hasTitle = false;
		this.score = score;
		
		this.raisePropertyChanged("Score");
	}
	
	private void setTitle(String title) {
		// Repeating the same title raises no "Title" notification.
		if (!this.title.equals(title)) {
			this.title = title;
			this.raisePropertyChanged("Title");
		}
	}

	public String getTitle() { 
		return this.title; 
	}
	
	public boolean canOpenVersion () {
		return true;
	}
	
	public void doOpenVersion() {
		counter++;
		// For example, calls one through nine do nothing, and the tenth resets the counter to 0
		// and shows the dialog.
		if (counter==10) {
			counter = 0;
			// Building and showing the dialog run through the UI thread scheduler instead of
			// directly on the calling thread.
			UiThreadScheduler.instance.schedule(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(DEBUG);
					builder.setCancelable(false);
					// One item per line, with the watcher plugin lines last, each already ending
					// in a newline.
					builder.setMessage(divaVersion + "\n" + playerFactory.getVideoPluginVersion() + "\n" 
									   + imaVersion + "\n" + gaVersion + "\n" + mediaTrackingPluginsVersion.toString());
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}
	
	public boolean getHasScore() {
		return hasScore;
	}
	
	public boolean getHasTitle() {
		return hasTitle;
	}
	
	public void registerVideoDatas(IObservable<VideoData> videoDatas) {
		videoDataSubscription = videoDatas
				.subscribe(new Observer<VideoData>() {
					@Override
				      public void onNext(VideoData videoData) {
						// Null values are skipped, so the current title stays.
						if (videoData != null) setTitle(videoData.title); 
				      }
				});
	}
	
	@Override
	public void dispose() {
        // Nulling the subscription after disposing it makes repeated dispose calls harmless.
        super.dispose();	
		if (videoDataSubscription != null)
			videoDataSubscription.dispose();
		videoDataSubscription = null;
	}
}
