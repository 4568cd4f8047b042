/*
 * Robolectric tests of the start screen, seeding or reading the task database through Screens'
 * helpers and launching MainActivity with setup, so its lifecycle has run before any check.
 */
package com.ralletec.minitask;

import static com.ralletec.minitask.Screens.day;
import static com.ralletec.minitask.Screens.db;
import static com.ralletec.minitask.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletec.minitask.model.MiniTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: run alone, it launches MainActivity as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTwoTabsAndTheStoredTask() {
        // Stored before start, so the first tab's adapter finds it when its view is built.
        db().add(new MiniTask("buy milk", day(0)));

        MainActivity activity = start();

        List<String> titles = new ArrayList<>();
        // The pager's first child is read as the tab strip, and each of its children as a TextView
        // title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Tasks") && titles.contains("Repeated"));

        // Fragment 0 is the first tab; its row 0 is the date header and row 1 the task.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Today", list.getAdapter().getItem(0));
        assertEquals("buy milk", list.getAdapter().getItem(1).toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = start();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The titles are joined into one string so a failure shows the whole menu; a size other
        // than three appends " and more" and fails.
        assertEquals("About|Add|Delete completed", menu.getItem(0).getTitle() + "|" + menu.getItem(1).getTitle()
                + "|" + menu.getItem(2).getTitle() + (menu.size() == 3 ? "" : " and more"));

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();

        String text = ((TextView) about.findViewById(R.id.about_text)).getText().toString();
        assertTrue(text, text.startsWith("MiniTask 2.0.1") && !text.contains("@ver"));
    }
}
