// Stand-in for a missing class of the bundled video SDK (com.renrovo.multicam): the view model of
// the "no other cameras" overlay.
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.core.ActionItem;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class MulticamErrorViewModel extends ViewModel {
	private final Context context;
	private final IVocabulary vocabulary;
	private final ActionItem actionItem;

	public MulticamErrorViewModel(Context context, IVocabulary vocabulary, ActionItem actionItem) {
		this.context = context;
		this.vocabulary = vocabulary;
		this.actionItem = actionItem;
	}

	public String getErrorMessage() {
		return vocabulary.getWord("diva_multicam_error");
	}

	public ActionItem getActionItem() {
		return actionItem;
	}
}
