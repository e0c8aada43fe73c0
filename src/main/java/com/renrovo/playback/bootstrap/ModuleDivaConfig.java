/*
 * Holds the fixed options a player module is built with: layout and view resource ids,
 * display-mode flags, the video data, the parsed configuration and a list of failure definitions.
 * Every value is passed once to the constructor and exposed as a public final field.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.commons.interactive.VideoData;
import com.renrovo.commons.reactive.ISubject;
import com.renrovo.failure.Failure;

import java.util.Arrays;
import java.util.List;

public class ModuleDivaConfig {

    //region public types
    public static class DivaFailureDef {

        /**
         * Failure type this definition applies to; the fields below give the word tags and codes
         * for the alert shown for it.
         */
        public final Class<? extends Failure> errorClass;
        public final String messageResWordTag;
        public final String titleResWordTag;
        public final String actionClickResWordTag;
        /**
         * Code tied to the alert's click action; actionCancelResId is the matching value for
         * cancel.
         */
        public final int actionClickResultCode;
        public final int actionCancelResId;

        /**
         * The constructor takes the title tag before the message tag, the reverse of the field
         * order, so arguments must follow the parameter order.
         */
        public DivaFailureDef(Class<? extends Failure> errorClass, String titleResWordTag, String messageResWordTag, String actionClickResWordTag, int actionClickResultCode, int actionCancelResId) {
            this.errorClass = errorClass;
            this.messageResWordTag = messageResWordTag;
            this.titleResWordTag = titleResWordTag;
            this.actionClickResWordTag = actionClickResWordTag;
            this.actionClickResultCode = actionClickResultCode;
            this.actionCancelResId = actionCancelResId;
        }
    }
    //endregion

    //region public properties

    public final ISubject<Boolean> wizardOpen;

    /**
     * Filled from the constructor parameter spoilerActionName.
     */
    public final String spoileringTimelineActionName;

    public final int rootLayoutId;

    public final int videoViewId;

    public final int alertDefaultLayoutId;

    public final int visualCueLayoutId;

    public final boolean modal;

    public final boolean tablet;

    public final boolean multicam;

    public final boolean fullMode;

    public final List<DivaFailureDef> failureDefinitions;

    public final VideoData vd;

    public final Configuration configuration;

    //endregion

    public ModuleDivaConfig(ISubject<Boolean> wizardOpen,
                            String spoilerActionName,
                            int rootLayoutId,
                            int videoViewId,
                            int alertDefaultLayoutId,
                            int visualCueLayoutId,
                            boolean modal,
                            boolean tablet,
                            boolean multicam,
                            boolean fullMode,
                            VideoData vd,
                            Configuration configuration,
                            DivaFailureDef... failureDefinitions) {

        this.wizardOpen = wizardOpen;
        this.spoileringTimelineActionName = spoilerActionName;
        this.rootLayoutId = rootLayoutId;
        this.videoViewId = videoViewId;
        this.alertDefaultLayoutId = alertDefaultLayoutId;
        this.visualCueLayoutId = visualCueLayoutId;
        this.modal = modal;
        this.tablet = tablet;
        this.multicam = multicam;
        this.fullMode = fullMode;
        // Arrays.asList wraps the varargs array in a fixed-size list, so add or remove throws
        // UnsupportedOperationException; passing no definitions gives an empty list.
        this.failureDefinitions = Arrays.asList(failureDefinitions);
        this.vd = vd;
        this.configuration = configuration;
    }
}
