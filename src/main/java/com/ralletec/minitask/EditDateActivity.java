/*
 * Lets the user pick a date and returns it to the calling activity. It opens on the date from the
 * "date" extra, or today when that extra is missing or unparsable. Either done button returns the
 * picker's date in the same "date" extra as a yyyy-MM-dd string, while the back button finishes
 * without setting a result.
 */
package com.ralletec.minitask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.Date;

public class EditDateActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_date);
		
		Intent intent = getIntent();
		String d = intent.getStringExtra("date");
		Calendar cal = Calendar.getInstance();
		Date date = DateUtils.string2Date(d);
		if (date == null) {
			date = new Date();
		}
		cal.setTime(date);
		
		final DatePicker dpDate = findViewById(R.id.datePicker1);
				
		dpDate.init(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), 
				cal.get(Calendar.DAY_OF_MONTH), 
				new DatePicker.OnDateChangedListener() {
					// The change listener is empty; the chosen date is read only when a done
					// button is pressed.
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					}
				});
				
		// main view 
		Button btnDone = findViewById(R.id.edit_date_done);
		btnDone.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// DatePicker months are zero-based, so the +1 gives the month number that
				// DateUtils.string2Date parses.
				intent.putExtra("date", String.format("%4d-%02d-%02d", dpDate.getYear(), dpDate.getMonth()+1, dpDate.getDayOfMonth()));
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
				intent.putExtra("date", String.format("%4d-%02d-%02d", dpDate.getYear(), dpDate.getMonth()+1, dpDate.getDayOfMonth()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
