/*
 * Adapts the video lists held by the DataModel singleton into thumbnail rows, one of four sources
 * chosen by the screen type given at construction. Nothing is cached here: getCount and
 * getVideoItem read the current model objects on every call. The home and trending data are copied
 * into VideoItem objects, so getView and the click handler work on a single shape. getView fills
 * recycled rows through a view holder and attaches a click listener. The click handler checks the
 * network, pushes a GTM click event, and then either plays the video directly or goes through the
 * in-app flow, depending on the sport's subscription ids.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.HomeVideosObject;
import com.lorvolia.starsports.model.OtherSportsVideosObject;
import com.lorvolia.starsports.model.PopularVideosObject;
import com.lorvolia.starsports.model.PopularVideosObject.PopularVideosData;
import com.lorvolia.starsports.model.VideosObject;
import com.lorvolia.starsports.model.VideosObject.Images;
import com.lorvolia.starsports.model.VideosObject.VideoItem;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

/**
 * Only the four screen type constants tested below give rows; any other screen type leaves
 * getCount at zero.
 */
public class VideosAdapter extends BaseAdapter {

	private Context mContext;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Compared case-insensitively against the Constant screen types in getCount, getVideoItem,
	 * getView and the click handler.
	 */
	private String mScreenType = "";
	/**
	 * Key passed to DataModel to select which home videos object is listed.
	 */
	private String mCategoryType = "";
	/**
	 * Tour id sent to GTM and the player for the MC screen type only; the home and trending types
	 * take the tour id from each item instead.
	 */
	private String mTourId = "";
	/**
	 * Index into the other-sports Data array that picks which slot's Items this adapter lists.
	 */
	private int mPosition = 0;

