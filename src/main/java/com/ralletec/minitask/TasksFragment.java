/*
 * Subclasses supply only the adapter and the editor activity; the list, menu and result handling
 * are shared here. onCreateView builds a fresh adapter and list each time the view is made, and
 * the listeners and onActivityResult all act through that one adapter field. Editing is a round
 * trip: a tap or the add item starts the editor for REQUEST_EDIT, and the returned extras are
 * rebuilt into a MiniTask that the adapter adds or updates.
 */
package com.ralletec.minitask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralletec.minitask.model.MiniTask;
import com.ralletec.minitask.model.Task;

/**
 * A tab that shows its adapter's tasks in a ListView. The adapter reads MiniTask.db itself. The
 * tab's menu adds a task or deletes the completed ones, a tap edits a task and a long press
 * deletes it. The editor gets position -1 for a new task and hands the position back.
 */
public abstract class TasksFragment extends Fragment {
    /**
     * Shared by add and edit; onActivityResult ignores any other request code.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Replaced in each onCreateView; the listeners and onActivityResult use whichever adapter is
     * current.
     */
    private TasksBaseAdapter _adapter;

    protected abstract TasksBaseAdapter createAdapter(Context context);

    protected abstract Class<? extends Activity> getEditorClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu here is not called and the tab's add and delete items
        // do not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _adapter = createAdapter(getContext());

        ListView listView = new ListView(getContext());
        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is also the adapter's task index, and it travels to the editor
                // so the result can be matched back to the same row.
                Task task = _adapter.getTask(position);
                Intent intent = new Intent(getContext(), getEditorClass());
                intent.putExtra("content", task.getContent());
                intent.putExtra("position", position);
                intent.putExtra("date", task.getDate());
                intent.putExtra("finished", task.isFinished());
                intent.putExtra("repeated", task.getRepeatedType());
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.delete_task)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete runs only when OK is pressed; cancel has no listener
                                // and changes nothing.
                                _adapter.delTask(position);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                // Returning true consumes the long press so the list does not also treat it as a
                // click.
                return true;
            }
        });
        return listView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tasks, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(getContext(), getEditorClass());
            // -1 marks a new task; onActivityResult reads it back to choose addTask over
            // updateTask.
            intent.putExtra("position", -1);
            startActivityForResult(intent, REQUEST_EDIT);
            return true;
        } else if (item.getItemId() == R.id.action_delete_completed) {
            _adapter.delAllCompleted();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_EDIT || resultCode != Activity.RESULT_OK) {
            return;
        }

        // An edited task keeps the id of the row it came from.
        int position = data.getIntExtra("position", -1);
        // A new task gets id -1; editing position 1 whose task has id 7 builds a MiniTask with id
        // 7 that replaces that row.
        int id = (position < 0) ? -1 : _adapter.getTask(position).getId();
        // Extras the editor leaves out fall back to catalogid 0, finished false and
        // RepeatedType_None.
        Task task = new MiniTask(data.getStringExtra("content"), data.getStringExtra("date"), id,
                data.getIntExtra("catalogid", 0), data.getBooleanExtra("finished", false),
                data.getIntExtra("repeated", Task.RepeatedType.RepeatedType_None));

        if (position < 0) {
            _adapter.addTask(task);
        } else {
            _adapter.updateTask(position, task);
        }
    }
}
