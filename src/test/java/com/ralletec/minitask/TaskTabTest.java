/*
 * Robolectric tests of the first tab and its editors, driven through Screens' helpers with dates
 * relative to today. They pin down the headers and sort order, the add, back, edit, tick and
 * delete paths through TasksFragment, the date button's text as the editor and picker change it,
 * and Category's positions, where position 0 is the header.
 */
package com.ralletec.minitask;

import static com.ralletec.minitask.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.ralletec.minitask.model.Category;
import com.ralletec.minitask.model.MiniTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The first tab, its editor and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    @Test
    public void tasksAreGroupedByDateAndSorted() {
        // Stored in mixed order so that grouping and sorting are tested; the repeated task is left
        // out of this tab, and an unparsable date falls under Overdue after yesterday.
        db().add(new MiniTask("in 7", day(7)));
        db().add(new MiniTask("in 2", day(2)));
        db().add(new MiniTask("in 8", day(8)));
        db().add(new MiniTask("junk", "someday"));
        db().add(new MiniTask("yesterday", day(-1)));
        db().add(new MiniTask("none", ""));
        db().add(new MiniTask("done", day(-3), -1, 0, true));
        db().add(new MiniTask("tomorrow", day(1)));
        db().add(new MiniTask("today", day(0)));
        db().add(new MiniTask("repeated", day(0), -1, 0, false, 1));

        assertEquals(Arrays.asList("Today", "today", "Tomorrow", "tomorrow", "Next 7 days", "in 2", "in 7",
                "Later", "in 8", "Overdue", "yesterday", "junk", "No date", "none", "Completed", "done"),
                rows(tab(start(), 0)));
    }

    @Test
    public void manyTasksOnTwoDatesSortByDateKeepingTheirOrder() {
        List<String> later = new ArrayList<>(Collections.singletonList("Later"));
        for (int i = 0; i < 32; i++) {
            // i % 2 puts even i on day 9 and odd i on day 8, 32 tasks in all.
            db().add(new MiniTask("t" + i, day(9 - i % 2)));
        }
        // the odd ones fall on the earlier day; each day keeps the stored order
        for (int i = 1; i < 32; i += 2) {
            later.add("t" + i);
        }
        for (int i = 0; i < 32; i += 2) {
            later.add("t" + i);
        }
        // Both days are more than seven days ahead, so every task falls under the one Later
        // header.
        assertEquals(later, rows(tab(start(), 0)));
    }

    @Test
    public void addStoresTheTaskAndBackAddsNothing() {
        MainActivity main = start();
        ListView list = tab(main, 0);

        shadowOf(main).clickMenuItem(R.id.action_add);
        EditTaskActivity editor = open(main, EditTaskActivity.class);
        // The add item passes position -1, which makes TasksFragment add on return.
        assertEquals(-1, editor.getIntent().getIntExtra("position", 0));
        ((EditText) editor.findViewById(R.id.edit_task_text)).setText("call mom");
        click(editor, R.id.set_date_tomorrow);
        click(editor, R.id.edit_task_done);
        finish(main, editor);

        shadowOf(main).clickMenuItem(R.id.action_add);
        editor = open(main, EditTaskActivity.class);
        ((EditText) editor.findViewById(R.id.edit_task_text)).setText("ignored");
        // Back is expected to store nothing: only a RESULT_OK result reaches the adapter in
        // TasksFragment.
        click(editor, R.id.title_back);
        finish(main, editor);

        assertEquals(Arrays.asList("Tomorrow", "call mom"), rows(list));
        assertEquals(Collections.singletonList("call mom|" + day(1) + "|false|0"), stored());
    }

    @Test
    public void editKeepsTheIdAndMovesTheRow() {
        db().add(new MiniTask("a", day(0)));
        db().add(new MiniTask("b", day(0)));
        MainActivity main = start();
        ListView list = tab(main, 0);

        // Row 1 is a under the Today header; its position 1 goes to the editor and comes back.
        list.performItemClick(null, 1, 1);
        EditTaskActivity editor = open(main, EditTaskActivity.class);
        Intent in = editor.getIntent();
        assertEquals("a|1|" + day(0) + "|false", in.getStringExtra("content") + "|" + in.getIntExtra("position", -1)
                + "|" + in.getStringExtra("date") + "|" + in.getBooleanExtra("finished", true));
        ((EditText) editor.findViewById(R.id.edit_task_text)).setText("a2");
        click(editor, R.id.set_date_nextweek);
        click(editor, R.id.title_done);
        finish(main, editor);

        // Moved to next week, a2 changes group and now follows b under Next 7 days, while stored
        // row 1 keeps its id with the new content and date.
        assertEquals(Arrays.asList("Today", "b", "Next 7 days", "a2"), rows(list));
        assertEquals("a2|" + day(7), db().getTask(1).getContent() + "|" + db().getTask(1).getDate());
        assertEquals(2, db().getAll().length);
    }

    @Test
    public void tickFinishesAndUntickRestores() {
        db().add(new MiniTask("a", day(1)));
        ListView list = tab(start(), 0);

        // Ticking moves the task under Completed; unticking brings back its Tomorrow header.
        tick(list, 1);
        assertEquals(Arrays.asList("Completed", "a"), rows(list));
        assertTrue(db().getTask(1).isFinished());

        tick(list, 1);
        assertEquals(Arrays.asList("Tomorrow", "a"), rows(list));
        assertFalse(db().getTask(1).isFinished());
    }

    @Test
    public void longPressDeletesAfterConfirmingAndMenuDeletesCompleted() {
        db().add(new MiniTask("a", day(0)));
        db().add(new MiniTask("b", day(0)));
        db().add(new MiniTask("c", day(0), -1, 0, true));
        MainActivity main = start();
        ListView list = tab(main, 0);

        // Position 1 is a; c is already finished, so the menu then removes only c.
        confirmDelete(list, 1);
        assertEquals(Arrays.asList("Today", "b", "Completed", "c"), rows(list));

        shadowOf(main).clickMenuItem(R.id.action_delete_completed);
        assertEquals(Arrays.asList("Today", "b"), rows(list));
        assertEquals(Collections.singletonList("b|" + day(0) + "|false|0"), stored());
    }

    @Test
    public void datePickedIsShownAndBackKeepsIt() {
        // Built directly with just a date extra, so no fragment receives its result.
        Intent intent = new Intent().putExtra("date", "2031-03-04");
        EditTaskActivity editor = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        Button dateButton = editor.findViewById(R.id.edit_task_date);
        assertEquals("03/04 Tuesday ", dateButton.getText().toString());
        click(editor, R.id.clear_date);
        assertEquals("Set a date", dateButton.getText().toString());
        click(editor, R.id.set_date_today);
        assertTrue(dateButton.getText().toString().endsWith(" Today"));

        click(editor, R.id.edit_task_date);
        EditDateActivity picker = open(editor, EditDateActivity.class);
        DatePicker dp = picker.findViewById(R.id.datePicker1);
        // The picker opens on the editor's current date, today after set_date_today.
        assertEquals(day(0), DateUtils.date2String(new java.util.GregorianCalendar(
                dp.getYear(), dp.getMonth(), dp.getDayOfMonth()).getTime()));
        // Month 5 is June, so the picked date is 2031-06-09.
        dp.updateDate(2031, 5, 9);
        click(picker, R.id.edit_date_done);
        finish(editor, picker);
        assertEquals("06/09 Monday ", dateButton.getText().toString());

        click(editor, R.id.edit_task_date);
        picker = open(editor, EditDateActivity.class);
        // Backing out of the picker keeps 2031-06-09, which done then returns in the result.
        click(picker, R.id.title_back);
        finish(editor, picker);
        click(editor, R.id.edit_task_done);
        assertEquals("2031-06-09", shadowOf(editor).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void categoryPositionsCountTheHeader() {
        Category c = new Category("X");
        // An empty category counts 0; with items the header counts too, so two items give 3 and
        // position 0 is the name.
        assertEquals(0, c.getItemCount());
        c.addItem("a");
        c.addItem("b");
        assertEquals(3, c.getItemCount());
        assertEquals("X|a|b", c.getItem(0) + "|" + c.getItem(1) + "|" + c.getItem(2));
        assertEquals(Category.TYPE_CATEGORY_ITEM, Category.getItemType(0));
        assertEquals(Category.TYPE_ITEM, Category.getItemType(2));

        // Position 0, the header, and 3, past the end, leave the count at 3.
        c.delItem(0);
        c.delItem(3);
        assertEquals(3, c.getItemCount());
        // Removing position 1 drops a; inserting z at 2 puts it after b.
        c.delItem(1);
        c.insertItem(2, "z");
        assertEquals("X|b|z", c.getItem(0) + "|" + c.getItem(1) + "|" + c.getItem(2));
    }

    @Test
    public void editKeepingDateAndFinishedKeepsItsPlace() {
        db().add(new MiniTask("a", day(0)));
        db().add(new MiniTask("b", day(0)));
        CategoryTasksAdapter adapter = new CategoryTasksAdapter(RuntimeEnvironment.getApplication());

        // Used without a list: with date and finished unchanged, a2 stays at position 1 ahead of b
        // and the store gets the new content.
        adapter.updateTask(1, new MiniTask("a2", day(0), 1));
        assertEquals("a2|b", adapter.getItem(1) + "|" + adapter.getItem(2));
        assertEquals("a2", db().getTask(1).getContent());
    }
}