	public VideosAdapter(Context context, String screenType, String categoryType, String tourId, int slotPosition) {

		mContext = context;
		mScreenType = screenType;
		mCategoryType = categoryType;
		mTourId = tourId;
		mPosition = slotPosition;

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and EXACTLY scales each
		// bitmap to the target view's size. The placeholder shows while a thumbnail loads.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_videos)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		// Any exception while walking the model, such as a null object or mPosition outside the
		// other-sports Data array, is caught below and leaves size at 0.
		int size = 0;

		try {
			if (mScreenType.equalsIgnoreCase(Constant.TYPE_MC_VIDEOS)) {
				size = getVideosObject().Videos.Data.Items.length;
			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_HOME_VIDEOS)) {
				size = getHomeVideosObject().FeedContainer.Data.length;
			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_OTHER_SPORTS_VIDEOS)) {
				size = getOtherSportsVideosObject().Videos.Data[mPosition].Items.length;
			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_TRENDING_VIDEOS)) {
				size = getPopularVideosObject().popularVideos.length;
			}
			
		} catch (Exception e) {
			// Missing data means an empty list.
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Uses the same screen type branches as getCount, so each position below the count maps to one
	 * item. MC and other-sports items are returned as stored in the model, while home and trending
	 * items are freshly built copies.
	 */
	private VideoItem getVideoItem(int position) {

		if (mScreenType.equalsIgnoreCase(Constant.TYPE_MC_VIDEOS)) {
			return getVideosObject().Videos.Data.Items[position];
		} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_HOME_VIDEOS)) {
			return getHomeVideoItem(position);
		} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_OTHER_SPORTS_VIDEOS)) {
			return getOtherSportsVideosObject().Videos.Data[mPosition].Items[position];
		} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_TRENDING_VIDEOS)) {
			return getPopularVideoItem(position);
		}

		return null;
	}

	/**
	 * Each field is mapped by hand. The single TourId goes to both TrendingVideoTourId and
	 * HomeVideosTourId, and TourName becomes ButtonText, which getView shows as the type label.
	 */
	private VideoItem getHomeVideoItem(int position) {
		VideoItem videoItem = new VideoItem();

		com.lorvolia.starsports.model.HomeVideosObject.Data data = getHomeVideosObject().FeedContainer.Data[position];
		videoItem.TrendingVideoTourId = data.TourId; 
		videoItem.ID = data.VideoId;
		videoItem.ChannelId = data.ChannelId;
		videoItem.SportName = data.SportName; 
		videoItem.Title = data.Title;
		videoItem.ContentType = data.KindID;
		videoItem.Duration = data.Duration;
		videoItem.ButtonText = data.TourName;
		videoItem.ButtonColor = data.ButtonColor;
		videoItem.HomeVideosTourId = data.TourId;
		
		// Images are copied entry by entry into a new array. An item with three images gives a
		// three-element array, and getView then shows the one at index 1.
		int length = data.Images.length;
		Images[] images = new Images[length];
		for(int index = 0; index < length; index++) {
			Images image = new Images();
			image.Type = data.Images[index].Type;
			image.Url = data.Images[index].Url;
			image.Size = data.Images[index].Size;
			images[index] = image;
		}
		
		videoItem.Images = images;
		return videoItem;
	}
	
	/**
	 * Trending data carries no channel id, button text or button color, so those fields stay
	 * unset. These items play directly on click, and getView never shows their type label.
	 */
	private VideoItem getPopularVideoItem(int position) {
		VideoItem videoItem = new VideoItem();

		PopularVideosData data = getPopularVideosObject().popularVideos[position];
		videoItem.TrendingVideoTourId = data.tourId;
		videoItem.ID = data.newsId;
		videoItem.SportName = data.sportName; 
		videoItem.Title = data.newsTitle;
		videoItem.ContentType = data.kindId;
		videoItem.Duration = data.newsDuration;
		
		// A one-element array with only Url set, so getView takes the single-image branch and
		// loads index 0.
		Images[] images = new Images[1];
		Images image = new Images();
		image.Url = data.imagePath;
		images[0] = image;
		
		videoItem.Images = images;
		return videoItem;
	}

	private VideosObject getVideosObject() {
		return DataModel.getInstance().getVideosObject();
	}

	private HomeVideosObject getHomeVideosObject() {
		return DataModel.getInstance().getHomeVideosObject(mCategoryType);
	}

	private OtherSportsVideosObject getOtherSportsVideosObject() {
		return DataModel.getInstance().getOtherSportsVideosObject();
	}
	
	private PopularVideosObject getPopularVideosObject() {
		return DataModel.getInstance().getPopularVideosObject();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// getVideoItem builds a new object for home and trending rows on every call, and the click
		// listener below keeps that exact instance.
		final VideoItem videoItem = getVideoItem(position);

		VideoViewHolder holder = null;
		// A new row is inflated only when no recycled view is given. Otherwise the holder stored
		// in the tag gives the child views without repeated findViewById calls.
		if (convertView == null) {

			// View Holder creating. Store Row views references.
			holder = new VideoViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false with the parent applies the row layout parameters without attaching
			// the row, since the list attaches it itself.
			convertView = inflater.inflate(R.layout.item_video, parent, false);

			holder.videoType = (TextViewLight) convertView.findViewById(R.id.tv_video_type);
			holder.videoDuration = (TextViewLight) convertView.findViewById(R.id.tv_video_duration);
			holder.videoDescription = (TextViewLight) convertView.findViewById(R.id.tv_video_description);
			holder.videoThumbnail = (ImageView) convertView.findViewById(R.id.img_video_thumbnail);

			// Store View Holder reference in tag of Convert View.
			convertView.setTag(holder);
			
		} else {

			// Get View Holder reference.
			holder = (VideoViewHolder) convertView.getTag();
		}

		// Reset Row View.
		resetVideoRowView(holder);
		
		// Display image in ImageView using Universal Image Loader Library.
		if (videoItem.Images != null && videoItem.Images.length > 1) {
			ImageLoader.getInstance().displayImage(videoItem.Images[1].Url, holder.videoThumbnail, mDisplayImageOptions);
		
		} else if (videoItem.Images != null && videoItem.Images.length == 1) {
			ImageLoader.getInstance().displayImage(videoItem.Images[0].Url, holder.videoThumbnail, mDisplayImageOptions);
		}
		
		// Set video details.
		if (!Utils.isEmptyOrNA(videoItem.ButtonText) 
				&& (mScreenType.equalsIgnoreCase(Constant.TYPE_MC_VIDEOS) 
				|| mScreenType.equalsIgnoreCase(Constant.TYPE_HOME_VIDEOS))) {
			holder.videoType.setVisibility(View.VISIBLE);
			holder.videoType.setText(videoItem.ButtonText);	

			// Set ButtonColor.
			setVideoTypeBtnColor(videoItem.ButtonColor, holder.videoType);
		}

		holder.videoDescription.setText(videoItem.Title);
		
		// Duration is shown or hidden in both branches, so a recycled row never keeps the previous
		// item's visibility.
		if (!Utils.isEmpty(videoItem.Duration)) {
			holder.videoDuration.setVisibility(View.VISIBLE);
			holder.videoDuration.setText(videoItem.Duration);
			
		} else {
			holder.videoDuration.setVisibility(View.GONE);
		}
		
		// Row click event.
		convertView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				setOnVideoClickEvent(videoItem, position);
			}
		});
		
		return convertView;
	}

	/**
	 * Sets the button color according to video type.
	 */
	private void setVideoTypeBtnColor(String buttonColor, TextViewLight tvVideoType) {
		// Reassigning the resource makes getBackground return the shape from bg_videos_type, which
		// the GradientDrawable cast relies on.
		tvVideoType.setBackgroundResource(R.drawable.bg_videos_type);

		GradientDrawable gradientDrawable = (GradientDrawable) tvVideoType.getBackground();
		// Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
		// for text it cannot parse.
		gradientDrawable.setColor(Color.parseColor(buttonColor));
	}
	
	/**
	 * Handles the video row click event.
	 */
	private void setOnVideoClickEvent(VideoItem videoItem, Integer position) {

		// checks, device is connected to network or not.
		if (Network.isConnected(mContext)) {
			
			// MC routing uses the adapter's tour id. Football, Cricket and Kabaddi each check
			// their own subscription id list, matched case-insensitively. A sport outside these
			// three gets the GTM push but starts no playback.
			if (mScreenType.equalsIgnoreCase(Constant.TYPE_MC_VIDEOS)) {
				
				// GTM Data push.
				setVideoClickGTMEvent(videoItem.Title, videoItem.SportName, position.toString(), mTourId, "");

				// Checks, video should be played through in-app flow or diva without authentication,
				// according to sport and tour id.
				if (videoItem.SportName.equalsIgnoreCase("Football")) {

					// If the video's content type is in the subscription ids of the Football league,
					// the video is played through the in-app flow, otherwise directly in DIVA.
					if (Utils.getSubscriptionIdsForFootballLeague(mTourId).contains(videoItem.ContentType)) {
						// Content types in the subscription list go through the in-app flow, which
						// also needs the channel id. All others go to playVideo.
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, mTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								mTourId, videoItem.SportName);
					}
				} else if (videoItem.SportName.equalsIgnoreCase("Cricket")) {

					if (Utils.getSubscriptionIdsForCricketTour(mTourId).contains(videoItem.ContentType)) { 
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, mTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								mTourId, videoItem.SportName);
					}
				} else if (videoItem.SportName.equalsIgnoreCase("Kabaddi")) {

					if (Utils.getSubscriptionIdsForKabaddiLeague(mTourId).contains(videoItem.ContentType)) { 
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, mTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								mTourId, videoItem.SportName);
					}
				}
				
			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_OTHER_SPORTS_VIDEOS)) {

				// GTM Data push.
				setVideoClickGTMEvent(videoItem.Title, videoItem.SportName, position.toString(), "", "");

				// Checks, video should be played through in-app flow or diva without authentication,
				// according to sport.
				if (Utils.getSubscriptionIdsForOtherSport(videoItem.SportName).contains(videoItem.ContentType)) {
					DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, "", 
							videoItem.SportName, videoItem.ContentType);
				} else {
					DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, "", 
							videoItem.SportName);
				}

			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_TRENDING_VIDEOS)) {

				// GTM Data push.
				setVideoClickGTMEvent(videoItem.Title, videoItem.SportName, position.toString(), videoItem.TrendingVideoTourId, "");

				DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, videoItem.TrendingVideoTourId, 
						videoItem.SportName);
			
			} else if (mScreenType.equalsIgnoreCase(Constant.TYPE_HOME_VIDEOS)) {
				
				// GTM Data push.
				setVideoClickGTMEvent(videoItem.Title, videoItem.SportName, position.toString(), videoItem.HomeVideosTourId, "");

				// Checks, video should be played through in-app flow or diva without authentication,
				// according to sport and tour id.
				if (videoItem.SportName.equalsIgnoreCase("Football")) {

					// If the video's content type is in the subscription ids of the Football league,
					// the video is played through the in-app flow, otherwise directly in DIVA.
					if (Utils.getSubscriptionIdsForFootballLeague(videoItem.HomeVideosTourId).contains(videoItem.ContentType)) {
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, videoItem.HomeVideosTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								videoItem.HomeVideosTourId, videoItem.SportName);
					}
				} else if (videoItem.SportName.equalsIgnoreCase("Cricket")) {

					if (Utils.getSubscriptionIdsForCricketTour(videoItem.HomeVideosTourId).contains(videoItem.ContentType)) {
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, videoItem.HomeVideosTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								videoItem.HomeVideosTourId, videoItem.SportName);
					}
				} else if (videoItem.SportName.equalsIgnoreCase("Kabaddi")) {

					if (Utils.getSubscriptionIdsForKabaddiLeague(videoItem.HomeVideosTourId).contains(videoItem.ContentType)) {
						DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, videoItem.HomeVideosTourId, 
								videoItem.SportName, videoItem.ContentType);
					} else {
						DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
								videoItem.HomeVideosTourId, videoItem.SportName);
					}
				} else if (Utils.getSubscriptionIdsForOtherSport(videoItem.SportName).contains(videoItem.ContentType)) {
					DivaPlayer.playVideoThroughInAppFlowHandler(mContext, videoItem.ID, videoItem.ChannelId, videoItem.HomeVideosTourId, 
							videoItem.SportName, videoItem.ContentType);
				} else {
					DivaPlayer.playVideo(mContext, videoItem.ID, videoItem.ContentType, 
							videoItem.HomeVideosTourId, videoItem.SportName);
				}
			}
			
		} else {
			UIUtils.showNoNetworkDialog(mContext);
		}
	}

	/**
	 * Resets the video row view before it is reused.
	 */
	private void resetVideoRowView(VideoViewHolder videoViewSolder) {
		videoViewSolder.videoType.setText("");
		videoViewSolder.videoDuration.setText("");
		videoViewSolder.videoDescription.setText("");
		
		videoViewSolder.videoType.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the GTM Event for Videos Listing Page.
	 */
	private void setVideoClickGTMEvent(String videoTitle, String sportName, String position, String tourId, String matchId) {
		// The position argument is the zero-based adapter position. The label joins tour id, a
		// space, match id and title: with tour "12", empty match id and title "Final" it reads "12
		// Final". Every caller passes an empty match id.
		GTM.pushClickEvent(mContext, 
				Res.string(R.string.gtm_event_videos_listing), 
				sportName, 
				Res.string(R.string.gtm_category_video_click), 
				position, 
				tourId + " " + matchId + videoTitle, 
				sportName + " | " + videoTitle, 
				tourId, 
				matchId, 
				sportName + " | " + videoTitle);
	}
	
	/**
	 * Caches the row's child views and is stored in the row's tag, so a recycled row skips the
	 * lookups.
	 */
	class VideoViewHolder {
		TextViewLight videoType;
		TextViewLight videoDuration;
		TextViewLight videoDescription;
		ImageView videoThumbnail;
	}
}
