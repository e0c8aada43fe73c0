/*
 * Lets the user pick favourite sports from a list held in DataModel and stores the choice in Prefs
 * as a set of sport id strings. Hosted by FavoriteSportsActivity it runs the welcome flow: Skip is
 * shown, Done needs at least one pick and then finishes the activity. Anywhere else it runs the
 * menu flow: Done is enabled only while the ticks differ from what Prefs holds, and saving shows a
 * success message. Data comes from DataModel if already there, otherwise from an HTTP fetch
 * handled in onRequestComplete; setUpOtherViews then copies Prefs into each item's selected flag
 * and builds the adapter, whose toggles come back through mOnFavSportsChanged.
 */
package com.lorvolia.starsports.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvolia.starsports.adapters.FavoriteSportsListAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.FavoriteSportsObject;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.ui.FavoriteSportsActivity;
import com.lorvolia.starsports.ui.OnDrawerMenuItemSelectedListener;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.HashSet;
import java.util.Set;

public class FavoriteSportsFragment extends ListFragment implements HttpResponseProvider
{
	public static final String TAG = "FavoriteSportsFragment";
	
	private OnDrawerMenuItemSelectedListener mOnDrawerMenuItemSelectedListener; 

	
	/**
	 * Set once in onCreate; mViaMenu is always the opposite of mViaWelcomeScreen.
	 */
	private boolean mViaWelcomeScreen;
	private boolean mViaMenu;
	
	private ImageView imgLogoHeader;
	private Button btnDone;
	private Button btnSkip;
	private TextView tvDesc2;
	private TextView tvSuccess;
	
	private String mFavoriteSportsJsonUrl;
	
	private RelativeLayout mRetryView;
    private Button mRetryBtn;
	
    /**
     * Called by the adapter after a tick changes. Only menu mode reacts; in welcome mode Done
     * stays enabled once the list is set up.
     */
    FavoriteSportsListAdapter.FavSportsOnChanageListener mOnFavSportsChanged = new  FavoriteSportsListAdapter.FavSportsOnChanageListener() 
	{
       
    	@Override
        public void onFavSportsChanged() 
    	{
        	if(mViaMenu)
        	{
        		if(isFavSportsChanged())
        		{
        			btnDone.setEnabled(true);
                	// A new change hides any earlier success text so the description shows again.
                	showSaveSuccess(false);
        		}
        		else
        		{
        			btnDone.setEnabled(false);
        		}
        	}
    	}
    };
    
    OnSingleClickListener mViewClicked = new OnSingleClickListener()
	{
		public void onSingleClick(View v){
			// Any other view id is ignored.
			switch (v.getId())
			{
				case R.id.btn_fav_sports_done:
					doneClicked();
					break;
				case R.id.btn_fav_sports_skip:
					skipClicked();
					break;
			}
		}
	};
	
