/*
 * Robolectric tests of the storage layer and of the two plain adapters, all on the application
 * context. Stored rows are compared through Screens.stored as content|date|finished|repeated
 * strings, so each check covers the fields that the adapters and the upgrade must keep.
 */
package com.ralletec.minitask;

import static com.ralletec.minitask.Screens.db;
import static com.ralletec.minitask.Screens.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletec.minitask.model.MiniTask;
import com.ralletec.minitask.model.MiniTaskCatalog;
import com.ralletec.minitask.model.MiniTaskCollection;
import com.ralletec.minitask.model.MiniTaskDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The database, the catalogs and the flat task lists. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private final Context cxt = RuntimeEnvironment.getApplication();

    @Test
    public void versionOneDatabaseIsUpgradedAndKeepsItsRows() {
        // The database folder must exist before openOrCreateDatabase can create a file in it.
        cxt.getDatabasePath(MiniTaskDbHelper.DATABASE_NAME).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(cxt.getDatabasePath(MiniTaskDbHelper.DATABASE_NAME), null);
        old.execSQL(MiniTaskDbHelper.CREATE_CATALOG);
        // The old task table has no repeat column; opened as version 1, it is expected to keep its
        // row with repeat type 0, and the new task to get id 2.
        old.execSQL("create table task(id integer primary key autoincrement, catalogid integer, content text, "
                + "date text, finished tinyint)");
        old.execSQL("insert into task(catalogid, content, date, finished) values (0, 'old', '2020-01-02', 1)");
        old.setVersion(1);
        old.close();

        MiniTaskCollection tasks = new MiniTaskCollection(cxt);
        assertEquals(2, tasks.add(new MiniTask("new", "", -1, 0, false, 3)));
        assertEquals(Arrays.asList("old|2020-01-02|true|0", "new||false|3"), stored());
    }

    @Test
    public void catalogKeepsUniqueNames() {
        MiniTaskCatalog catalog = new MiniTaskCatalog(cxt);
        // Ids count up from 1 and a duplicate name gives -1; an unknown id gives a null name and
        // an unknown name gives id -1.
        assertEquals(1, catalog.add("Work"));
        assertEquals(2, catalog.add("Home"));
        assertEquals(-1, catalog.add("Work"));
        assertEquals("Work", catalog.getName(1));
        assertNull(catalog.getName(9));
        assertEquals(2, catalog.getId("Home"));
        assertEquals(-1, catalog.getId("Nowhere"));

        // Renaming to a name already in use returns false, whether the row is picked by id or by
        // name.
        assertFalse(catalog.update(1, "Home"));
        assertTrue(catalog.update(1, "Office"));
        assertFalse(catalog.update("Office", "Home"));
        assertTrue(catalog.update("Home", "Garden"));
        // The renamed rows keep ids 1 and 2 and are listed in that order.
        assertArrayEquals(new String[] {"Office", "Garden"}, catalog.getAllName());
        assertEquals(2, catalog.getCount());

        assertTrue(catalog.delete(1));
        assertFalse(catalog.delete(1));
        assertTrue(catalog.delete("Garden"));
        assertFalse(catalog.delete("Garden"));
        assertEquals(0, catalog.getCount());

        catalog.add("Work");
        catalog.clearAll();
        assertEquals(0, catalog.getAllName().length);
        // After clearAll the next add gets id 1 again.
        assertEquals(1, catalog.add("Again"));
    }

    @Test
    public void collectionIdsAndEmptyCases() {
        MiniTaskCollection tasks = db();
        assertEquals(1, tasks.add(new MiniTask("a")));
        assertEquals(2, tasks.add(new MiniTask("b")));
        assertNull(tasks.getTask(7));
        // With nothing finished this returns false; once task 2 is finished it returns true and
        // removes only that task.
        assertFalse(tasks.deleteAllFinished());
        assertTrue(tasks.setFinish(2, true));
        assertTrue(tasks.deleteAllFinished());
        // A MiniTask built from content alone is stored with the date 1970-01-01 00:00:00,
        // unfinished and repeat type 0.
        assertEquals(Arrays.asList("a|1970-01-01 00:00:00|false|0"), stored());

        tasks.clearAll();
        assertEquals(0, tasks.getAll().length);
        assertEquals(1, tasks.add(new MiniTask("c")));
    }

    /**
     * Renders a freshly built row as its text plus [x] or [ ] while the check box is visible; a
     * hidden box, as on a title row, adds nothing.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        CheckBox box = row.findViewById(R.id.task_checkbox);
        return ((TextView) row.findViewById(R.id.task_content)).getText()
                + (box.getVisibility() == View.VISIBLE ? (box.isChecked() ? " [x]" : " [ ]") : "");
    }

    /**
     * Unlike Screens.tick, this uses a fresh row view and does not idle the looper afterwards.
     */
    private static void tick(ListView list, int position) {
        CheckBox box = list.getAdapter().getView(position, null, list).findViewById(R.id.task_checkbox);
        box.setPressed(true);
        box.performClick();
    }

    @Test
    public void simpleTasksAdapterShowsAndStoresEveryTask() {
        db().add(new MiniTask("a", "2031-01-15", -1, 0, true));
        db().add(new MiniTask("b", "", -1, 0, false, 1));
        ListView list = new ListView(cxt);
        SimpleTasksAdapter adapter = new SimpleTasksAdapter(cxt);
        list.setAdapter(adapter);
        // Rows follow the stored order with no header rows, the repeated task b included.
        assertEquals("a [x]|b [ ]", row(list, 0) + "|" + row(list, 1));

        tick(list, 1);
        assertTrue(db().getTask(2).isFinished());
        assertEquals("b [x]", row(list, 1));
        adapter.addTask(new MiniTask("c", "2031-02-01"));
        // Updating position 0 with id 1 replaces row a instead of adding a row; delTask(1) then
        // removes b, leaving a2 and c.
        adapter.updateTask(0, new MiniTask("a2", "2031-01-16", 1));
        adapter.delTask(1);
        assertEquals("a2 [ ]|c [ ]", row(list, 0) + "|" + row(list, 1));
        assertEquals(Arrays.asList("a2|2031-01-16|false|0", "c|2031-02-01|false|0"), stored());
    }

    @Test
    public void tasksAdapterShowsATitleThenEveryTask() {
        db().add(new MiniTask("a", "2031-01-15"));
        db().add(new MiniTask("b", ""));
        ListView list = new ListView(cxt);
        TasksAdapter adapter = new TasksAdapter(cxt);
        list.setAdapter(adapter);
        // Row 0 is a fixed title, disabled and without a check box, so task positions start at 1.
        assertEquals("this is title test|a [ ]|b [ ]", row(list, 0) + "|" + row(list, 1) + "|" + row(list, 2));
        assertFalse(adapter.isEnabled(0));
        // the title's view recycled for a task row, then back
        View recycled = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.task_checkbox).getVisibility());
        assertEquals("", ((TextView) adapter.getView(0, recycled, list).findViewById(R.id.task_date)).getText().toString());

        tick(list, 2);
        assertTrue(db().getTask(2).isFinished());
        assertEquals("b [x]", row(list, 2));
        adapter.addTask(new MiniTask("c", ""));
        adapter.updateTask(1, new MiniTask("a2", "2031-01-16", 1));
        // Positions are title, a2, b, c, so 2 removes b.
        adapter.delTask(2);
        assertEquals("a2 [ ]|c [ ]", row(list, 1) + "|" + row(list, 2));
        assertEquals(Arrays.asList("a2|2031-01-16|false|0", "c||false|0"), stored());
    }
}
