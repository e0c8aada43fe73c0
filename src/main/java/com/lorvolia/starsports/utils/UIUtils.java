/*
 * Gathers static UI helpers used across screens. The tablet flag is read once, when the class
 * loads, and the sizing helpers branch on it. There is one shared progress dialog, so showing one
 * first dismisses any other. The dialog helpers skip a missing or finishing activity, because a
 * dialog needs a live window. The styling helpers build GradientDrawable backgrounds and text
 * spans in code from colour resources, and GenericViewHolder binds row views by matching field
 * names to R.id names through reflection.
 */
package com.lorvolia.starsports.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;
import com.lorvolia.starsports.views.TypefaceSingleton;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

/**
 * Shared UI helpers: device kind, dialogs, action bar, tab strip and pull-to-refresh set-up,
 * fonts and the small styled views (score, ball circles, badges).
 */
public class UIUtils {

    private static final String TAG = "UIUtils";

    /** From the bool resource is_tablet, which the tablet resource folders set. */
    public static boolean isTablet = Res.bool(R.bool.is_tablet);
    /**
     * Computed once, when the class loads; this needs the Application object to exist already, as
     * Res does, and the value does not follow later configuration changes.
     */
    public static boolean isPhone = !isTablet;

    /** The one progress dialog shown at a time. */
    private static ProgressDialog sProgressDialog;

    // ==== Dialogs ====

    public static void showAlert(Context context, String title, String message) {
        // Passes 0 for the icon, the value the full overload treats as no icon.
        showAlert(context, title, message, 0);
    }

    public static void showAlert(Context context, String title, String message, int iconRes) {
        showAlert(context, title, message, iconRes, null, null, null);
    }

    /**
     * @param iconRes        0 for no icon.
     * @param positiveText   the button text; null for the default "OK" text.
     * @param positiveListener may be null: the button then only closes the dialog.
     * @param cancelListener called when the dialog is cancelled (back key); may be null.
     */
    public static void showAlert(Context context, String title, String message, int iconRes, String positiveText,
                                 DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnCancelListener cancelListener) {
        // Returns without showing anything for a null context or a finishing activity, since a
        // dialog cannot be shown on a window that is going away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // The positive button is always added; with a null listener it still closes the dialog.
        builder.setPositiveButton(positiveText != null ? positiveText : Res.string(R.string.ok_txt), positiveListener);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        builder.show();
    }

    public static void showNoNetworkDialog(Context context) {
        showAlert(context, Res.string(R.string.network_txt), Res.string(R.string.networkErrorMsg), R.drawable.ic_no_network);
    }

