/*
 * Edits one task: it fills a text field, a finished checkbox and a date button from the extras
 * content, position, date and finished. The date is kept as text in _date. The quick-date buttons,
 * the clear button and the EditDateActivity result all change it, and each change is followed by
 * displayDate. Either done control returns the edited values to the caller with RESULT_OK. The
 * back control closes without a result.
 */
package com.ralletec.minitask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.Date;

public class EditTaskActivity extends Activity {

    /**
     * Task date in the string form produced by DateUtils.date2String or by EditDateActivity. An
     * empty string means no date. It is shared by every date button, by onActivityResult and by
     * displayDate, and it is returned as-is on done.
     */
    private String _date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除系统默认的标题

        setContentView(R.layout.activity_edit_task);
        Intent intent = getIntent();

        // A missing extra falls back to an empty string, so setText and the result never carry
        // null content.
        String content = intent.getStringExtra("content");
        if (content == null)
            content = "";
        // Defaults to -1 when absent. It is not used here except to be echoed back unchanged in
        // the result extras.
        final int position = intent.getIntExtra("position", -1);
        _date = intent.getStringExtra("date");
        // A missing date becomes "", which displayDate shows as the set-date hint.
        if( _date==null )
            _date = "";
        boolean finished = intent.getBooleanExtra("finished", false);


        final EditText et = findViewById(R.id.edit_task_text);
        et.setText(content);

        final CheckBox chkFinished = findViewById(R.id.edit_task_finished);
        chkFinished.setChecked(finished);

        // Runs once the views and _date are ready, so the date button shows the incoming date
        // before any click.
        displayDate();

        Button btnSetDateToday = findViewById(R.id.set_date_today);
        btnSetDateToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _date = DateUtils.date2String(new Date());
                displayDate();
            }
        });

        Button btnSetDateTomorrow = findViewById(R.id.set_date_tomorrow);
        btnSetDateTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, e.g. 31 January plus one day
                // becomes 1 February.
                date.add(Calendar.DATE, 1);

                _date = DateUtils.date2String(date.getTime());
                displayDate();
            }
        });

        Button btnSetDateNextweek = findViewById(R.id.set_date_nextweek);
        btnSetDateNextweek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                // Seven days from now, not the start of the next calendar week.
                date.add(Calendar.DATE, 7);

                _date = DateUtils.date2String(date.getTime());
                displayDate();
            }
        });

        Button btnEditDatetime = findViewById(R.id.edit_task_date);
        btnEditDatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dlgIntent = new Intent(EditTaskActivity.this, EditDateActivity.class);
                dlgIntent.putExtra("date", _date);
                // Request code 1 is the only code onActivityResult acts on, so the two values must
                // stay in step.
                startActivityForResult(dlgIntent, 1);
            }
        });

        Button btnClearDate = findViewById(R.id.clear_date);
        btnClearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets the empty string rather than null, which keeps formatDisplayDate
                // and the result extra non-null.
                _date = "";
                displayDate();
            }
        });

        Button btnDone = findViewById(R.id.edit_task_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result extras mirror the incoming keys, plus catalogid, which is always 0.
                Intent intent = new Intent();
                intent.putExtra("content", et.getText().toString());
                intent.putExtra("position", position);
                intent.putExtra("date", _date);
                intent.putExtra("finished", chkFinished.isChecked());
                intent.putExtra("catalogid", 0);

                EditTaskActivity.this.setResult(RESULT_OK, intent);

                EditTaskActivity.this.finish();
            }
        });

        Button btnBack = findViewById(R.id.title_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
                EditTaskActivity.this.finish();
            }
        });

        ImageButton btnTitleDone = findViewById(R.id.title_done);
        btnTitleDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same result as the done button, so the two controls behave
                // identically.
                Intent intent = new Intent();
                intent.putExtra("content", et.getText().toString());
                intent.putExtra("position", position);
                intent.putExtra("date", _date);
                intent.putExtra("finished", chkFinished.isChecked());
                intent.putExtra("catalogid", 0);

                EditTaskActivity.this.setResult(RESULT_OK, intent);

                EditTaskActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled date dialog, or any other request code, leaves _date untouched.
        if( requestCode==1 ) {
            if( resultCode==RESULT_OK ) {
                _date = data.getStringExtra("date");
                displayDate();
            }
        }
    }

    /**
     * Returns "" when DateUtils.string2Date yields null. Otherwise it returns month/day, weekday
     * text and detail text. Calendar months are zero-based, hence the +1: a date in March, day 5,
     * gives "03/05" followed by the two DateUtils strings.
     */
    private String formatDisplayDate(String dateString) {
        Date date = DateUtils.string2Date(dateString);

        String datetime = "";
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // MM/dd 星期?
            datetime = String.format("%02d/%02d %s %s",
                    calendar.get(Calendar.MONTH)+1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    DateUtils.getDayOfWeekString(this, calendar.get(Calendar.DAY_OF_WEEK)),
                    DateUtils.getDateDetailString(this, dateString));
        }

        return datetime;
    }

    private void displayDate() {
        Button btnEditDatetime = findViewById(R.id.edit_task_date);
        String dateText = formatDisplayDate(_date);
        // The identity check holds because formatDisplayDate returns the interned "" literal
        // whenever no date could be parsed. In that case the button shows the hint text in a
        // highlight colour instead of black.
        if( dateText=="" ) {
            btnEditDatetime.setTextColor(0xFF318DB0);
            dateText = getString(R.string.tip_set_date);
        } else {
            btnEditDatetime.setTextColor(Color.BLACK);
        }

        btnEditDatetime.setText(dateText);
    }
}
