/*
 * Tests two dialog-style activities against the stub server. MultiLangDialogActivity loads a
 * language feed and lists only the languages the config orders. Picking a paid language hands the
 * stream to InAppFlowHandlerActivity and finishes the chooser, and a failed feed closes it with a
 * toast. InternalNotificationDialogActivity shows an alert built from its title and message
 * extras, finishes when OK is clicked, and finishes at once when there is no message. Each test
 * starts home first so the app is set up before the dialog activity opens.
 */
package com.lorvolia.starsports.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.ui.InAppFlowHandlerActivity;
import com.lorvolia.starsports.ui.InternalNotificationDialogActivity;
import com.lorvolia.starsports.ui.MultiLangDialogActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The language chooser for multi-language streams, and the in-app notice the cards service opens. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest {

    /**
     * multiLang points every chooser at this route, and the failure test nulls it.
     */
    private static final String MULTI_LANG_URL = "http://feeds.example/settings/multilang.json";

    @After
    public void tearDown() {
        // Dismisses any progress dialog an activity left open, so none is still showing in the
        // next test.
        UIUtils.dismissProgressDialog();
    }

    @Test
    public void languagesOutsideTheConfigOrderAreLeftOutAndAPaidOneGoesThroughTheInAppFlow() throws Exception {
        AppRun.home();
        Activity dialog = AppRun.start(MultiLangDialogActivity.class, multiLang("101"));
        ListView list = (ListView) dialog.findViewById(R.id.lv_multi_lang);
        // Only two rows remain, in the config's order: English, then Hindi.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("English", list.getAdapter().getItem(0));
        assertEquals("Hindi", list.getAdapter().getItem(1));

        // English's content type is one of tour 101's subscription ids in the config.
        list.performItemClick(null, 0, 0);
        // The hand-over carries the English stream's video and channel ids, the tour id passed in
        // through multiLang, and the PREMIUM content type.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(InAppFlowHandlerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vid-ml-eng", next.getStringExtra(Constant.VIDEO_ID));
        assertEquals("ch9", next.getStringExtra(Constant.CHANNEL_ID));
        assertEquals("101", next.getStringExtra(Constant.TOUR_ID));
        assertEquals("PREMIUM", next.getStringExtra(Constant.CONTENT_TYPE));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aFeedThatFailsClosesTheChooserWithANotice() throws Exception {
        AppRun.home();
        // A null route makes the language feed fail, so the chooser closes with a toast.
        StubServer.start().set(MULTI_LANG_URL, null);
        Activity dialog = AppRun.start(MultiLangDialogActivity.class, multiLang("101"));
        assertEquals("The live stream is not available right now.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theInternalNoticeShowsItsMessageAndOkClosesIt() throws Exception {
        AppRun.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalNotificationDialogActivity.class);
        intent.putExtra(Constant.INTERNAL_NOTIFICATION_TITLE, "Rain");
        intent.putExtra(Constant.INTERNAL_NOTIFICATION_MESSAGE, "Play resumes at 3 pm");
        Activity notice = AppRun.start(InternalNotificationDialogActivity.class, intent);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rain", shadowOf(alert).getTitle());
        assertEquals("Play resumes at 3 pm", shadowOf(alert).getMessage());
        // The activity stays open while its alert is showing; clicking OK finishes it.
        assertFalse(notice.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the button's click handling run before isFinishing is checked.
        AppRun.settle(200);
        assertTrue(notice.isFinishing());

        // Without a message there is nothing to show.
        ShadowAlertDialog.reset();
        intent.removeExtra(Constant.INTERNAL_NOTIFICATION_MESSAGE);
        notice = AppRun.start(InternalNotificationDialogActivity.class, intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(notice.isFinishing());
    }

    private static Intent multiLang(String tourId) {
        // The tour id given here is expected back on the in-app flow intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLangDialogActivity.class);
        intent.putExtra(Constant.MULTILINGUAL_URL, MULTI_LANG_URL);
        intent.putExtra(Constant.TOUR_ID, tourId);
        return intent;
    }
}
