package com.ralletec.minitask;

import android.app.Activity;
import android.content.Context;

/**
 * The first tab: tasks that do not repeat, grouped by date.
 */
public class CategoryTaskFragment extends TasksFragment {

    /**
     * The two parameters are not used.
     */
    public static CategoryTaskFragment newInstance(String param1, String param2) {
        return new CategoryTaskFragment();
    }

    @Override
    protected TasksBaseAdapter createAdapter(Context context) {
        return new CategoryTasksAdapter(context);
    }

    @Override
    protected Class<? extends Activity> getEditorClass() {
        return EditTaskActivity.class;
    }
}
