/*
 * Shows every stored task as a flat list, one row per Task, loaded from MiniTaskCollection at
 * construction. Adding, deleting, updating and ticking a task change both the adapter's list and
 * storage. List positions map directly to adapter items.
 */
package com.ralletec.minitask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletec.minitask.model.MiniTaskCollection;
import com.ralletec.minitask.model.Task;
import com.ralletec.minitask.model.TaskCollection;

public class SimpleTasksAdapter extends TasksBaseAdapter {

    private int _rid = R.layout.task_item;
    private TaskCollection _task_collection;

    public SimpleTasksAdapter(Context context) {
        super(context);

        _task_collection = new MiniTaskCollection(context);

        Task[] tasks = _task_collection.getAll();
        for( int i=0; i<tasks.length; i++ ) {
            add(tasks[i]);
        }
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        Task task = (Task)getItem(pos);

        ViewHolder holder;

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

        // Set anew on each bind so pos is current. isPressed skips the programmatic setChecked
        // below, so only a user tap persists the finished state.
        holder._cbFinished.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!compoundButton.isPressed()) {
                    return;
                }
                Task task = (Task)getItem(pos);
                task.setFinished(b);
                _task_collection.setFinish(task.getId(), b);
                Toast.makeText(getContext(), String.format("checkbox at %d is %s", pos, String.valueOf(b)), Toast.LENGTH_SHORT).show();
            }
        });

        holder._tvContent.setText(task.getContent());
        holder._tvDate.setText(task.getDate());
        holder._cbFinished.setChecked(task.isFinished());

        return convertView;
    }

    @Override
    public void addTask(Task task) {
        // Storage supplies the id before the task is appended to the end of the list.
        task.setId(_task_collection.add(task));
        add(task);
    }


    @Override
    public void delTask(int position) {
        Task task = (Task)getItem(position);
        remove(task);
        _task_collection.delete(task.getId());
    }

    @Override
    public void updateTask(int i, Task task) {
        Task item = (Task)getItem(i);
        // Removes the old object and inserts the new one at the same index, keeping its position.
        remove(item);
        insert(task, i);

        _task_collection.update(task.getId(), task);
    }

    @Override
    public Task getTask(int i) {
        return (Task)getItem(i);
    }

    @Override
    public void delAllCompleted() {

    }

    class ViewHolder
    {
        CheckBox _cbFinished;
        TextView _tvContent;
        TextView _tvDate;
    }
}
