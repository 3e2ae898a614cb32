/*
 * Exercises the language screen. Before each test, a subscriber collects what is posted under the
 * LanguageSettingsActivity key, and the activity is built. Tapping a row opens a confirmation
 * dialog. Confirming saves the index through LanguageUtil, applies the locale and relabels the
 * screen, while cancelling leaves everything as it was. A LanguageBean is posted only when the
 * screen is left after a change.
 */
package com.king.weather.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.king.common.event.EventBus;
import com.king.common.util.LanguageUtil;
import com.king.weather.AppTest;
import com.king.weather.R;
import com.king.weather.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LanguageSettingsActivityTest extends AppTest {
    /**
     * Every post to the LanguageSettingsActivity key lands here. The list must stay empty until
     * the screen is left after a confirmed change.
     */
    List<Object> posted = new ArrayList<>();
    LanguageSettingsActivity activity;

    @Before
    public void open() {
        EventBus.getInstance().subscribe(LanguageSettingsActivity.class, posted::add);
        activity = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
    }

    /**
     * Rows bind after layout, so it waits for a view holder at that adapter position before
     * reading its view.
     */
    private android.view.View row(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.language_recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row tap has to come first, because ShadowDialog.getLatestDialog returns the dialog that
     * tap opened. button is a view id inside that dialog.
     */
    private void tapRowAndAnswer(int position, int button) throws Exception {
        row(position).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void confirmingEnglishSavesAppliesRelabelsAndPostsOnLeaving() throws Exception {
        // Row 0 is the follow-system entry and row 3 is English, whose tip gives its name in the
        // current language.
        assertEquals("跟随系统", ((TextView) row(0).findViewById(R.id.language_name)).getText().toString());
        assertEquals("English", ((TextView) row(3).findViewById(R.id.language_name)).getText().toString());
        assertEquals("英语", ((TextView) row(3).findViewById(R.id.language_tip)).getText().toString());

        tapRowAndAnswer(3, R.id.dialog_positive);
        // Row 0's label switching to English is the sign that the change has been applied, so the
        // checks after it may run.
        waitFor(() -> "Follow the system".equals(((TextView) row(0).findViewById(R.id.language_name)).getText().toString()));

        // Index 3 is saved, the same as the tapped row's position.
        assertEquals(3, LanguageUtil.getInstance().getLanguageIndex(activity));
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Language", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((CheckBox) row(3).findViewById(R.id.language_check)).isChecked());
        assertFalse(((CheckBox) row(0).findViewById(R.id.language_check)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Confirming alone posts nothing, and the dialog has closed; the post waits until the
        // screen is left.
        assertTrue(posted.isEmpty());

        activity.findViewById(R.id.back).performClick();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof LanguageBean);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingChangesNothingAndLeavingUnchangedPostsNothing() throws Exception {
        tapRowAndAnswer(3, R.id.dialog_negative);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Index 0, the follow-system default, is unchanged after cancelling, and its row stays
        // checked.
        assertEquals(0, LanguageUtil.getInstance().getLanguageIndex(activity));
        assertTrue(((CheckBox) row(0).findViewById(R.id.language_check)).isChecked());
        assertEquals("多语言", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.onBackPressed();
        assertTrue(posted.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
