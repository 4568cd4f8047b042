/*
 * Abstract task list adapter over ArrayAdapter<Object>. Its -1 layout resource means subclasses
 * supply their own getView, and each must implement these position-based task operations.
 */
package com.ralletec.minitask;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.ralletec.minitask.model.Task;

public abstract class TasksBaseAdapter extends ArrayAdapter<Object> {

    public TasksBaseAdapter(@NonNull Context context) {
        super(context, -1);
    }

    public abstract void addTask(Task task);
    public abstract void delTask(int i);
    public abstract void updateTask(int i, Task task);
    public abstract Task getTask(int i);
    public abstract void delAllCompleted();
}
