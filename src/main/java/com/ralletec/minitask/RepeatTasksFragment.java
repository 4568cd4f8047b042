package com.ralletec.minitask;

import android.app.Activity;
import android.content.Context;

/**
 * The second tab: daily, weekly and monthly tasks.
 */
public class RepeatTasksFragment extends TasksFragment {

    /**
     * The two parameters are not used.
     */
    public static RepeatTasksFragment newInstance(String param1, String param2) {
        return new RepeatTasksFragment();
    }

    @Override
    protected TasksBaseAdapter createAdapter(Context context) {
        return new RepeatTasksAdapter(context);
    }

    @Override
    protected Class<? extends Activity> getEditorClass() {
        return EditRepeatedActivity.class;
    }
}
