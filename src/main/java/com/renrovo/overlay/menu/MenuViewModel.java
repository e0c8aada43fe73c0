/*
 * Keeps the menu items built from the store's actions that match a pattern, plus at most one
 * selected item whose action is running. A transforming collection wraps each action with its
 * registry metadata. Every collection event rebuilds the list and selects again the item whose
 * action has the same name as before. Clicking an item toggles the selection: selecting cancels
 * the previous action, passes the new one to the overlay status manager's open and runs it. The
 * selection clears itself when the running action sends a "Running" notification while isRunning
 * is false. dispose releases the collection and both subscriptions.
 */
package com.renrovo.overlay.menu;

import com.renrovo.analytics.AnalyticsPayload;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.commons.common.Iterables;
import com.renrovo.commons.interactive.ViewModel;
import com.renrovo.commons.pushengine.CollectionEvent;
import com.renrovo.commons.pushengine.IPushCollection;
import com.renrovo.commons.reactive.Func;
import com.renrovo.commons.reactive.IDisposable;
import com.renrovo.commons.reactive.Observables;
import com.renrovo.commons.reactive.Observer;
import com.renrovo.commons.reactive.Predicate;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.playback.viewmodels.TransformableCollection;

import java.util.List;
import java.util.Map;

public class MenuViewModel extends ViewModel {
	
	private List<MenuItem> items;
	private MenuItem selectedItem;
	private IPushCollection<MenuItem> collection;
	private IDisposable subscription;
	private IActionItemStore actionStore;
	private IDisposable actionSubscription;
	private ActionItem executingAction;
	private IAnalyticsEventTracker eventTracker;
	private IActionMetadataRegistry metadatas;
	private IOverlayStatusManager overlayStatusManager;

	/**
	 * Metadata is looked up by action name each time an action is wrapped, so metadatas must
	 * already be assigned when the collection transforms items.
	 */
	private Func<ActionItem, MenuItem> menuItemFromAction = new Func<ActionItem, MenuItem>() {
		@Override
		public MenuItem invoke(ActionItem obj) {
			Map<String,Object> metadata = metadatas.getAll(obj.getName()); 
			return new MenuItem(metadata, obj);
		}
	};
	
	public MenuViewModel(String actionItemsPattern, IActionItemStore actionStore, IAnalyticsEventTracker eventTracker, IActionMetadataRegistry metadatas, IOverlayStatusManager overlayStatuManager) {
		this.actionStore = actionStore;
		this.eventTracker = eventTracker;
		this.metadatas = metadatas;
		this.overlayStatusManager = overlayStatuManager;
		// The fields above are assigned before this line because the transform reads metadatas.
		collection = TransformableCollection.from(this.actionStore.getAll(actionItemsPattern)).select(this.menuItemFromAction);
		subscription = collection.subscribe(new Observer<CollectionEvent<MenuItem>>() {
			@Override
			public void onNext(CollectionEvent<MenuItem> obj) {
				refreshItemsFromCollection();
			}
		});
		// Fills items at once, so getMenuItems has a list even before any collection event
		// arrives.
		refreshItemsFromCollection();
	}
	
	public boolean canClickMenuItem(MenuItem menuItem) {
		return true;
	}
	
	public void doClickMenuItem(MenuItem menuItem) {
		// Clicks on items outside the current list are ignored. contains uses MenuItem.equals,
		// which compares actions only.
		if (this.items.contains(menuItem)) {	
			eventTracker.track(new AnalyticsPayload(new AnalyticsCoreEvents.AnalyticsDataOverlayTabClick(menuItem.getAction().getAnalyticTag(), true)));
			toggleSelectedMenuItem(menuItem);
		}
	}
	
	private void setMenuItems(List<MenuItem> newMenuItems) {
		this.items = newMenuItems;
		raisePropertyChanged("MenuItems");
	}
	
	public List<MenuItem> getMenuItems() {
		return this.items;
	}
	
	private void toggleSelectedMenuItem(MenuItem newSelectedMenuItem) {
		// This is a reference comparison. Clicking the selected instance clears the selection. Any
		// other instance goes through setSelectedMenuItem, even one with the same action name.
		if (this.selectedItem == newSelectedMenuItem)
			setSelectedMenuItem(null);
		else
			setSelectedMenuItem(newSelectedMenuItem);
	}
	
	private void setSelectedMenuItem(MenuItem item) {
		// When the new item has the same action name as the current one, only the item instance is
		// swapped and the action is neither cancelled nor restarted. This is the path a rebuild
		// takes when the selection survives.
		if (this.selectedItem != null && item != null && this.selectedItem.getAction().getName().equals(item.getAction().getName())) {
			this.selectedItem = item;
			raisePropertyChanged("SelectedMenuItem");
		}
		else {
			// Otherwise the old action is cancelled first, then the new one is recorded and
			// started. Passing null only stops the old action.
			stopSelectedAction();
			this.selectedItem = item;
			this.executingAction = this.selectedItem != null ? this.selectedItem.getAction() : null;
			startSelectedAction();
			
			raisePropertyChanged("SelectedMenuItem");
		}
	}
	
	public MenuItem getSelectedMenuItem() {
		return this.selectedItem;
	}
	
	@Override 
	public void dispose() {
		super.dispose();
		if (collection != null) {
			collection.dispose();
			collection = null;
		}
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
		if (actionSubscription != null) {
			actionSubscription.dispose();
			actionSubscription = null;
		}
		items.clear();
		items = null;
		selectedItem = null;
		actionStore = null;
		collection = null;
	}
	
	private void refreshItemsFromCollection() {
		if (collection != null) {
			// Rebuilt items are new instances, so the previous selection is found again by action
			// name. Example: if action "A" was selected and the rebuilt list still has an "A"
			// item, that item becomes selected and "A" keeps running.
			List<MenuItem> newItems = Iterables.monoFrom(collection).toList();
			MenuItem corrispectiveSelectedItem = Iterables.monoFrom(newItems).where(menuItemMatches(selectedItem)).firstOrDefault();
			
			// The list is published before the selection, so listeners of SelectedMenuItem already
			// see the new list.
			setMenuItems(newItems);
			setSelectedMenuItem(corrispectiveSelectedItem);
		}
	}
	
	private void startSelectedAction() {
		// Drops any earlier subscription, so only the current action is observed.
		if (actionSubscription != null) {
			actionSubscription.dispose();
			actionSubscription = null;
		}
		if (executingAction != null) {
			overlayStatusManager.open(executingAction);
			// The subscription is made before run, so notifications raised while the action starts
			// are seen.
			actionSubscription = Observables.from(executingAction).subscribe(new Observer<String>() {
				@Override
				public void onNext(String obj) {
					// Deselecting goes through setSelectedMenuItem(null), which also disposes this
					// subscription and cancels the action.
					if (executingAction != null && obj.equals("Running") && executingAction.isRunning() == false) {
						setSelectedMenuItem(null);
					}
				}
			});
			executingAction.run();
		}
	}
	
	private void stopSelectedAction() {
		if (executingAction != null) {
			if (actionSubscription != null) {
				actionSubscription.dispose();
				actionSubscription = null;
			}
			executingAction.cancel();
		}
	}
	
	/**
	 * Matches by action name and is null-safe. A null oldItem matches nothing, so a refresh with
	 * no selection keeps none.
	 */
	private Predicate<MenuItem> menuItemMatches(final MenuItem oldItem) {
        return new Predicate<MenuItem>() {
			@Override
			public Boolean invoke(MenuItem obj) {
				return obj != null && oldItem!=null && obj.getAction().getName().equals(oldItem.getAction().getName());
			}
		};
	}
}
