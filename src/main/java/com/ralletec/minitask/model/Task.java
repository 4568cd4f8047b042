package com.ralletec.minitask.model;

/**
 * minitask的接口
 * 
 *
 */
public interface Task {
	/**
	 * 
	 * UI中代表重复的常量
	 *
	 */
	public final static class RepeatedType {
		/**
		 * These values are stored as-is in the repeated column. 0 is the default repeat type for a
		 * new MiniTask.
		 */
		public final static int RepeatedType_None = 0;
		public final static int RepeatedType_Day = 1;
		public final static int RepeatedType_Week = 2;
		public final static int RepeatedType_Month = 3;
		public final static int RepeatedType_Year = 4;
	}
	/**
	 * 获取ID值
	 * @return ID
	 */
	public int getId();
	
	/**
	 * 设置ID值
	 * @param id
	 */
	public void setId(int id);
	
	/**
	 * 获取目录ID
	 * @return
	 */
	public int getCatalogId();
	
	/**
	 * 获取目录名字
	 * @return
	 */
	public String getCatalogName();
	
	/**
	 * 获取内容描述
	 * @return
	 */
	public String getContent();
	
	/**
	 * 返回日期字符串
	 * @return "yyyy-MM-dd hh:mm:ss --> hh:mm:ss代表小时，0~24"
	 */
	public String getDate();

	/**
	 * 设置日期字符串
	 * @param date 字符串
	 */
	public void setDate(String date);
	
	/**
	 * 是否完成
	 * @return
	 */
	public boolean isFinished();
	
	/**
	 * 设置完成
	 * @param isFinished
	 */
	public void setFinished(boolean isFinished);
	
	/**
	 * Every object already has toString, so this adds no obligation. MiniTask returns its content
	 * here.
	 */
	public String toString();
	
	/**
	 * Expected to be one of the RepeatedType constants.
	 */
	public int getRepeatedType();
}
