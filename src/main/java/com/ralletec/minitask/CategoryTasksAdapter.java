/*
 * Feeds a list view with every non-repeated task, loaded once from MiniTaskCollection and grouped
 * into seven in-memory categories: today, tomorrow, next seven days, later, overdue, no date and
 * completed. The list is these categories laid end to end in that order. A list position is mapped
 * to a category and an index inside it by subtracting each category's item count in turn. Each
 * edit changes both the in-memory categories and the collection, then calls notifyDataSetChanged
 * so the view redraws. Ticking a checkbox saves the new state and, shortly after, moves the task
 * to the category that state puts it in.
 */
package com.ralletec.minitask;

import android.content.Context;
import android.graphics.Color;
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
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CategoryTasksAdapter extends TasksBaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Display order of the categories; getCount, getCategory and getCategoryIndex all walk this
	 * list, so its order is the order of sections on screen.
	 */
	private ArrayList<Category> mListData;
	/**
	 * Backing store; every change made in memory is also written here by task id.
	 */
	private TaskCollection _task_collection;
	
	Category _category_today;
	Category _category_tomorrow;
	Category _category_next7days;
	Category _category_far;
	Category _category_overdue;
	Category _category_nodate;
	Category _category_completed;
	
	public CategoryTasksAdapter(Context cxt) {
		super(cxt);
		
		mInflater = LayoutInflater.from(cxt);
		
		_category_today = new Category(cxt.getString(R.string.category_today));
		_category_tomorrow = new Category(cxt.getString(R.string.category_tomorrow));
		_category_next7days = new Category(cxt.getString(R.string.category_next7days));
		_category_far = new Category(cxt.getString(R.string.category_later));
		_category_overdue = new Category(cxt.getString(R.string.category_overdue));
		_category_nodate = new Category(cxt.getString(R.string.category_nodate));
		_category_completed = new Category(cxt.getString(R.string.category_completed));
		
		
		mListData = new ArrayList<Category>();
		mListData.add(_category_today);
		mListData.add(_category_tomorrow);
		mListData.add(_category_next7days);
		mListData.add(_category_far);		
		mListData.add(_category_overdue);
		mListData.add(_category_nodate);
		mListData.add(_category_completed);
		
		// Repeated tasks are skipped below, so this adapter only ever holds one-off tasks.
		_task_collection = new MiniTaskCollection(cxt);
				
		Task[] tasks = _task_collection.getAll();
		for (Task t : tasks) {
			// do not add repeated task
			if (t.getRepeatedType() != Task.RepeatedType.RepeatedType_None) {
				continue ;
			}
			addToCategory(t);
		}
		
		// sort by date, earliest first
		sortAllCategory();
	}
	
	/**
	 * Sums the item counts of all seven categories; getCategory and getCategoryIndex resolve
	 * positions within this same total.
	 */
	@Override
	public int getCount() {		
		int count = 0;
		if (mListData != null) {
			for (Category c : mListData) {
				count += c.getItemCount();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Category category = getCategory(position);
		int item_pos = getCategoryIndex(position);
		if (category != null && item_pos >= 0) {
			return category.getItem(item_pos);
		}
		return null;
	}

	/**
	 * Ids are just positions, so they change whenever a task moves or a category is re-sorted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type depends only on the index inside the category, as decided by Category.getItemType.
	 */
	@Override
	public int getItemViewType(int position) {
		return Category.getItemType(getCategoryIndex(position));
	}

	@Override
	public int getViewTypeCount() {

		// there are category name and category item
		return Category.getItemTypeCount();
	}

	/**
	 * Rows of TYPE_CATEGORY_ITEM are drawn from the String that getItem returns, with the checkbox
	 * hidden and a cyan background. TYPE_ITEM rows show a task and cache their child views in a
	 * ViewHolder tag. The two view types keep a recycled row of one kind from being handed to the
	 * other.
	 */
	@Override
	public View getView(final int pos, View cv, ViewGroup parent) {
		int item_type = getItemViewType(pos);
		
		
		if (item_type == Category.TYPE_CATEGORY_ITEM) {
			if (cv == null) {
				cv = mInflater.inflate(R.layout.task_item, null);
			}
			
			TextView tv = cv.findViewById(R.id.task_content);
			tv.setText((String)getItem(pos));
			
			CheckBox cb = cv.findViewById(R.id.task_checkbox);
			cb.setVisibility(View.GONE);
			
			cv.setBackgroundColor(Color.CYAN);
		} else if (item_type == Category.TYPE_ITEM) {
			ViewHolder holder;
			if (cv == null) {
				cv = mInflater.inflate(R.layout.task_item, null);
				holder = new ViewHolder();
				holder._cbFinished = cv.findViewById(R.id.task_checkbox);
				holder._tvContent = cv.findViewById(R.id.task_content);
				holder._tvDate = cv.findViewById(R.id.task_date);
				cv.setTag(holder);				
			} else {
				holder = (ViewHolder) cv.getTag();
			}
			
			// A new listener is attached on every bind because the row may be recycled from
			// another position. It captures this call's pos and is set before setChecked, whose
			// programmatic change it ignores through the isPressed check.
			holder._cbFinished.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// only react to changes made by the user, not by setChecked()
					if (!buttonView.isPressed()) {
						return ;
					}
					
					Category clst = getCategory(pos);
					int pos_clst = getCategoryIndex(pos);
					if (clst == null || pos_clst < 0) {
						return;// error;
					}
					Task t = (Task) clst.getItem(pos_clst);
					
					// Memory and storage are both updated before the move, so the new finished
					// state is saved even if the list redraws first.
					t.setFinished(isChecked);
					_task_collection.setFinish(t.getId(), isChecked);
					
					// With null as the other task needArrangement returns true, so the move is
					// always scheduled.
					boolean need_del = needArrangement(t, null);
					
					if (need_del) {
						// The move is posted 50 ms later instead of run here, so categories are
						// not rearranged from inside the checkbox callback. CheckedRunnable keeps
						// the category the task was found in.
						buttonView.postDelayed(new CheckedRunnable(clst, t), 50);
					}
				}
			});
			
			// The date shows as month/day plus a weekday, such as 03/05 and a day name; an empty
			// or unparsable date shows blank.
			Task task = getTask(pos);
			holder._tvContent.setText(task.getContent());
			String ds = DateUtils.formatDisplayDate(getContext(),
						task.getDate());
			holder._tvDate.setText(ds);
			holder._cbFinished.setChecked(task.isFinished());
			
		}
		
		return cv;
	}

	/**
	 * Rows of TYPE_CATEGORY_ITEM cannot be clicked or selected; areAllItemsEnabled returns false
	 * so the list view asks this for each row.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (getItemViewType(position) == Category.TYPE_CATEGORY_ITEM) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	
	/**
	 * True when the task must be re-filed: when either side is null, or when the date or finished
	 * state differs, which are the inputs addToCategory decides on. A content-only edit returns
	 * false and the task keeps its place.
	 */
	private boolean needArrangement(Task one, Task theOther) {
		if (one == null || theOther == null) {
			return true;
		}
		
		return (!one.getDate().equals(theOther.getDate()) || 
				(one.isFinished() != theOther.isFinished()));
	}
	
	private void sortAllCategory() {
		sortCategory(_category_today);
		sortCategory(_category_tomorrow);
		sortCategory(_category_next7days);
		sortCategory(_category_far);
		sortCategory(_category_overdue);
		sortCategory(_category_nodate);
		sortCategory(_category_completed);
	}
	
	
	/**
	 * Ascending by parsed date. Tasks with an empty or unparsable date compare as later than any
	 * dated task and equal to each other, so they sink to the end.
	 */
	private void sortCategory(Category c) {
		c.sort(new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				Date lhsD = DateUtils.string2Date(((Task)lhs).getDate());
				Date rhsD = DateUtils.string2Date(((Task)rhs).getDate());
				if (lhsD == null) {
					return (rhsD == null) ? 0 : 1;
				}
				if (rhsD == null) {
					return -1;
				}
				
				return lhsD.compareTo(rhsD);				
			}
		});
	}
	


	
	/**
	 * A finished task always goes to completed, whatever its date. An empty date goes to no date.
	 * A past or unparsable date goes to overdue.
	 */
	private Category addToCategory(Task task) {
		// The chosen category is returned so the caller can re-sort just that one.
		Category c = null;
		
		if (task.isFinished()) {
			_category_completed.addItem(task);
			c = _category_completed;
		} else {
			if (task.getDate().equals("")) {
				_category_nodate.addItem(task);
				c = _category_nodate;
			} else {
				int detail = DateUtils.getDateDetail(task.getDate());
				switch (detail) {
				case DateUtils.DATE_DETAIL_TODAY:
					_category_today.addItem(task);
					c = _category_today;
					break;
				case DateUtils.DATE_DETAIL_TOMORROW:
					_category_tomorrow.addItem(task);
					c = _category_tomorrow;
					break;
				case DateUtils.DATE_DETAIL_NEXTWEEK:
					_category_next7days.addItem(task);
					c = _category_next7days;
					break;
				case DateUtils.DATE_DETAIL_FAR:
					_category_far.addItem(task);
					c = _category_far;
					break;
				// Covers DATE_DETAIL_EXPIRED, which getDateDetail also returns for a date it
				// cannot parse.
				default:
					_category_overdue.addItem(task);
					c = _category_overdue;
					break;
				}
			}
		}
		
		return c;
	}
	
	/**
	 * Only the category that received the task is re-sorted, which is enough to keep every
	 * category in date order.
	 */
	private void addToCategoryAndSort(Task task) {
		Category c = addToCategory(task);
		sortCategory(c);
	}
	
	/**
	 * Walks the categories, subtracting each count until pos falls inside one. Example: with today
	 * holding 3 items and tomorrow 2, position 4 becomes 1 after today and lands in tomorrow. A
	 * position past the end returns null.
	 */
	private Category getCategory(int pos) {
		for (Category c : mListData) {
			int itemCount = c.getItemCount();
			if (pos >= itemCount) {
				pos -= itemCount;
			} else {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Same walk as getCategory but returns the leftover index, which is 1 in that example, or -1
	 * past the end. Both must be called with the same pos before the data changes.
	 */
	private int getCategoryIndex(int pos) {
		for (Category c : mListData) {
			int itemCount = c.getItemCount();
			if (pos >= itemCount) {
				pos -= itemCount;
			} else {
				return pos;
			}
		}
		return -1;
	}
	
	/**
	 * The id the collection assigns is set on the task before it enters memory, so later delTask
	 * and updateTask calls can address it in storage.
	 */
	@Override
	public void addTask(Task task) {
		// save to db
		task.setId(_task_collection.add(task));
		
		// memory
		addToCategoryAndSort(task);
		
		notifyDataSetChanged();
	}
	
	@Override
	public Task getTask(int pos) {
		Object obj = getItem(pos);
		if (obj instanceof Task) {
			return (Task) obj;
		}
		return null;
	}
	
	/**
	 * Resolves the position to a category slot, removes the task there from memory and then
	 * deletes it from storage by its id. A position that does not resolve changes nothing.
	 */
	@Override
	public void delTask(int pos) {
		Category clst = getCategory(pos);
		int pos_clst = getCategoryIndex(pos);
		if (clst != null && pos_clst >= 0) {
			Task t = (Task) clst.getItem(pos_clst);
			
			clst.delItem(pos_clst);
			
			_task_collection.delete(t.getId());
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces the task at pos. If the date or finished state changed, the new task is re-filed
	 * and its category sorted; otherwise it goes back into the same slot. Storage is updated by
	 * the new task's id, so the task passed in must carry the stored id.
	 */
	@Override
	public void updateTask(int pos, Task task) {
		Category clst = getCategory(pos);
		int pos_clst = getCategoryIndex(pos);
		if (clst != null && pos_clst >= 0) {
			Task t = (Task) clst.getItem(pos_clst);
			
			clst.delItem(pos_clst);
			
			if (needArrangement(t, task)) {
				addToCategoryAndSort(task);
			} else {
				clst.insertItem(pos_clst, task);
			}
			
			_task_collection.update(task.getId(), task);
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the completed category in memory, then every finished task in storage.
	 */
	@Override
	public void delAllCompleted() {
		_category_completed.delAll();
		
		_task_collection.deleteAllFinished();
		
		notifyDataSetChanged();
	}
	/**
	 * Child views of a task row, kept in the row's tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		public CheckBox _cbFinished;
		public TextView _tvContent;
		public TextView _tvDate;
	}
	
	/**
	 * Removes the task object from the category it was in and files it again from its current
	 * state. A ticked task goes to completed; an unticked one returns to its date category.
	 */
	class CheckedRunnable implements Runnable {
		Category _category;
		Task _task;
		CheckedRunnable(Category c, Task t) {
			_category = c;
			_task = t;
		}
		
		@Override
		public void run() {
			_category.delItem(_task);
			addToCategoryAndSort(_task);
			CategoryTasksAdapter.this.notifyDataSetChanged();
		}		
	}
}
