/*
 * Converts between Date and yyyy-MM-dd strings, sorts a stored date into a day bucket (today,
 * tomorrow, next week, far or expired) and builds display text. getDateDetail measures the
 * distance from today's midnight, which it gets by reading today back through the same format. The
 * other methods format or label dates using string resources.
 */
package com.ralletec.minitask;

import android.content.Context;

import com.ralletec.minitask.model.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * Bucket codes returned by getDateDetail; CategoryTasksAdapter maps each to a category and
	 * files EXPIRED as overdue.
	 */
	public static final int DATE_DETAIL_TODAY = 0;
	public static final int DATE_DETAIL_TOMORROW = 1;
	public static final int DATE_DETAIL_NEXTWEEK = 2;
	public static final int DATE_DETAIL_FAR = 3;
	public static final int DATE_DETAIL_EXPIRED = 4;
	
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	
	public static String date2String(Date date)
	{
		if (date == null) {
			return "";
		}
		// A fixed locale keeps digits and layout the same whatever the device language, so stored
		// strings parse back.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.SIMPLIFIED_CHINESE);  
		return sdf.format(date);
	}
	
	/**
	 * Returns null for null input, for the empty case and for text that does not parse; callers
	 * treat null as no date.
	 */
	public static Date string2Date(String s)
	{
		Date d = null;
		
		if (s == null || s == "") {
			return d;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.SIMPLIFIED_CHINESE);  
		try {
			d = sdf.parse(s);
		} catch (ParseException e) {
			d = null;
		} 
		
		return d;
	}
	
	public static int getDateDetail(String strdate) {
		// Formatting now and parsing it back gives today at midnight, so the difference below
		// counts calendar days rather than hours.
		Date dateToday = string2Date(date2String(new Date(System.currentTimeMillis())));
		if (dateToday == null) {
			return DATE_DETAIL_EXPIRED;
		}
		
		Date d = string2Date(strdate);
		// An unparsable date is filed as expired.
		if (d == null) {
			return DATE_DETAIL_EXPIRED;
		}
		
		// Rounded to whole days, so a 23 or 25 hour day across a daylight-saving change counts as
		// one. Example: eight days ahead gives 8, which is FAR. One day back gives -1, which is
		// EXPIRED.
		int diff = (int) Math.round((d.getTime() - dateToday.getTime()) / (1000.0*60*60*24));
		if (diff < 0) {
			return DATE_DETAIL_EXPIRED;
		} else if (diff == 0) {
			return DATE_DETAIL_TODAY;
		} else if (diff == 1) {
			return DATE_DETAIL_TOMORROW;
		} else if (diff > 1 && diff <= 7) {
			return DATE_DETAIL_NEXTWEEK;
		} else if (diff > 7) {
			return DATE_DETAIL_FAR;
		}
		
		return DATE_DETAIL_EXPIRED;
	}
	
	/**
	 * Gives a label only for today, tomorrow and expired; next-week and far dates give an empty
	 * string.
	 */
	public static String getDateDetailString(Context cxt, String datestring) {
		String s="";
		
		int dd = getDateDetail(datestring);
		switch (dd) {
		case DateUtils.DATE_DETAIL_TODAY:
			s = cxt.getString(R.string.category_today);
			break;
		case DateUtils.DATE_DETAIL_TOMORROW:
			s = cxt.getString(R.string.category_tomorrow);
			break;
		case DateUtils.DATE_DETAIL_EXPIRED:
			s = cxt.getString(R.string.category_overdue);
			break;
		default:
			break;
		}
		
		return s;
	}
	
	/**
	 * Takes a Calendar.DAY_OF_WEEK value; any other number gives an empty string.
	 */
	public static String getDayOfWeekString(Context cxt, int dayofweek){
		String s="";
		
		switch (dayofweek) {
		case Calendar.MONDAY:
			s = cxt.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			s = cxt.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			s = cxt.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			s = cxt.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY:
			s = cxt.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			s = cxt.getString(R.string.saturday);
			break;
		case Calendar.SUNDAY:
			s = cxt.getString(R.string.sunday);
			break;
		}
		
		return s;
	}

	/**
	 * Produces month/day and a weekday: month 3, day 5 gives 03/05 followed by that day's name
	 * string. Calendar.MONTH is zero-based, hence the +1, and a missing or bad date gives an empty
	 * string.
	 */
	public static String formatDisplayDate(Context cxt, String dateString) {
		String ds = "";
		Date date = string2Date(dateString);
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			ds = String.format("%02d/%02d %s", cal.get(Calendar.MONTH) + 1, cal
					.get(Calendar.DAY_OF_MONTH), getDayOfWeekString(cxt, cal
					.get(Calendar.DAY_OF_WEEK)));
		}
		return ds;
	}
	
	/**
	 * Daily ignores the date, weekly names the date's weekday, and monthly puts its day of month
	 * into a resource format string. Any other type, or a date that cannot be read, leaves the
	 * label empty.
	 */
	public static String formatRepeatedDate(Context cxt, String dateString, int repeatedType) {
		String ds = "";		
		
		Date date = string2Date(dateString);
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			// 1: daily, 2: weekly, 3: monthly
			if (repeatedType == Task.RepeatedType.RepeatedType_Day) {
				ds = cxt.getString(R.string.every_day);
			} else if (repeatedType == Task.RepeatedType.RepeatedType_Week) {
				String dw = getDayOfWeekString(cxt, cal.get(Calendar.DAY_OF_WEEK));
				ds = String.format(cxt.getString(R.string.every_week), dw);
			} else if (repeatedType == Task.RepeatedType.RepeatedType_Month) {
				ds = String.format(cxt.getString(R.string.every_day_of_month),  cal.get(Calendar.DAY_OF_MONTH));
			}
		}
		
		return ds;
	}
}
