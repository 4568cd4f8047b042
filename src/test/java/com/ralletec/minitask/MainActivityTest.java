package com.ralletec.minitask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletec.minitask.model.MiniTask;
import com.ralletec.minitask.model.MiniTaskCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The start: run alone, it launches MainActivity as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTwoTabsAndTheStoredTask() {
        new MiniTaskCollection(RuntimeEnvironment.getApplication())
                .add(new MiniTask("buy milk", DateUtils.date2String(new Date())));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> titles = new ArrayList<>();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Tasks") && titles.contains("Repeated"));

        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Today", list.getAdapter().getItem(0));
        assertEquals("buy milk", list.getAdapter().getItem(1).toString());
    }
}
