/*
 * Base ArrayAdapter that inflates one layout per row and binds each row through a view holder type
 * named as the subclass's second type argument. On the first inflation of a row, the holder class
 * is created by reflection, given the row view through initializeViews and stored as the view's
 * tag. Every bind then passes that holder, the item and the position to the subclass's drawView.
 */
package com.lorvolia.starsports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorvolia.starsports.utils.UIUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;

public abstract class GenericArrayAdapter<Model, ViewHolder extends UIUtils.GenericViewHolder> extends
        ArrayAdapter<Model> {

    private LayoutInflater mInflater;
    private int mLayoutResourceId;
    private Class<ViewHolder> mViewHolderClass;

    @SuppressWarnings("unchecked")
    public GenericArrayAdapter(Context context, int layoutResourceId, Model[] objects) {
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // this adapter throws UnsupportedOperationException.
        this(context, layoutResourceId, Arrays.asList(objects));
    }

    @SuppressWarnings("unchecked")
    public GenericArrayAdapter(Context context, int layoutResourceId, List<Model> objects) {
        // Resource 0 is passed to the parent because getView is overridden and inflates
        // mLayoutResourceId itself.
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mLayoutResourceId = layoutResourceId;
        // Requires the runtime class to extend GenericArrayAdapter directly with concrete type
        // arguments; for class X extends GenericArrayAdapter<Foo, FooHolder>, index 1 resolves to
        // FooHolder.
        mViewHolderClass = getViewHolderClass();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResourceId, parent, false);
            try {
                // The holder class needs an accessible no-argument constructor; on any failure the
                // trace is printed, vh stays null, and that null is tagged and later passed to
                // drawView.
                vh = mViewHolderClass.newInstance();
                vh.initializeViews(convertView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        drawView(vh, getItem(position), position);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private Class<ViewHolder> getViewHolderClass() {
        return (Class<ViewHolder>)
                ((ParameterizedType) getClass().getGenericSuperclass())
                        .getActualTypeArguments()[1];
    }

    /**
     * Subclasses fill the holder's views from the item; it is called for every row bind, both new
     * and recycled rows.
     */
    public abstract void drawView(ViewHolder vh, Model item, int position);
}
