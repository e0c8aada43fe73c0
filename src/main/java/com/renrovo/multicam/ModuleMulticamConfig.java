/*
 * Immutable holder for the multicam module's configuration. It carries layout ids, overlay
 * locations and animations for the main, title, error and maximized views, and the video reference
 * and version used to build the list URL. It also holds the accepted source formats, two commands,
 * and two subjects through which selections and back navigation travel. The locator reads it to
 * compose its URL, filter videos and wire the child view models.
 */
package com.renrovo.multicam;

import com.renrovo.commons.binding.interfaces.ICommand;
import com.renrovo.commons.reactive.ISubject;

import java.util.ArrayList;

public class ModuleMulticamConfig
{
	public final String overlayLocation;
	public final String overlayAnimation;
	public final String videoRef;
	public final String videoRefVersion;
	public final String overlayTitleLocation;
	public final String overlayTitleAnimation;
    public final String overlayErrorLocation;
    public final String overlayErrorAnimation;
    public final int layoutTitle;
    public final int layoutError;
    public final ICommand commandOpenAutomagically;
    /**
     * Passed by the locator to the list, title and video view models, so all three share the same
     * subject.
     */
    public final ISubject<MulticamAssociation> subject;
    public final ISubject<Boolean> subjectBack;
    public final String maximizeActionName;
	public final int maximizedLayoutId;
	public final String maximizedAnimation;
	public final String maximizedLocation;
    public final ICommand commandOpenVideo;
    public final int layoutListVideo;
	/**
	 * Matched case-insensitively against each video's source formats. A video is kept only if one
	 * of its sources matches an entry here.
	 */
	public final ArrayList<String> videoFormatSupported;
    /**
     * When false, no list view model is built, and on a phone the title view model receives a true
     * flag.
     */
    public final boolean listEnabled;


	/**
	 * Arguments are positional and ordered differently from the field declarations. For example,
	 * the maximized location comes before its animation, and subject comes before subjectBack, so
	 * callers must follow this signature exactly.
	 */
	public ModuleMulticamConfig(String maximizeActionName,
								int maximizedLayoutId,
								String maximizedLocation,
								String maximizedAnimation,
								int layoutListVideo,
								String videoRef,
								String videoRefVersion,
								ArrayList<String> videoFormatSupported,
								String overlayLocation,
								String overlayAnimation,
								ICommand commandOpenAutomagically,
								ICommand commandOpenVideo,
								int layoutTitle,
								String overlayTitleLocation,
								String overlayTitleAnimation,
								ISubject<MulticamAssociation> subject,
								ISubject<Boolean> subjectBack,

                                int layoutError,
								String overlayErrorLocation,
								String overlayErrorAnimation,

                                boolean listEnabled,
                                MulticamAssociation... suggestions)
	{
		this.maximizeActionName = maximizeActionName;
		this.maximizedLayoutId = maximizedLayoutId;
		this.maximizedAnimation = maximizedAnimation;
		this.maximizedLocation = maximizedLocation;
        this.layoutTitle = layoutTitle;
        this.overlayTitleLocation = overlayTitleLocation;
        this.overlayTitleAnimation = overlayTitleAnimation;

        this.layoutError = layoutError;
        this.overlayErrorLocation = overlayErrorLocation;
        this.overlayErrorAnimation = overlayErrorAnimation;

		this.layoutListVideo = layoutListVideo;
        this.videoRef = videoRef;
        this.videoRefVersion = videoRefVersion;
        // The list reference is stored as passed, so later changes made through the caller's list
        // are visible here.
        this.videoFormatSupported = videoFormatSupported;
        this.overlayLocation = overlayLocation;
        this.overlayAnimation = overlayAnimation;
		this.commandOpenAutomagically = commandOpenAutomagically;
		this.commandOpenVideo = commandOpenVideo;
		this.subject = subject;
		this.subjectBack = subjectBack;

		this.listEnabled = listEnabled;
	}
}
