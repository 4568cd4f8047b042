/*
 * One list row: type selects title or task, using title or task.
 */
package com.ralletec.minitask;

import com.ralletec.minitask.model.Task;

class TaskHolder {
    int type;
    String title;
    Task task;
}
