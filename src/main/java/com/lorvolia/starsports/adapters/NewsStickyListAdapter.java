/*
 * Feeds a sticky-header list of news items. Each row shows a subheadline and, when a URL is
 * present, an image loaded asynchronously, and rows are grouped under date headers. Grouping comes
 * from one header id per row in mHeaderIndices, and the header text comes from a SparseArray
 * looked up by the position passed in. Both are read by row position, so they must line up with
 * the news list, and updateNewsList replaces all three together. On tablets the stored selected
 * position is also drawn with a highlight background.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvolia.starsports.model.NewsObject.NewsItem;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NewsStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public static final String TAG = "NewsStickyListAdapter";

    private Context mContext;
    private ArrayList<NewsItem> mNewsList;
    /**
     * Holds a header id for each row; rows with the same value are grouped under one sticky
     * header.
     */
    private ArrayList<Integer> mHeaderIndices;
    private int selectedItemPosition;
    /**
     * Maps a position to its header label; a position with no entry gives null, which the TextView
     * shows as empty text.
     */
    private SparseArray<String> mNewsTimeSectionHeader;
    private DisplayImageOptions mDisplayImageOptions;

    public NewsStickyListAdapter(Context context, ArrayList<NewsItem> newsList, SparseArray<String> newsSectionHeader, ArrayList<Integer> headerIndices){
        this.mContext = context;
        this.mNewsList = newsList;
        this.mNewsTimeSectionHeader = newsSectionHeader;
        this.mHeaderIndices = headerIndices;
        this.mDisplayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // mHeaderIndices needs at least getCount() entries, or ArrayList.get throws for the later
        // rows.
        return mHeaderIndices.get(position);
    }

    public void selectItem(int position){
        // Only stores the position; the highlight moves when rows are next bound.
        this.selectedItemPosition = position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_news_header, null);
            holder.newsDate = (TextView) convertView.findViewById(R.id.tv_news_header_left);
            convertView.setTag(holder);
        } else{
            holder = (HeaderViewHolder)convertView.getTag();
        }

        // The header text is cleared and hidden, then set and shown again, so a missing label
        // leaves a visible but empty header.
        resetHeaderView(holder);
        holder.newsDate.setText(mNewsTimeSectionHeader.get(position));
        holder.newsDate.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_news, null);
            holder.tvNewsHeadLines = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.imgNews = (ImageView) convertView.findViewById(R.id.img_news);
            convertView.setTag(holder);
        } else{
            holder = (NewsViewHolder)convertView.getTag();
        }
        // The reset clears both the image resource and the bitmap and hides the image, so a
        // recycled row whose item has no URL shows no leftover picture.
        resetChildView(holder);
        final int currentIndex = position;
        holder.tvNewsHeadLines.setText(mNewsList.get(currentIndex).SubHeadLine);
        // The image is shown only for a URL that is not empty or NA; otherwise it stays hidden
        // from the reset.
        if (!Utils.isEmptyOrNA(mNewsList.get(currentIndex).ContentImageUrl)) {
            holder.imgNews.setVisibility(View.VISIBLE);
            // The final holder is captured so the callbacks write to this row's ImageView: the
            // placeholder shows while loading, on failure, or when the load completes with a null
            // bitmap, and a cancel leaves whatever is already shown.
            ImageLoader.getInstance().displayImage(mNewsList.get(currentIndex).ContentImageUrl, holder.imgNews, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.imgNews.setImageResource(R.drawable.placeholder_videos);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.imgNews.setImageResource(R.drawable.placeholder_videos);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        holder.imgNews.setImageBitmap(loadedImage);
                    } else {
                        holder.imgNews.setImageResource(R.drawable.placeholder_videos);
                    }
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

        // Only on tablets, and only for the stored position; every other row is set transparent so
        // a recycled row loses an old highlight.
        if (UIUtils.isTablet && currentIndex == selectedItemPosition) {
            convertView.setBackgroundResource(R.drawable.bg_menu_cell);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    class NewsViewHolder {
        TextView tvNewsHeadLines;
        ImageView imgNews;
    }

    class HeaderViewHolder {
        TextView newsDate;
    }

    private void resetHeaderView(HeaderViewHolder holder){
        holder.newsDate.setText("");
        holder.newsDate.setVisibility(View.GONE);
    }

    private void resetChildView(NewsViewHolder holder){
        holder.tvNewsHeadLines.setText("");
        holder.imgNews.setImageResource(0);
        holder.imgNews.setImageBitmap(null);
        holder.imgNews.setVisibility(View.GONE);
    }

    /**
     * Replaces all three references at once so they stay aligned by position, then notifies the
     * list to re-query the count, header ids and rows.
     */
    public void updateNewsList(ArrayList<NewsItem> newsList, SparseArray<String> newsSectionHeader, ArrayList<Integer> headerIndices) {
        this.mNewsList = newsList;
        this.mNewsTimeSectionHeader = newsSectionHeader;
        this.mHeaderIndices = headerIndices;
        notifyDataSetChanged();
    }
}
