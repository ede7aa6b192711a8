/*
 * Tabbed screen that splits entries by review status into Pending, Approved and Rejected pages.
 * onCreate builds a ViewPager, fills it through TabPagerAdapter, then attaches the TabLayout. The
 * adapter has to be set before setupWithViewPager, because the tabs are created from the adapter's
 * count and page titles. The options menu hides search and two other items and offers navigation
 * to home, settings and about.
 */
package com.nordelin.halosatho;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class Raukcha extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raukcha);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        //Creating our pager adapter
        setupViewPager(viewPager);

        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page, labelled with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Insertion order fixes the page order: Pending is position 0, Approved 1, Rejected 2.
        tabPagerAdapter.addFragment(new PendingFragment(), "Pending");
        tabPagerAdapter.addFragment(new ApprovedFragment(), "Approved");
        tabPagerAdapter.addFragment(new RejectedFragment(), "Rejected");
        // Must run before setupWithViewPager in onCreate, otherwise the tab layout has no pages to
        // mirror.
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem search = menu.findItem(R.id.menu_search);
        // This screen offers no search, so the search item is hidden along with raukcha and help.
        search.setVisible(false);
        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);
        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                break;
            case R.id.menu_settings:
                Intent settings = new Intent(getApplicationContext(), Settings.class);
                startActivity(settings);
                break;
            case R.id.menu_about:
                Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                break;
            default:
                // Items not handled here return false so the framework can try other handlers.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i in one matches index i in
     * the other.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no existing fragment for the
            // position; position ranges from 0 to getCount() - 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Adds to both lists together so their indexes stay aligned; it must be called before the
         * adapter is attached.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
