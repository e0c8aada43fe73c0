/*
 * Wraps a list of match center commentary entries in a single object.
 */
package com.lorvolia.starsports.model;

import com.si.matchcentersdk.Commentary;

import java.util.ArrayList;

public class PushCommentaryObject {
    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up
     * here.
     */
    public PushCommentaryObject(ArrayList<Commentary> arlCommentary) {
        commentary = arlCommentary;
    }
    public ArrayList<Commentary> commentary;
}
