/*
 * Shows the about screen without a title bar, replacing the first "@ver" in the layout's about
 * text with the app_version string resource.
 */
package com.ralletec.minitask;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		TextView tv = findViewById(R.id.about_text);
		String s = tv.getText().toString();
		s = s.replaceFirst("@ver", getString(R.string.app_version));
		
		tv.setText(s);
	}
}
