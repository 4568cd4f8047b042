/*
 * Lists only repeating tasks, split into a "today" category for open tasks and a "completed"
 * category for finished ones. List positions run through today's tasks first, then completed ones.
 * Checking a task stores it as finished, moves its date to the next period and moves it between
 * categories. Reloading resets finished tasks whose date has passed back to open. A
 * minute-by-minute timer detects each day change and posts a reload to the main thread. Every
 * change is written to the MiniTaskCollection as well as to the in-memory categories.
 */
package com.ralletec.minitask;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralletec.minitask.model.Category;
import com.ralletec.minitask.model.MiniTaskCollection;
import com.ralletec.minitask.model.Task;
import com.ralletec.minitask.model.TaskCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RepeatTasksAdapter extends TasksBaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Added to mListData in this order, so every position lookup walks today's tasks before
     * completed ones.
     */
    Category _category_today;
    Category _category_completed;

    private ArrayList<Category> mListData;
    /**
     * Persistent store; each in-memory change below is mirrored here by task id.
     */
    private TaskCollection _task_collection;
    /**
     * Assigned inside EveryDayUpdater's constructor. stopUpdater cancels it, and until then its
     * thread runs the check every minute.
     */
    private Timer _timer;

    public RepeatTasksAdapter(Context context) {
        super(context);

        mInflater = LayoutInflater.from(context);

        _category_today = new Category(getContext().getString(R.string.category_today));
        _category_completed = new Category(getContext().getString(R.string.category_completed));

        mListData = new ArrayList<>();
        mListData.add(_category_today);
        mListData.add(_category_completed);

        // Must exist before ReloadRepeatedTasks, which reads every task from it.
        _task_collection = new MiniTaskCollection(context);

        ReloadRepeatedTasks();

        // The TimerTask runs on the Timer's own thread. Sending a message to this main-looper
        // handler makes the reload and notifyDataSetChanged run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper() ) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                ReloadRepeatedTasks();
                notifyDataSetChanged();
            }
        };

        // The updater object itself is not kept; its constructor stores the running Timer in
        // _timer.
        new EveryDayUpdater(handler);
    }

    public void stopUpdater() {
        _timer.cancel();
    }

    /**
     * Rebuilds both categories from storage, so it is safe to call repeatedly without duplicating
     * items. Tasks with RepeatedType_None are skipped entirely.
     */
    private void ReloadRepeatedTasks() {

        _category_today.delAll();
        _category_completed.delAll();

        Task[] tasks = _task_collection.getAll();

        for( Task task : tasks ) {
            // 不考虑不重复的任务
            if( task.getRepeatedType()==Task.RepeatedType.RepeatedType_None )
                continue;

            // 完成的任务超过当前日期（也就是今天），恢复为未完成
            if( task.isFinished() ) {
                Date date = DateUtils.string2Date(task.getDate());
                // A finished task whose date lies before now is reopened and persisted. Because
                // checking a task pushes its date forward, this makes the task reappear once that
                // next date has passed.
                if( date.before(new Date()) ) {
                    task.setFinished(false);
                    _task_collection.setFinish(task.getId(), task.isFinished());
                }
            }
            Log.v("tasklog", String.format("%s repeated=%d finish=%b %s", task.getDate(), task.getRepeatedType(), task.isFinished(), task.getContent()));
            // 按照任务是否完成加入到分类
            addToCategory(task);
        }
    }

    /**
     * Steps the date forward by one day, seven days or one month until it is no longer before now.
     * For example, a weekly task dated 10 days ago moves +7 twice and lands 4 days ahead. Other
     * repeat types keep their date, but it is still rewritten to storage.
     */
    private void UpdateToNextPeriod(Task task) {
        Date date = DateUtils.string2Date(task.getDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int repeatedType = task.getRepeatedType();
        if( repeatedType==Task.RepeatedType.RepeatedType_Day ) {
            while(calendar.getTime().before(new Date()))
                calendar.add(Calendar.DATE, 1);
        } else if( repeatedType==Task.RepeatedType.RepeatedType_Week ) {
            while(calendar.getTime().before(new Date()))
                calendar.add(Calendar.DATE, 7);
        } else if( repeatedType==Task.RepeatedType.RepeatedType_Month ) {
            while(calendar.getTime().before(new Date()))
                calendar.add(Calendar.MONTH, 1);
        }

        date = calendar.getTime();
        String dateText = DateUtils.date2String(date);

        task.setDate(dateText);
        // Stores the new date under the task's id so that a reload sees it.
        _task_collection.setDate(task.getId(), dateText);
    }

    private Category addToCategory(Task task) {
        return addToCategory(task, true);
    }

    /**
     * Chooses the category from isFinished. When needSort is true it re-sorts only that category,
     * and it returns the category the task went into.
     */
    private Category addToCategory(Task task, boolean needSort) {
        Category category = null;
        if( task.isFinished() ) {
            _category_completed.addItem(task);
            category = _category_completed;
        } else {
            _category_today.addItem(task);
            category = _category_today;
        }

        if( needSort )
            sortCategory(category);

        return category;
    }

    private void sortCategory(Category category) {
        // Orders tasks by ascending repeated-type code. The order among tasks with equal codes is
        // whatever Category.sort leaves.
        category.sort(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return Integer.compare(((Task)o1).getRepeatedType(), ((Task)o2).getRepeatedType());
            }
        });
    }

    @Override
    public int getCount() {
        // Total rows is the sum of both categories' item counts.
        int count = 0;

        if( mListData!=null ) {
            for( Category category : mListData ) {
                count += category.getItemCount();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        Category category = getCategory(i);
        int index = getCategoryIndex(i);

        if( category!=null && index>=0 ) {
            return category.getItem(index);
        }

        return null;
    }

    /**
     * Subtracts each category's count until the position fits. For example, with 3 today items and
     * 2 completed, position 4 skips today (4≥3, leaving 1) and lands in completed. It returns null
     * past the end.
     */
    private Category getCategory(int i) {
        for( Category category : mListData ) {
            int count = category.getItemCount();
            if( i<count ) {
                return category;
            } else {
                i -= count;
            }
        }

        return null;
    }

    /**
     * Same walk as getCategory, but it returns the index inside the category (1 in the example
     * above) or -1 past the end.
     */
    private int getCategoryIndex(int i) {
        for( Category category : mListData ) {
            int count = category.getItemCount();
            if( i<count ) {
                return i;
            } else {
                i -= count;
            }
        }

        return -1;
    }

    @Override
    public int getItemViewType(int i) {
        // The view type comes from Category.getItemType applied to the index within the category,
        // not to the global position.
        return Category.getItemType(getCategoryIndex(i));
    }

    @Override
    public int getViewTypeCount() {
        return Category.getItemTypeCount();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever a task moves between categories.
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        int type = getItemViewType(pos);
        switch (type) {

            // 任务标题
            case Category.TYPE_CATEGORY_ITEM: {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.task_item, null);
                }

                TextView textView = convertView.findViewById(R.id.task_content);
                // Rows of this type hold a String rather than a Task; the checkbox is hidden and
                // the background is set to cyan.
                String text = (String)getItem(pos);
                textView.setText(text);

                CheckBox checkBox = convertView.findViewById(R.id.task_checkbox);
                checkBox.setVisibility(View.GONE);

                convertView.setBackgroundColor(Color.CYAN);

            } break;

            // 任务项
            case Category.TYPE_ITEM: {
                ViewHolder holder;

                if (convertView == null) {

                    convertView = mInflater.inflate(R.layout.task_item, null);

                    holder = new ViewHolder();
                    holder._cbFinished = convertView.findViewById(R.id.task_checkbox);
                    holder._tvContent = convertView.findViewById(R.id.task_content);
                    holder._tvDate = convertView.findViewById(R.id.task_date);

                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Re-attached on every bind because pos is captured. The isPressed check ignores
                // the setChecked call below, which would otherwise fire this listener while a
                // recycled row is bound.
                holder._cbFinished.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (!compoundButton.isPressed()) {
                            return;
                        }

                        Category category = getCategory(pos);
                        int index = getCategoryIndex(pos);

                        if (category != null && index >= 0) {
                            Task task = (Task) category.getItem(index);
                            task.setFinished(b);
                            _task_collection.setFinish(task.getId(), b);

                            // Only a newly finished task moves to its next period; unchecking
                            // keeps the current date.
                            if( task.isFinished() )
                                 UpdateToNextPeriod(task);

                            // Removes the task by its old index, then re-adds it to the category
                            // matching its new state, sorted.
                            category.delItem(index);
                            addToCategory(task);

                            notifyDataSetChanged();
                        }

                    }
                });

                Task task = getTask(pos);
                holder._tvContent.setText(task.getContent());
                holder._tvDate.setText(DateUtils.formatRepeatedDate( getContext(), task.getDate(), task.getRepeatedType()));
                holder._cbFinished.setChecked(task.isFinished());

            } break;
        }

        return convertView;
    }

    @Override
    public void addTask(Task task) {
        // Storage assigns the id first so later setFinish, setDate and delete calls can find the
        // row.
        task.setId(_task_collection.add(task));

        addToCategory(task);

        notifyDataSetChanged();
    }

    @Override
    public Task getTask(int i) {
        Object object = getItem(i);
        return object instanceof Task ? (Task)object : null;
    }


    @Override
    public void delTask(int i) {
        // 删除数组中的任务
        Category category = getCategory(i);
        int index = getCategoryIndex(i);

        if (category != null && index >= 0) {
            Task task = (Task) category.getItem(index);
            category.delItem(index);
            _task_collection.delete(task.getId());

            notifyDataSetChanged();
        }
    }

    @Override
    public void updateTask(int i, Task task) {
        Category category = getCategory(i);
        int index = getCategoryIndex(i);

        // Replaces the task in place at the same index. It is not moved to another category or
        // re-sorted, even if its finished state or repeat type changed.
        if( category!=null && index>=0 ) {
            category.delItem(index);
            category.insertItem(index, task);

            _task_collection.update(task.getId(), task);

            notifyDataSetChanged();
        }
    }

    @Override
    public void delAllCompleted() {
        // Clears the in-memory completed category and deletes every finished task from storage.
        _category_completed.delAll();
        _task_collection.deleteAllFinished();

        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox _cbFinished;
        TextView _tvContent;
        TextView _tvDate;
    }

    class EveryDayUpdater {
        /**
         * Next time after which a reload is due. It is read and advanced only by the timer task.
         */
        Date _updateDay;

        public EveryDayUpdater(final Handler handler) {
            Calendar calendar = Calendar.getInstance();
            // Start of today's hour, minute and second plus one day gives the coming midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.DATE, 1);
            _updateDay = calendar.getTime();

            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.v("tasklog", "updatetime is " + _updateDay.toString());
                    if(_updateDay.before(new Date())) {
                        Calendar next = Calendar.getInstance();
                        next.setTime(_updateDay);
                        next.add(Calendar.DATE, 1);
                        // Skips whole missed days, e.g. after the device slept for three days, so
                        // _updateDay ends up after now and only one reload is posted.
                        while( next.getTime().before(new Date()))
                            next.add(Calendar.DATE, 1);

                        _updateDay = next.getTime();

                        Log.v("tasklog", "reload, next updatetime is " + _updateDay.toString());

                        handler.sendEmptyMessage(0);
                    }
                }
            };

            _timer = new Timer();
            // First check after one minute, then every minute, so a reload follows midnight by up
            // to about a minute.
            _timer.schedule(timerTask, 60*1000, 60*1000);
        }
    }
}
