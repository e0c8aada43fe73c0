/*
 * Paints a row of timeline markers inside its bounds, each centred vertically and placed
 * horizontally at its position times the bounds width. On the first draw after construction or
 * after a bounds change, the optional skip strategy thins the marker list, and the result is kept
 * until onBoundsChange clears it. A marker is either a drawable resource, reused across
 * consecutive markers with the same id, or a layout inflated once per id. A layout marker is
 * filled in by the marker's creator and rendered to a new bitmap on every draw.
 */
package com.renrovo.timeline.drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.timeline.interfaces.ISkipStrategy;
import com.renrovo.timeline.models.TimelineMarker;

import java.util.HashMap;
import java.util.List;

public class TimelineMarkersDrawable extends Drawable {
    private List<TimelineMarker> collection;
    private Resources resources;

    /**
     * The markers actually drawn. Null means the list is recomputed from collection on the next
     * draw.
     */
    private List<TimelineMarker> skippedCollection;
    private ISkipStrategy<TimelineMarker> skipStrategy;

    /**
     * Holds one inflated view per layout id, shared by every view marker with that id; the creator
     * overwrites its contents before each render.
     */
    private HashMap<Integer, View> dictionaryViews = new HashMap<Integer, View>();

    /**
     * Used only to inflate view markers, so those need the four-argument constructor; the
     * two-argument one leaves this null.
     */
    private Context context;

    private int width;

    public TimelineMarkersDrawable(List<TimelineMarker> collection, Resources resources) {
        this.collection = collection;
        this.resources = resources;
    }

    public TimelineMarkersDrawable(List<TimelineMarker> collection, Resources resources, ISkipStrategy<TimelineMarker> skipLogic, Context  context) {
        this(collection, resources);

        this.skipStrategy = skipLogic;
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();

        // Recorded before the early return, so getWidth follows the latest bounds even when
        // nothing is drawn.
        setWidth(r.width());

        if (r.width() <= 0 || r.height() <= 0 || collection == null)
            return;

        // The strategy is given the bounds, so its result holds only for these bounds. Without a
        // strategy the caller's list itself is used, so later changes to it appear on the next
        // draw.
        if (skippedCollection == null) {
            if (skipStrategy != null)
                skippedCollection = com.renrovo.commons.common.Iterables.monoFrom(skipStrategy.skipItemsFrom(collection, r)).toList();
            else
                skippedCollection = collection;
        }

        if (skippedCollection == null)
            return;


        canvas.drawColor(Color.TRANSPARENT);

        // lastMarker, lastMarkerResourceId, w and h carry over between iterations, so consecutive
        // markers with the same resource id share one drawable and size. For ids A, A, B only two
        // drawables are loaded.
        Drawable lastMarker = null;
        final Rect drawRect = new Rect();
        int lastMarkerResourceId = 0;
        int w = 0;
        int h = 0;

        for (TimelineMarker m : skippedCollection) {
            // View markers are always rebuilt, because each bitmap depends on that marker's own
            // data.
            if (m.getImageResource() != lastMarkerResourceId || m.isView()) {
                if (lastMarker != null) {
                    lastMarker = null;
                }// free the cached drawable because we have another one to use

                lastMarkerResourceId = m.getImageResource();

                try {
                    if(!m.isView()) {
                        lastMarker = resources.getDrawable(lastMarkerResourceId);
                    }else{
                        View viewToCreate = null;
                        // Inflated with no parent, and only on first use of this layout id.
                        if(!dictionaryViews.containsKey(lastMarkerResourceId)) {
                            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            dictionaryViews.put(lastMarkerResourceId, vi.inflate(lastMarkerResourceId, null));
                        }

                        if(m.getClassCreator() != null)
                            viewToCreate = m.getClassCreator().createView(dictionaryViews.get(lastMarkerResourceId), m);

                        // If there is no creator or it returns null, lastMarker stays null and
                        // nothing is drawn for this marker.
                        if(viewToCreate != null){
                            Bitmap b = loadBitmapFromView(viewToCreate);
                            lastMarker = new BitmapDrawable(resources, b);
                        }
                        // With no creator, or a creator that returns null, the marker is skipped
                        // before sizing.
                        if (lastMarker == null) continue;
                    }


                    w = lastMarker.getIntrinsicWidth();
                    h = lastMarker.getIntrinsicHeight();

                    // A non-positive intrinsic size, as from a drawable with no natural size,
                    // falls back to the bounds height for both sides; with a height of 40 the
                    // marker becomes 40 by 40.
                    if (h <= 0) h = r.height();
                    if (w <= 0) w = r.height();
                }
                catch (Resources.NotFoundException e) {
                    lastMarker = null;
                    w = 0;
                    h = 0;
                }
            }

            if (lastMarker == null) continue;

            // Centres vertically: a height of 40 and h of 20 give t = 10. A marker taller than the
            // bounds gets a negative t.
            final int t = (r.height() - h) / 2;
            // Position is a fraction of the width, and the marker is centred on it: width 300,
            // position 0.5 and w 20 give 150 - 10 = 140. w / 2 is integer division and the cast
            // truncates. Coordinates start at 0,0, not at the bounds' left and top.
            final int l = (int) (m.getPosition() * r.width() - w / 2);

            drawRect.set(l, t, l + w, t + h);

            lastMarker.setBounds(drawRect);
            lastMarker.draw(canvas);
        }

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Clears the filtered list because the skip strategy's choice depends on the bounds; the
        // next draw recomputes it.
        super.onBoundsChange(bounds);

        // we invalidate last filtered set of markers
        skippedCollection = null;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    private void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
        }
    }

    /**
     * The width seen by the most recent draw, or 0 before the first one.
     */
    public int getWidth () {
        return width;
    }

    /**
     * Measures the view, lays it out at the origin and draws it into a new ARGB_8888 bitmap of its
     * measured size. Each call allocates a bitmap, and Bitmap.createBitmap throws if either
     * measured size is 0.
     */
    public static Bitmap loadBitmapFromView(View v) {
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap b = Bitmap.createBitmap( v.getMeasuredWidth(),v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);

        return b;
    }

}
