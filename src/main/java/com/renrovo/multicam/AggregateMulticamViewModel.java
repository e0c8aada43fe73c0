/*
 * Groups the multicam module's four child view models in one bindable object. The locator fills it
 * with either the list, title and video view models, or only the error view model.
 */
package com.renrovo.multicam;

import com.renrovo.commons.interactive.ViewModel;

public class AggregateMulticamViewModel extends ViewModel {
    private MulticamListViewModel multicamListViewModel;
    private MulticamErrorViewModel multicamErrorViewModel;
    private MulticamTitleViewModel multicamTitleViewModel;
    private MulticamViewModel multicamViewModel;

    public MulticamListViewModel getMulticamList() {
        return multicamListViewModel;
    }

    public void setMulticamList(MulticamListViewModel multicamListViewModel) {
        this.multicamListViewModel = multicamListViewModel;
        // Only this setter raises a change notification, under the name "MulticamList". The other
        // three setters assign without notifying.
        raisePropertyChanged("MulticamList");
    }

    public MulticamErrorViewModel getMulticamError() {
        return multicamErrorViewModel;
    }

    public void setMulticamError(MulticamErrorViewModel multicamErrorViewModel) {
        this.multicamErrorViewModel = multicamErrorViewModel;
    }

    public MulticamTitleViewModel getMulticamTitle() {
        return multicamTitleViewModel;
    }

    public void setMulticamTitle(MulticamTitleViewModel multicamTitleViewModel) {
        this.multicamTitleViewModel = multicamTitleViewModel;
    }

    public MulticamViewModel getMulticam() {
        return multicamViewModel;
    }

    public void setMulticam(MulticamViewModel multicamViewModel) {
        this.multicamViewModel = multicamViewModel;
    }
}
