/*
 * Writes a marker's start game time into the text view of that marker's inflated layout.
 * TimelineMarkersDrawable calls createView with the view it has cached for the layout id, then
 * renders the returned view to a bitmap.
 */
package com.renrovo.timeline.drawables;

import android.view.View;
import android.widget.TextView;

import com.renrovo.data.ImageResolver;
import com.renrovo.timeline.models.TimelineMarker;

public class TextTickTallCreator implements IViewRendererFromTimelineMarker {

    private ImageResolver imageResolver;

    public TextTickTallCreator(ImageResolver imageResolver) {
        this.imageResolver = imageResolver;
    }

    @Override
    public View createView(View item, TimelineMarker iconData) {
        // The view id comes from imageResolver for "textTickTall", and the cast assumes that view
        // is a TextView.
        TextView textView = (TextView) item.findViewById(imageResolver.findImages("textTickTall"));

        // An empty time still sets "", which clears text a previous marker left in the shared
        // view. A null start time throws here.
        if (!iconData.getStartGameTime().equals("")) {
            textView.setText(iconData.getStartGameTime());
        }
        else {
            textView.setText("");
        }

        return item;
    }

}
