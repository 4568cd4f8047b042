/*
 * Flattens one named group into adapter positions. Position 0 is the header and yields the group
 * name; positions 1..n map to the stored items at index position-1. An empty group reports a count
 * of 0, so it shows no header at all. getItemType decides only by whether the position is 0.
 */
package com.ralletec.minitask.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 每条小任务列表的分类对象，实现了 分类加任务 的实现。是一个分类，但确实不是一个任务。
 * 用于适配器实现分组
 */
public class Category {
    private String mCategoryName;
    private List<Object> mCategoryItem = new ArrayList<Object>();
    //分组项
    public static final int TYPE_CATEGORY_ITEM = 0;
    //普通项
    public static final int TYPE_ITEM = 1;

    public Category(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void addItem(Object item) {
        mCategoryItem.add(item);
    }


    public Object getItem(int position) {
        if (position == 0) {
            return mCategoryName;
        }
        return mCategoryItem.get(position - 1);
    }

    public int getItemCount() {
        // With 3 items this gives 4 (header plus items); with no items it gives 0 rather than 1,
        // which hides the header.
        return (mCategoryItem.size() == 0) ? 0 : (mCategoryItem.size() + 1);
    }

    public void delItem(int index) {
        // Position 0 is the header and cannot be removed; the upper bound keeps remove from
        // throwing on an out-of-range position.
        if (index > 0 && index < getItemCount()) {
            mCategoryItem.remove(index - 1);
        }
    }

    public void delItem(Object item) {
        mCategoryItem.remove(item);
    }

    public void delAll() {
        mCategoryItem.clear();
    }

    public void insertItem(int index, Object item) {
        // Uses the same header offset as getItem, so index 1 inserts at the front; index 0 would
        // call add(-1, ...) and throw IndexOutOfBoundsException.
        mCategoryItem.add(index - 1, item);
    }

    //排序
    public void sort(Comparator<Object> comparator) {
        Collections.sort(mCategoryItem, comparator);
    }

    //获取入参位置的分组种类
    public static int getItemType(int position) {
        // The position is relative to this group, not to the whole adapter list.
        if (position == 0) {
            return TYPE_CATEGORY_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Get type count.
     *
     * @return the type count
     */
    public static int getItemTypeCount() {
        return 2;
    }

}
