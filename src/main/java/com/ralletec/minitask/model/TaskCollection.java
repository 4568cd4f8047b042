/*
 * Operations on stored tasks, addressed by the integer id that add returns; in MiniTaskCollection
 * add returns -1 on failure, and each boolean method reports whether any row was affected.
 */
package com.ralletec.minitask.model;

/**
 * 
 * 列表管理器接口
 *
 */
public interface TaskCollection {
	
	public int add(Task task);
	
	public boolean delete(int id);
	
	public boolean update(int id, Task task);
		
	public boolean setFinish(int id, boolean isFinished);
	
	public boolean setContent(int id, String content);
	
	public boolean setDate(int id, String date);	
	
	public boolean setRepeatedType(int id, int repeated_type);
	
	public Task getTask(int id);
	
	public Task[] getAll();
	
	public boolean deleteAllFinished();
}
