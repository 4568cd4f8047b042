package com.ralletec.minitask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ralletec.minitask.model.MiniTaskCollection;
import com.ralletec.minitask.model.Task;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Drives the app's screens as a user would: MainActivity's tabs, menus and editors. */
final class Screens {
    private Screens() {
    }

    static MiniTaskCollection db() {
        return new MiniTaskCollection(RuntimeEnvironment.getApplication());
    }

    /** A "yyyy-MM-dd" date this many days from today. */
    static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return DateUtils.date2String(cal.getTime());
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows tab 0 or 1 and returns its list. */
    static ListView tab(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        idle(0);
        return (ListView) main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each row as the list holds it: a header's name, or a task's content. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    static List<String> stored() {
        List<String> tasks = new ArrayList<>();
        for (Task t : db().getAll()) {
            tasks.add(t.getContent() + "|" + t.getDate() + "|" + t.isFinished() + "|" + t.getRepeatedType());
        }
        return tasks;
    }

    /** Starts the activity that the caller started for a result, with its intent. */
    static <T extends Activity> T open(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
        if (!started.intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started.intent);
        }
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished editor's result back to the caller. */
    static void finish(Activity caller, Activity editor) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(0);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Long-presses a list row and confirms the delete. */
    static void confirmDelete(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Ticks or unticks the check box of a list row, as a finger does. */
    static void tick(ListView list, int position) {
        android.widget.CheckBox box = list.getChildAt(position - list.getFirstVisiblePosition())
                .findViewById(R.id.task_checkbox);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        idle(100);
    }
}
