/*
 * Edits a repeated task's content, finished state, repeat type and anchor date, then returns them
 * to the caller as result extras. Starting values come from the launching intent, and the chosen
 * type and date are kept in fields. The date button opens EditDateActivity with request code 1,
 * and onActivityResult reads its answer back. displayDate rebuilds the date button's label from
 * both fields whenever either changes.
 */
package com.ralletec.minitask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.ralletec.minitask.model.Task;

import java.util.Date;

public class EditRepeatedActivity extends Activity {
	// 0: none, 1: daily, 2: weekly, 3: monthly
	private int _repeatedType = Task.RepeatedType.RepeatedType_None;
	private String _date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_repeated);
		
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		// The position is only echoed back in the result, -1 when none was given, so the caller
		// can tell which row was edited.
		final int position = intent.getIntExtra("position",-1);
		_date = intent.getStringExtra("date");
		final boolean finished = intent.getBooleanExtra("finished", false);
		_repeatedType = intent.getIntExtra("repeated", Task.RepeatedType.RepeatedType_Day);
		if (content == null) {
			content = "";
		}
		// With no date given, today is used, so the weekly and monthly labels always have a date
		// to read.
		if (_date == null) {
			_date = DateUtils.date2String(new Date());
		}
		// A None type is turned into daily, so the screen starts on one of the three repeat types.
		if (_repeatedType == Task.RepeatedType.RepeatedType_None) {
			_repeatedType = Task.RepeatedType.RepeatedType_Day;
		}
		
		final EditText et = findViewById(R.id.edit_task_text);
		et.setText(content);

		final CheckBox chkFinished = findViewById(R.id.edit_task_finished);
		chkFinished.setChecked(finished);
		
		final Button btnEditDatetime = findViewById(R.id.edit_task_date);
		btnEditDatetime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EditRepeatedActivity.this, EditDateActivity.class);
				intent.putExtra("date", _date);
				startActivityForResult(intent, 1);
			}
		});
		
		displayDate();
		
		RadioGroup rg = findViewById(R.id.set_repeated_group);
		// Types outside 1 to 3 show daily as selected. The listener is attached afterwards, so
		// this initial check does not run it; the date button is set below as it would set it.
		if (_repeatedType == Task.RepeatedType.RepeatedType_Day) {
			rg.check(R.id.set_date_everyday);
		} else if (_repeatedType == Task.RepeatedType.RepeatedType_Week) {
			rg.check(R.id.set_date_everyweek);
		} else if (_repeatedType == Task.RepeatedType.RepeatedType_Month) {
			rg.check(R.id.set_date_everymonth);
		} else {
			rg.check(R.id.set_date_everyday);
		}
		// A daily label does not depend on the date, so the date button is enabled only for weekly
		// and monthly.
		btnEditDatetime.setEnabled(rg.getCheckedRadioButtonId() != R.id.set_date_everyday);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			// Reads the group's checked id, which equals checkId here, then updates the button,
			// the type field and the label. Any other id leaves the type unchanged.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				Log.v("MiniTask", String.format("onCheckedChanged checkid=%d",checkId));
				switch(group.getCheckedRadioButtonId()) {
				case R.id.set_date_everyday:
					btnEditDatetime.setEnabled(false);
					_repeatedType = Task.RepeatedType.RepeatedType_Day;
					break;
				case R.id.set_date_everyweek:
					btnEditDatetime.setEnabled(true);
					_repeatedType = Task.RepeatedType.RepeatedType_Week;
					break;
				case R.id.set_date_everymonth:
					btnEditDatetime.setEnabled(true);
					_repeatedType = Task.RepeatedType.RepeatedType_Month;
					break;
				}
				
				displayDate();				
			}
		});
		
		
		// main view 
		Button btnDone = findViewById(R.id.edit_task_done);
		// The result carries content, position, date, finished flag, repeat type and a catalog id
		// of 0; the title done button sends the same extras.
		btnDone.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", et.getText().toString());
				intent.putExtra("position", position);
				intent.putExtra("date", _date);
				intent.putExtra("finished", chkFinished.isChecked());
				intent.putExtra("catalogid", 0);
				intent.putExtra("repeated", _repeatedType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// title view
		Button btnBack = findViewById(R.id.title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton btnTitleDone = findViewById(R.id.title_done);
		btnTitleDone.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", et.getText().toString());
				intent.putExtra("position", position);
				intent.putExtra("date", _date);
				intent.putExtra("finished", chkFinished.isChecked());
				intent.putExtra("catalogid", 0);
				intent.putExtra("repeated", _repeatedType);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * The text colour is set to black only when the label is not empty.
	 */
	private void displayDate() {
		Button btnEditDatetime = findViewById(R.id.edit_task_date);
		String text = DateUtils.formatRepeatedDate(this, _date, _repeatedType);
		if (!text.equals("")) {
			btnEditDatetime.setTextColor(Color.BLACK);
		}
		
		btnEditDatetime.setText(text);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the date picker; a cancelled pick leaves the date unchanged.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				_date = data.getStringExtra("date");
				displayDate();
			}
		}
	}
}
