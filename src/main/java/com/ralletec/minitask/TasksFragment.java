package com.ralletec.minitask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * A tab that shows its adapter's tasks in a ListView. The adapter reads MiniTask.db itself.
 */
public abstract class TasksFragment extends Fragment {
    protected TasksBaseAdapter _adapter;

    protected abstract TasksBaseAdapter createAdapter(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _adapter = createAdapter(getContext());

        ListView listView = new ListView(getContext());
        listView.setAdapter(_adapter);
        return listView;
    }
}
