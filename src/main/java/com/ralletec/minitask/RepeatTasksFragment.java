package com.ralletec.minitask;

import android.app.Activity;
import android.content.Context;

/**
 * The second tab: daily, weekly and monthly tasks.
 */
public class RepeatTasksFragment extends TasksFragment {
    private RepeatTasksAdapter _adapter;

    /**
     * The two parameters are not used.
     */
    public static RepeatTasksFragment newInstance(String param1, String param2) {
        return new RepeatTasksFragment();
    }

    @Override
    protected TasksBaseAdapter createAdapter(Context context) {
        _adapter = new RepeatTasksAdapter(context);
        return _adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter goes with the list; its daily timer must not outlive it.
        _adapter.stopUpdater();
    }

    @Override
    protected Class<? extends Activity> getEditorClass() {
        return EditRepeatedActivity.class;
    }
}
