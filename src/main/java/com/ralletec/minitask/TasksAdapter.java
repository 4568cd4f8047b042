/*
 * Lists stored tasks wrapped as TaskHolder rows, with a title row inserted at position 0. Every
 * task row's list position is therefore one more than its index in the loaded array. Task rows
 * show content, date and a checkbox whose taps are saved to MiniTaskCollection. Title rows hide
 * the checkbox and are reported as disabled. Add, delete and update wrap tasks in new holders and
 * mirror each change to storage.
 */
package com.ralletec.minitask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralletec.minitask.model.MiniTaskCollection;
import com.ralletec.minitask.model.Task;
import com.ralletec.minitask.model.TaskCollection;

public class TasksAdapter extends ArrayAdapter<TaskHolder> {

    private int _rid = R.layout.task_item;
    private TaskCollection _task_collection;

    public TasksAdapter(@NonNull Context context) {
        super(context, R.layout.task_item);

        _task_collection = new MiniTaskCollection(context);

        Task[] tasks = _task_collection.getAll();
        for( int i=0; i<tasks.length; i++ ) {
            TaskHolder taskHolder = new TaskHolder();
            taskHolder.type = ItemType.ItemType_Task;
            taskHolder.task = tasks[i];
            add(taskHolder);
        }

        TaskHolder taskHolder = new TaskHolder();
        taskHolder.type = ItemType.ItemType_Title;
        taskHolder.title = "this is title test";
        // Inserted after the loop, so this title row sits above all loaded tasks.
        insert(taskHolder, 0);

    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        TaskHolder taskHolder = getItem(pos);
        // Both row kinds inflate the same layout and share a ViewHolder tag, so a recycled view
        // from either kind can be reused for the other.
        if( taskHolder.type==ItemType.ItemType_Task ) {
            Task task = taskHolder.task;
            ViewHolder holder = null;

            if (convertView == null) {
                LayoutInflater inflate = LayoutInflater.from(getContext());
                convertView = inflate.inflate(_rid, null);
                holder = new ViewHolder();
                holder._cbFinished = convertView.findViewById(R.id.task_checkbox);
                holder._tvContent = convertView.findViewById(R.id.task_content);
                holder._tvDate = convertView.findViewById(R.id.task_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Replaced on every bind so pos is current. The isPressed check ignores the setChecked
            // call during binding.
            holder._cbFinished.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!compoundButton.isPressed()) {
                        return;
                    }
                    TaskHolder taskHolder = getItem(pos);
                    taskHolder.task.setFinished(b);
                    _task_collection.setFinish(taskHolder.task.getId(), b);
                    Toast.makeText(getContext(), String.format("checkbox at %d is %s", pos, String.valueOf(b)), Toast.LENGTH_SHORT).show();
                }
            });

            holder._tvContent.setText(task.getContent());
            holder._tvDate.setText(task.getDate());
            holder._cbFinished.setChecked(task.isFinished());
            // Restores the checkbox, which a recycled title row may have left hidden.
            holder._cbFinished.setVisibility(View.VISIBLE);
        } else if( taskHolder.type==ItemType.ItemType_Title ) {
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflate = LayoutInflater.from(getContext());
                convertView = inflate.inflate(_rid, null);

                holder = new ViewHolder();
                holder._cbFinished = convertView.findViewById(R.id.task_checkbox );
                holder._tvContent = convertView.findViewById(R.id.task_content);
                holder._tvDate = convertView.findViewById(R.id.task_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder._tvContent.setText(taskHolder.title);
            holder._tvDate.setText("");
            holder._cbFinished.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView consult isEnabled per row, which disables title rows.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        TaskHolder taskHolder = getItem(position);
        return taskHolder.type==ItemType.ItemType_Task;
    }

    public void addTask(Task task) {
        // The new holder is appended after the existing rows, with its id assigned by storage
        // first.
        task.setId(_task_collection.add(task));
        TaskHolder taskHolder = new TaskHolder();
        taskHolder.type = ItemType.ItemType_Task;
        taskHolder.task = task;
        add(taskHolder);
    }

    public void delTask(int position) {
        TaskHolder taskHolder = getItem(position);
        remove(taskHolder);
        _task_collection.delete(taskHolder.task.getId());
    }

    public void updateTask(int i, Task task) {
        TaskHolder item = getItem(i);
        // The old holder is removed and a fresh task holder is inserted at the same position.
        remove(item);

        TaskHolder taskHolder = new TaskHolder();
        taskHolder.type = ItemType.ItemType_Task;
        taskHolder.task = task;
        insert(taskHolder, i);

        _task_collection.update(task.getId(), task);
    }

    class ViewHolder
    {
        CheckBox _cbFinished;
        TextView _tvContent;
        TextView _tvDate;
    }
}
