/*
 * Integer codes distinguishing task rows (0) from title rows (1).
 */
package com.ralletec.minitask;

final class ItemType {
    public static final int ItemType_Task = 0;
    public static final int ItemType_Title = 1;
};