    public static void showProgressDialog(Activity activity) {
        // The previous dialog is dismissed before the activity check, so even a call with a
        // finishing activity removes any dialog already showing.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setIndeterminate(true);
        // Not cancelable, so it stays until dismissProgressDialog is called; a screen that never
        // calls it keeps the spinner.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            try {
                if (sProgressDialog.isShowing()) {
                    sProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window of the dialog's activity is already gone.
                Log.w(TAG, "dismissProgressDialog: " + e.getMessage());
            }
            // Cleared in every case, so the static field no longer keeps the dead dialog, or its
            // activity, reachable.
            sProgressDialog = null;
        }
    }

    // ==== Action bar ====

    /**
     * @param logoRes 0 for no logo.
     */
    public static void setActionBarProperties(Activity activity, int logoRes, Drawable background,
                                              boolean displayShowHome, boolean displayHomeAsUp,
                                              boolean homeButtonEnabled, boolean displayShowTitle) {
        // getActionBar returns null when the theme has no action bar, and nothing is changed then.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }
        // A logo is used only when a resource is given; 0 turns logo use off, so a logo set
        // earlier stops showing.
        if (logoRes != 0) {
            actionBar.setLogo(logoRes);
            actionBar.setDisplayUseLogoEnabled(true);
        } else {
            actionBar.setDisplayUseLogoEnabled(false);
        }
        actionBar.setBackgroundDrawable(background);
        actionBar.setDisplayShowHomeEnabled(displayShowHome);
        actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
        actionBar.setHomeButtonEnabled(homeButtonEnabled);
        actionBar.setDisplayShowTitleEnabled(displayShowTitle);
    }

    /**
     * The title in the app's regular font.
     */
    public static CharSequence getCustomFontStyleTitle(String title) {
        SpannableString styledTitle = new SpannableString(title == null ? "" : title);
        // The span covers the whole text, so every character gets the font.
        styledTitle.setSpan(new TypefaceSpan(TypefaceSingleton.getInstance().getProximaNovalRegularFont()), 0,
                styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledTitle;
    }

    /**
     * Swaps the Paint typeface, so a title can use the app font wherever only a CharSequence is
     * accepted, such as an action bar title.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        TypefaceSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        /**
         * MetricAffectingSpan calls updateMeasureState while measuring and updateDrawState while
         * drawing; both set the same font, so measured widths match the drawn glyphs.
         */
        @Override
        public void updateMeasureState(TextPaint textPaint) {
            apply(textPaint);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            apply(textPaint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(mTypeface);
            // The flag is or-ed in, so the other flags on the paint stay set.
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    // ==== Tabs ====

    public static void setPagerSlidingTabStripProperties(Activity activity, PagerSlidingTabStrip tabStrip) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        tabStrip.setIndicatorColor(Res.color(R.color.tory_blue));
        // Sizes are given in dp and sp and converted to pixels for this screen. At density 2.0 the
        // indicator is 6 px, and a 14 sp phone label is 28 px when the font scale is 1.
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics));
        tabStrip.setUnderlineColor(Res.color(R.color.white_15_alpha));
        tabStrip.setTextColor(Res.color(R.color.white_50_alpha));
        tabStrip.setSelectedTextColor(Res.color(R.color.white));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, isTablet ? 16 : 14, metrics));
        tabStrip.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
    }

    /**
     * Shows page position in the pager, if it is not shown yet, and gives its tab the selected
     * colour.
     */
    public static void setHighlightedTabColor(Activity activity, int position, ViewPager viewPager,
                                              PagerSlidingTabStrip tabStrip) {
        // The position is checked against the adapter's count first, and the pager moves only when
        // it shows another page, so calling this from a page listener does not set the same page
        // again. The tab strip is updated in every case.
        if (viewPager.getAdapter() != null && position >= 0 && position < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != position) {
            // false moves to the page without the scroll animation.
            viewPager.setCurrentItem(position, false);
        }
        tabStrip.setSelectedTab(position);
    }

    // ==== Pull to refresh ====

    public static Options getPullToRefreshOptions(Activity activity) {
        return Options.create().scrollDistance(0.3f).build();
    }

    /**
     * Tells the pull-to-refresh layout when a StickyListHeadersListView is scrolled to its top.
     */
    public static class StickyListViewDelegate implements ViewDelegate {

        @Override
        public boolean isReadyForPull(View view, float x, float y) {
            // The sticky-header view wraps a plain ListView, and it is that list's positions and
            // children that are tested.
            ListView listView = ((StickyListHeadersListView) view).getWrappedList();
            if (listView.getCount() == 0 || listView.getChildCount() == 0) {
                // An empty list, or one with no child views laid out yet, counts as at the top, so
                // the pull can start.
                return true;
            }
            // The list is at the top only when item 0 is the first visible one and its row is not
            // scrolled above the top padding: with padding 8, a first child at top 8 allows the
            // pull and one at top 2 does not.
            return listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
    }

    // ==== Styled views ====

    /**
     * Colours the text view's background shape (keeping its corners), or gives it a plain one.
     */
    public static void setBackgroundDrawableColor(int color, TextView textView) {
        Drawable background = textView.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            // A 2 dp corner radius converted to pixels for the screen, for example 4 px at density
            // 2.0.
            drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    textView.getResources().getDisplayMetrics()));
            drawable.setColor(color);
            textView.setBackground(drawable);
        }
    }

    /**
     * @param hexColor a colour such as "#E8412C" (the '#' may be left out); an unreadable value
     *                 leaves the background as it is.
     */
    public static void setBackgroundDrawableColor(String hexColor, TextView textView) {
        if (Utils.isEmptyOrNA(hexColor)) {
            return;
        }
        String color = hexColor.trim();
        try {
            // " E8412C " is trimmed and prefixed to "#E8412C". Color.parseColor takes #RRGGBB or
            // #AARRGGBB and throws IllegalArgumentException for anything it cannot read, which the
            // catch below logs.
            setBackgroundDrawableColor(Color.parseColor(color.startsWith("#") ? color : "#" + color), textView);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "setBackgroundDrawableColor: not a colour: " + hexColor);
        }
    }

    /**
     * A round badge: text in textColor on a circle filled with fillColor and edged with
     * strokeColor.
     */
    public static void setBallStyleToTextView(TextView textView, int textColor, int fillColor, int strokeColor,
                                              int strokeWidthPx) {
        // A new drawable is made on each call, so no two ball views share background state.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(fillColor);
        circle.setStroke(strokeWidthPx, strokeColor);
        textView.setBackground(circle);
        textView.setTextColor(textColor);
    }

    /**
     * One ball of an over as a circle: a wicket ("W") in red, an extra (wd, nb, lb, b...) as runs
     * plus the extra on grey, a boundary (4 or 6) on blue, other runs on an outlined circle.
     */
    public static void setRunOnTextView(TextView textView, String event, String runs) {
        // Null inputs become empty text and padding is trimmed, so a missing event is treated as a
        // plain run.
        String ballEvent = event == null ? "" : event.trim();
        String ballRuns = runs == null ? "" : runs.trim();
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                textView.getResources().getDisplayMetrics());
        int white = Res.color(R.color.white);
        // Order matters: a wicket is tested first, then any other event, and only then boundaries,
        // so runs "4" with event "lb" show "4lb" on grey, not blue. ("wd","1") gives "1wd";
        // ("","6") gives a blue "6"; ("","2") gives an outlined "2".
        if (ballEvent.equalsIgnoreCase("W")) {
            textView.setText("W");
            setBallStyleToTextView(textView, white, Res.color(R.color.red_orange), Res.color(R.color.red_orange), strokeWidth);
        } else if (ballEvent.length() > 0) {
            textView.setText(ballRuns + ballEvent);
            setBallStyleToTextView(textView, white, Res.color(R.color.shuttle_gray), Res.color(R.color.shuttle_gray), strokeWidth);
        } else if (ballRuns.equals("4") || ballRuns.equals("6")) {
            textView.setText(ballRuns);
            setBallStyleToTextView(textView, white, Res.color(R.color.tory_blue), Res.color(R.color.tory_blue), strokeWidth);
        } else {
            textView.setText(ballRuns);
            // The transparent fill leaves only the outline visible for ordinary runs.
            setBallStyleToTextView(textView, white, Color.TRANSPARENT, Res.color(R.color.white_30_alpha), strokeWidth);
        }
    }

    /**
     * A score such as "180/6 (20)": the runs and wickets in white, the overs left as they are.
     */
    public static CharSequence getStyledScore(String score) {
        SpannableString styledScore = new SpannableString(score == null ? "" : score);
        // Colouring stops at the first " (", so for "180/6 (20)" the span covers "180/6", from
        // index 0 to 5; a score without " (" is coloured whole.
        int end = styledScore.toString().indexOf(" (");
        if (end < 0) {
            end = styledScore.length();
        }
        styledScore.setSpan(new ForegroundColorSpan(Res.color(R.color.white)), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledScore;
    }

    // ==== Fonts ====

    /**
     * Applies the font named by the view's app:appFont attribute (regular when absent).
     */
    public static void setFont(TextView textView, AttributeSet attrs) {
        int font = 0;
        if (attrs != null) {
            // The attribute is read from the FontAware styleable, with 0 when it is unset, and the
            // TypedArray is recycled at once because it is a pooled object.
            TypedArray typedArray = textView.getContext().obtainStyledAttributes(attrs, R.styleable.FontAware);
            font = typedArray.getInt(R.styleable.FontAware_appFont, 0);
            typedArray.recycle();
        }
        setFont(textView, TypefaceSingleton.Font.get(font));
    }

    public static void setFont(TextView textView, TypefaceSingleton.Font font) {
        textView.setTypeface(TypefaceSingleton.getInstance().getTypeFace(font));
    }

    // ==== Screen ====

    /**
     * The screen's diagonal in inches.
     */
    public static double getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // xdpi and ydpi are the physical pixel densities along each axis. For example, 1080 by
        // 1920 pixels at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.59 inches.
        double widthInches = metrics.widthPixels / (double) metrics.xdpi;
        double heightInches = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    // ==== View holder ====

    /**
     * A view holder whose subclasses declare one View field per view, each named like the view's
     * id (e.g. "TextView tv_setting_item;" for R.id.tv_setting_item); initializeViews fills them
     * from a row view.
     */
    public static class GenericViewHolder {

        public GenericViewHolder() {
        }

        public void initializeViews(View rootView) {
            // Fields are collected up the class chain, stopping before GenericViewHolder, so a
            // holder that extends another holder fills the parent's fields too.
            for (Class<?> type = getClass(); type != null && type != GenericViewHolder.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // Skips synthetic fields, such as an inner class's reference to its outer
                    // object, as well as static fields and fields whose type is not a View.
                    if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())
                            || !View.class.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    // The field name is used as the id name: a field called tv_setting_item is
                    // looked up as R.id.tv_setting_item.
                    View view = rootView.findViewById(getViewId(field.getName()));
                    if (view == null) {
                        Log.w(TAG, "initializeViews: no view with id " + field.getName());
                        continue;
                    }
                    try {
                        // setAccessible lets private fields be filled as well.
                        field.setAccessible(true);
                        field.set(this, view);
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "initializeViews: cannot set " + field.getName(), e);
                    }
                }
            }
        }

        private static int getViewId(String idName) {
            try {
                // The id is read from the static R.id field with that name; a name with no such
                // field gives View.NO_ID.
                return R.id.class.getField(idName).getInt(null);
            } catch (Exception e) {
                return View.NO_ID;
            }
        }
    }
}
