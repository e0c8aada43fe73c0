/*
 * Pairs a raw scorecard with its mapped form in one object.
 */
package com.lorvolia.starsports.model;

import com.si.matchcentersdk.MappedScorecard;
import com.si.matchcentersdk.Scorecard;

public class PushScoreCardObject {
    public Scorecard scorecard;
    public MappedScorecard mappedScorecard;

    /**
     * Takes the mapped scorecard first and the raw one second, which is the reverse of the order
     * the fields are declared in.
     */
    public PushScoreCardObject(MappedScorecard mappedscoreCard, Scorecard scoreCard) {
        scorecard = scoreCard;
        mappedScorecard = mappedscoreCard;
    }
}
