/*
 * Sets up the start screen on creation and answers its options menu. The layout is set before
 * findViewById so the pager exists, and the adapter gets this activity's support fragment manager,
 * which then holds the tab fragments.
 */
package com.ralletec.minitask;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The start: a ViewPager with a tab strip showing SectionsPagerAdapter's two tabs. Its own menu
 * opens AboutActivity.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        // Returning true only for the about item leaves every other item, including those added by
        // a tab's fragment, to the superclass's result.
        return super.onOptionsItemSelected(item);
    }
}
