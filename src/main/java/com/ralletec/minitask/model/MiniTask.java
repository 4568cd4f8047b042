/*
 * Plain in-memory record for one task. The constructors chain, each one filling a default for the
 * next parameter until the full constructor runs: empty content, a fixed 1970 date string, id -1,
 * catalog 0, unfinished and RepeatedType_None. MiniTaskCollection builds instances from database
 * rows, and the id field ties an instance back to its row.
 */
package com.ralletec.minitask.model;

/**
 * 
 * MiniTask类，一般用于自身操作
 * 成员变量说明：
 * _id ： TaskCollection 的一项。如果是临时项，_id = -1
 * _catalogId ： TaskCatalog 的一项
 * _content,_date :自解释
 * _isFinished ： 此任务是否完成
 * _repeated_type ： 重复类型。如果是0，是不重复，是1，是天重复，依此类推
 *
 */
public class MiniTask implements Task {

	private int _id;	
	private int _catalogId;
	private String _content;
	private String _date;
	private boolean _isFinished;
	private int _repeated_type;

	public MiniTask(){
		this("");
	}
	
	public MiniTask(String content){
		this(content, "1970-01-01 00:00:00");
	}
	
	public MiniTask(String content, String date){
		this(content, date, -1);
	}
	
	public MiniTask(String content, String date, int id) {
		this(content, date, id, 0);
	}
	
	public MiniTask(String content, String date, int id, int catalogId) {
		this(content, date, id, catalogId, false);
	}
	
	public MiniTask(String content, String date, int id, int catalogId, boolean isFinished) {
		this(content, date, id, catalogId, isFinished, RepeatedType.RepeatedType_None);
	}
	
	public MiniTask(String content, String date, int id, int catalogId, boolean isFinished, int repeated_type) {
		_id = id;
		_catalogId = catalogId;
		// Null content or date becomes an empty string, so values built here are never null;
		// setDate does not apply this check and can store null.
		_content = (content == null)?"":content;
		_date = (date == null)?"":date; 
		_isFinished = isFinished;
		_repeated_type = repeated_type;
	}
	
	@Override
	public int getId() {
		return _id;
	}
	
	@Override
	public void setId(int id) {
		_id = id;
	}

	@Override
	public int getCatalogId() {
		return _catalogId;
	}

	@Override
	public String getContent() {
		return _content;
	}

	@Override
	public String getDate() {
		return _date;
	}

	@Override
	public void setDate(String date) {
		_date = date;
	}

	@Override
	public boolean isFinished() {
		return _isFinished;
	}

	@Override
	public String toString() {
		// Returning the content lets list widgets that display an object through toString show the
		// task text directly.
		return _content;
	}

	@Override
	public String getCatalogName() {
		// The catalog name is not held on the task, so callers resolve getCatalogId through
		// TaskCatalog.getName instead.
		return null;
	}

	@Override
	public void setFinished(boolean finished) {
		_isFinished = finished;
	}

	@Override
	public int getRepeatedType() {
		return _repeated_type;	
	}
}
