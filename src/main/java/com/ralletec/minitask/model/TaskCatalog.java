package com.ralletec.minitask.model;

/**
 * 用来管理Minitask Catalog的接口
 * 
 *
 */
public interface TaskCatalog {

	/**
	 * 添加一个目录catalog
	 * 返回目录的ID，-1为失败
	 * @param catalog
	 * @return
	 */
	int add(String catalog);
	
	/**
	 * 获取目录名字
	 * 
	 * @param id 目录的ID值
	 * @return 此ID值对应的目录名字，如果不存在，返回null
	 */
	String getName(int id);
	
	/**
	 * 获取ID值
	 * 
	 * @param name 目录的名字
	 * @return 名字对应的ID值，如果不存在，返回-1
	 */
	int getId(String name);
	
	/**
	 * 根据ID值删除目录项
	 * 
	 * @param id
	 * @return 成功删除返回true，没有此对应项返回false
	 */
	boolean delete(int id);
	
	/**
	 * 根据目录名删除目录项
	 * 
	 * @param catalog
	 * @return 成功删除返回true，没有此对应项返回false
	 */
	boolean delete(String catalog);
	
	/**
	 * 根据ID值更新目录项
	 * 
	 * @param id
	 * @param newCatalog
	 * @return 成功更新返回true，没有此对应项或新名字已存在返回false
	 */
	boolean update(int id, String newCatalog);
	
	/**
	 * 根据目录项更新目录项
	 * 
	 * @param oldCatalog
	 * @param newCatalog
	 * @return 成功更新返回true，没有此对应项或新名字已存在返回false
	 */
	boolean update(String oldCatalog, String newCatalog);
	
	/**
	 * 获取所有的目录名字
	 * @return 目录的列表
	 */
	String[] getAllName();
	
	/**
	 * 获取当前目录数目
	 * @return 目录数
	 */
	int getCount();
	
	/**
	 * 清除所有项，并且ID值也清零
	 */
	void clearAll();

}
