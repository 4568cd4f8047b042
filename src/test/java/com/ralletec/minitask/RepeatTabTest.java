/*
 * Robolectric tests that drive the second tab through Screens' helpers: adding and editing through
 * the editor, what a tick does to a date, how finished tasks whose day has come are shown at
 * start, deleting, and the timer's lifetime. Dates are built from today with Screens.day, so most
 * expected strings are computed; only dates chosen in the picker are fixed.
 */
package com.ralletec.minitask;

import static com.ralletec.minitask.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletec.minitask.model.MiniTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The repeated tab, its editor, ticking to the next period and reloading. */
@RunWith(RobolectricTestRunner.class)
public class RepeatTabTest {

    /**
     * Localized weekday name of a yyyy-MM-dd date, as the editor's date button shows it.
     */
    private static String weekday(String date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils.string2Date(date));
        return DateUtils.getDayOfWeekString(RuntimeEnvironment.getApplication(), cal.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void weeklyTaskAddedThroughTheEditor() {
        MainActivity main = start();
        ListView list = tab(main, 1);

        shadowOf(main).clickMenuItem(R.id.action_add);
        EditRepeatedActivity editor = open(main, EditRepeatedActivity.class);
        Button dateButton = editor.findViewById(R.id.edit_task_date);
        // A new repeated task defaults to every day; choosing every week then uses today's
        // weekday.
        assertEquals("Every day", dateButton.getText().toString());
        ((EditText) editor.findViewById(R.id.edit_task_text)).setText("gym");
        click(editor, R.id.set_date_everyweek);
        assertEquals("Every week on " + weekday(day(0)), dateButton.getText().toString());
        click(editor, R.id.edit_task_done);
        // Handing the result back makes the fragment add the task; stored type 2 is weekly.
        finish(main, editor);

        assertEquals(Arrays.asList("Today", "gym"), rows(list));
        assertEquals(Collections.singletonList("gym|" + day(0) + "|false|2"), stored());
    }

    @Test
    public void editChangesTypeAndDateUnderTheSameId() {
        db().add(new MiniTask("rent", day(0), -1, 0, false, 2));
        MainActivity main = start();
        ListView list = tab(main, 1);

        // Row 0 is the header, so position 1 is the rent task; the intent must carry its fields
        // and that position.
        list.performItemClick(null, 1, 1);
        EditRepeatedActivity editor = open(main, EditRepeatedActivity.class);
        Intent in = editor.getIntent();
        assertEquals("rent|1|" + day(0) + "|false|2", in.getStringExtra("content") + "|" + in.getIntExtra("position", -1)
                + "|" + in.getStringExtra("date") + "|" + in.getBooleanExtra("finished", true)
                + "|" + in.getIntExtra("repeated", 0));
        click(editor, R.id.set_date_everymonth);
        click(editor, R.id.edit_task_date);
        EditDateActivity picker = open(editor, EditDateActivity.class);
        ((android.widget.DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(2031, 0, 15);
        click(picker, R.id.edit_date_done);
        finish(editor, picker);
        assertEquals("Every month on day 15", ((Button) editor.findViewById(R.id.edit_task_date)).getText().toString());
        click(editor, R.id.title_done);
        finish(main, editor);

        // The row keeps id 1 while its type goes from 2 (weekly) to 3 (monthly) and its date
        // becomes the picked one.
        assertEquals(Collections.singletonList("rent|2031-01-15|false|3"), stored());
        assertEquals(1, db().getAll()[0].getId());
        TextView date = list.getAdapter().getView(1, null, list).findViewById(R.id.task_date);
        assertEquals("Every month on day 15", date.getText().toString());
    }

    @Test
    public void tickMovesTheDateToTheNextPeriod() {
        db().add(new MiniTask("walk", day(0), -1, 0, false, 1));
        db().add(new MiniTask("gym", day(-10), -1, 0, false, 2));
        db().add(new MiniTask("rent", day(0), -1, 0, false, 3));
        ListView list = tab(start(), 1);
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);

        tick(list, 1);
        tick(list, 1);
        tick(list, 1);

        assertEquals(Arrays.asList("Completed", "walk", "gym", "rent"), rows(list));
        // Each date moves forward by its period: walk from today to tomorrow, gym from ten days
        // ago by two weeks to four days ahead, rent from today by one month.
        assertEquals(Arrays.asList("walk|" + day(1) + "|true|1", "gym|" + day(4) + "|true|2",
                "rent|" + DateUtils.date2String(nextMonth.getTime()) + "|true|3"), stored());
    }

    @Test
    public void finishedTaskWhoseDayHasComeShowsUnfinishedAtStart() {
        // walk's day was yesterday, so it is shown and stored unfinished again at start; gym's day
        // is three days ahead, so it stays completed.
        db().add(new MiniTask("walk", day(-1), -1, 0, true, 1));
        db().add(new MiniTask("gym", day(3), -1, 0, true, 2));

        assertEquals(Arrays.asList("Today", "walk", "Completed", "gym"), rows(tab(start(), 1)));
        assertEquals(Arrays.asList("walk|" + day(-1) + "|false|1", "gym|" + day(3) + "|true|2"), stored());
    }

    @Test
    public void closingTheAppStopsTheDailyTimer() throws InterruptedException {
        // Threads alive before setup are recorded so only a timer started here is counted;
        // java.util.Timer names its threads Timer-N.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        tab(app.get(), 1);
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        assertEquals(1, timers.size());

        app.pause().stop().destroy();
        // Destroying the activity stops the adapter's updater, which should let the timer thread
        // end within five seconds.
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void longPressDeletesAndMenuDeletesCompleted() {
        db().add(new MiniTask("walk", day(0), -1, 0, false, 1));
        db().add(new MiniTask("gym", day(3), -1, 0, true, 2));
        MainActivity main = start();
        ListView list = tab(main, 1);

        // Deleting walk leaves only the completed gym; the menu then removes it, emptying the
        // list, header included, and the database.
        confirmDelete(list, 1);
        assertEquals(Arrays.asList("Completed", "gym"), rows(list));

        shadowOf(main).clickMenuItem(R.id.action_delete_completed);
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(0, db().getAll().length);
    }

    @Test
    public void formatRepeatedDateForEachType() {
        android.content.Context cxt = RuntimeEnvironment.getApplication();
        assertEquals("Every day", DateUtils.formatRepeatedDate(cxt, "2031-01-15", 1));
        assertEquals("Every week on Wednesday", DateUtils.formatRepeatedDate(cxt, "2031-01-15", 2));
        assertEquals("Every month on day 15", DateUtils.formatRepeatedDate(cxt, "2031-01-15", 3));
        // Type 0 and an unparsable date both give an empty string.
        assertEquals("", DateUtils.formatRepeatedDate(cxt, "2031-01-15", 0));
        assertEquals("", DateUtils.formatRepeatedDate(cxt, "someday", 1));
    }
}