	/**
	 * Hides the retry panel and runs the normal load path again, which fetches only if DataModel
	 * still has no object.
	 */
	private  OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View view) 
		{
			hideRetryView();
			setUpFavSportsData();
		}
    };
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG,"onAttach");
        // The parent fragment wins over the activity. If neither implements the interface the
        // listener stays null, and onResume then skips the action bar setup.
        Fragment fragment = this.getParentFragment();
        if (fragment != null && fragment instanceof OnDrawerMenuItemSelectedListener) 
        {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) fragment;
        } 
        else if (activity != null && activity instanceof OnDrawerMenuItemSelectedListener) 
        {
            mOnDrawerMenuItemSelectedListener = (OnDrawerMenuItemSelectedListener) activity;
        } 
        else if (mOnDrawerMenuItemSelectedListener == null) 
        {
            Log.w(TAG, "onAttach: niether the parent fragment or parent activity implement OnDrawerMenuItemSelectedListener, menu selections will not be communicated to other components");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The URL is resolved once per creation and reused by every retry.
        mFavoriteSportsJsonUrl = getFavoriteSportsJsonUrl();
        mViaWelcomeScreen = (getActivity() instanceof FavoriteSportsActivity);
        mViaMenu = !mViaWelcomeScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.fragment_favorite_sports, container, false);
        initializeViews(view);
        setupViews();
        return view;
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Guard needed because getSelectedMenuItem dereferences the listener without a check.
		if (mOnDrawerMenuItemSelectedListener != null){
			 UIUtils.setActionBarProperties(getActivity(),
		    		 R.drawable.logo_header,
			    	 new ColorDrawable(Color.TRANSPARENT),
			    	 true,
			    	 true,
			    	 true,
			    	 true);
			getActivity().getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(getSelectedMenuItem().displayName));
		}
	}
	
	public MenuObject.DrawerMenuItem getSelectedMenuItem() {
		 return this.mOnDrawerMenuItemSelectedListener.getCurrentSelectedDrawerMenuItem();
	}

	
	
	private void initializeViews(View view)
	{
		imgLogoHeader = (ImageView)view.findViewById(R.id.iv_fav_sports_logo_ss);
		
		btnDone = (Button)view.findViewById(R.id.btn_fav_sports_done);
		btnSkip = (Button)view.findViewById(R.id.btn_fav_sports_skip);
		tvDesc2 = (TextView)view.findViewById(R.id.tv_fav_sports_desc2);
		tvSuccess = (TextView)view.findViewById(R.id.tv_fav_sports_save_success);
		
		mRetryView = (RelativeLayout) view.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) view.findViewById(R.id.btn_network_retry);
	}
	
	private void setupViews()
	{
		btnDone.setOnClickListener(mViewClicked);
		btnSkip.setOnClickListener(mViewClicked);
		
		mRetryBtn.setOnClickListener(mRetryBtnClick);
		
		if(mViaMenu)
		{
			// INVISIBLE rather than GONE, so the logo's space stays in the layout.
			imgLogoHeader.setVisibility(View.INVISIBLE);
		}
		
		setUpFavSportsData();
	}
	
	private void setUpFavSportsData()
	{
		// A cached object is reused, so the network is only hit when nothing has been loaded yet.
		if(getFavoriteSportsObject() != null)
		{
			setUpOtherViews();	
		}
		else
		{
			// The dialog is dismissed in onRequestComplete, whatever the outcome.
			UIUtils.showProgressDialog(getActivity());
			HttpHandler.get(mFavoriteSportsJsonUrl, Constant.FAVORITE_SPORTS_JSON, this);
		}
	}
	

	private void setUpOtherViews()
	{
		// Assumes the loaded object carries data.addtionalInfo.
		tvDesc2.setText(getFavoriteSportsObject().data.addtionalInfo.maxSportsToFollowMessage);
		btnDone.setVisibility(View.VISIBLE);
		if(mViaWelcomeScreen)
		{
			btnSkip.setVisibility(View.VISIBLE);
			btnDone.setEnabled(true);
		}
		
		showSaveSuccess(false);
		
		// Load then save rewrites Prefs with only the ids present in the list. Example: Prefs
		// {"3","9"}, list ids 3 and 5, gives flags 3 ticked and 5 unticked, then Prefs becomes
		// {"3"}.
		loadFavSports();
		saveChanges();
		
		// A new adapter is built each time the data is set up, over the same shared SportsDetail
		// array.
		setListAdapter(new FavoriteSportsListAdapter(getActivity(), getSportsList(), mOnFavSportsChanged));
	}
	
	/************************************************
	 * 		   Methods for click events              *
	 ************************************************/
	private void doneClicked()
	{
		// Only the welcome flow demands at least one sport; the menu flow may save an empty set.
		if(mViaWelcomeScreen && getFavSportsSelectedCount() == 0)
		{
			UIUtils.showAlert(getActivity(), Res.string(R.string.favorite_sports_error_min_title), Res.string(R.string.favorite_sports_error_min_message));
		}
		else
		{
			saveChanges();
			
			if(mViaWelcomeScreen)
			{
				gotoNextScreen();
			}
			else
			{
				showSaveSuccess(true);
				// Right after saving, the ticks match Prefs, so Done stays off until the next
				// change.
				btnDone.setEnabled(false);
			}
		}
	}
	
	private void skipClicked()
	{
		// Reloads the flags from Prefs first, discarding unsaved ticks in the shared objects
		// before leaving.
		loadFavSports();
		gotoNextScreen();
	}
	
	private void showSaveSuccess(boolean showSuccess)
	{
		if(showSuccess)
		{
			tvSuccess.setVisibility(View.VISIBLE);
			tvDesc2.setVisibility(View.GONE);
		}
		else
		{
			tvSuccess.setVisibility(View.GONE);
			tvDesc2.setVisibility(View.VISIBLE);
		}
	}
	
	/************************************************
	 * 			    Common Methods	                *
	 ***********************************************/
	private void gotoNextScreen()
	{
		getActivity().finish();
	}
	
	private void loadFavSports()
	{
		Set<String> favSports = Prefs.getInstance().getFavSports();
		for(FavoriteSportsObject.SportsDetail sportItem : getSportsList())
		{
			if(favSports.contains(sportItem.sportsId.toString()))
			{
				sportItem.selected = true;
			}
			else
			{
				sportItem.selected = false;
			}
		}
	}
	
	/**
	 * Builds a fresh set and passes the whole set to Prefs; unticked ids do not appear in it.
	 */
	public void saveChanges()
	{
		HashSet<String> favSports = new HashSet<String>();
		for(FavoriteSportsObject.SportsDetail sportItem : getSportsList())
		{
			if(sportItem.selected)
			{
				favSports.add(sportItem.sportsId.toString());
			}
		}
		Prefs.getInstance().setFavSports(favSports);
	}
	
	/**
	 * Stops at the first item whose tick disagrees with Prefs. Only ids in the list are checked,
	 * so a saved id missing from the list is not a change. Example: Prefs {"3"}, item 3 unticked,
	 * gives true.
	 */
	public boolean isFavSportsChanged()
	{
		boolean changed = false;
		Set<String> favSports = Prefs.getInstance().getFavSports();
		for(FavoriteSportsObject.SportsDetail sportItem : getSportsList())
		{
			if(favSports.contains(sportItem.sportsId.toString()))
			{
				if(!sportItem.selected)
				{
					changed = true;
					break;
				}
			}
			else
			{
				if(sportItem.selected)
				{
					changed = true;
					break;
				}
			}
		}
		return changed;
	}

	/***********************************************
	 * 		  Objects data related methods          *
	 ***********************************************/
	
	public  static int getFavSportsSelectedCount()
	{
		int count = 0;
		for(FavoriteSportsObject.SportsDetail item : getSportsList())
			if(item.selected)
				count++;
		return count;
	}
	
	public  static FavoriteSportsObject.SportsDetail[] getSportsList()
	{
		return getFavoriteSportsObject().data.sports;
	}
	
	public  static FavoriteSportsObject getFavoriteSportsObject()
	{
		return DataModel.getInstance().getFavoriteSportsObject();
	}
	
	
	private void showRetryView()
	{
		getListView().setVisibility(View.GONE);
    	mRetryView.setVisibility(View.VISIBLE);
    }
    
    private void hideRetryView()
    {
    	getListView().setVisibility(View.VISIBLE);
    	mRetryView.setVisibility(View.GONE);
    }
	/***********************************************
	 * 				   Network Related             *
	 ***********************************************/
	 @Override
	 public void onRequestComplete(String output,String requestedJson)
	 {
		  // Dismissed first so the dialog never outlives the request, on success or failure.
		  UIUtils.dismissProgressDialog();
		  // A null output means the request failed; the retry panel replaces the list.
		  if( output == null)
		  {
			  showRetryView();
		  }
		  else if(requestedJson.equals(Constant.FAVORITE_SPORTS_JSON))
		  {
			  try{
				  DataModel.getInstance().setFavoriteSportsObject(output);
			  }
			  catch(Exception e){
				  // A parse error is only printed; the null check below chooses between the list
				  // and retry.
				  e.printStackTrace();
			  }
			  
			  if(getFavoriteSportsObject() != null){
				  setUpOtherViews();
			  }
			  else{
				  showRetryView();
			  }
		  }
		  else
		  {
			  showRetryView();
		  }
	 }

	 private String getFavoriteSportsJsonUrl() {
		 // The URL comes from the drawer menu entry with this key.
		 return Utils.getDrawerMenuItem("SportsToFollowed").jsonUrl;
	 }
}
