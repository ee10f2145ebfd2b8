/*
 * Hosts the dictionary: a side drawer picks a section and showSection swaps the matching fragment
 * into one container. The dictionary fragment is remembered in a field so the toolbar search box
 * can hand it queries. The search box reopens that section first when another section is showing.
 * The toolbar title names the shown section and is saved and restored across recreation, because
 * it is not part of the restored fragments.
 */
package com.bellevan.app.dictionary.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bellevan.app.Activity.dictionary.DictionaryActivity;
import com.bellevan.app.R;
import com.bellevan.app.dictionary.fragments.DictionaryFragment;
import com.bellevan.app.dictionary.fragments.FavouriteFragment;
import com.bellevan.app.dictionary.fragments.WordOfDayFragment;

/**
 * The dictionary home: a drawer switches between the dictionary (search and history), the
 * favourites and the word of the day, or opens the quick meaning screen; the search box in the
 * toolbar looks words up.
 */
public class DictionaryDrawerListener extends AppCompatActivity {

    // the dictionary server's word look-up and search (word list) calls
    public static final String ENTRIES_URL = "https://dictionary.example/api/v2/entries/en-gb/";
    public static final String SEARCH_URL = "https://dictionary.example/api/v2/search/en-gb";

    /**
     * A drawer position indexes this array: it supplies both the row text and the toolbar title
     * that showSection sets. Position 3 opens another screen instead.
     */
    private static final String[] SECTIONS = {"Dictionary", "Favourites", "Word of the day", "Quick meaning"};

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Non-null only while the dictionary section is the one shown. The search listener relies on
     * this to decide whether to rebuild that section.
     */
    private DictionaryFragment dictionaryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_home);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.dictionary_drawer_button).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        ListView drawerList = findViewById(R.id.dictionary_drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, SECTIONS));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            // "Quick meaning" starts a separate activity and never reaches showSection, so the
            // shown section and title stay as they were.
            if (position == 3) startActivity(new Intent(this, DictionaryActivity.class));
            else showSection(position);
            drawerLayout.closeDrawer(GravityCompat.START);
        });

        // On recreation the fragment manager restores the fragment itself, so only the field
        // reference and the title are recovered here.
        if (savedInstanceState == null) {
            showSection(0);
        } else {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.dictionary_container);
            if (current instanceof DictionaryFragment) dictionaryFragment = (DictionaryFragment) current;
            setTitle(savedInstanceState.getString("title"));
        }
    }

    private void showSection(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new FavouriteFragment();
        } else if (position == 2) {
            fragment = new WordOfDayFragment();
        } else {
            // Position 0 lands here. The new fragment is kept in the field so searches can reach
            // it.
            fragment = dictionaryFragment = new DictionaryFragment();
        }
        // Any other section drops the reference, so a search never calls a fragment that has been
        // replaced.
        if (position != 0) dictionaryFragment = null;
        // commit runs later, not at once. A caller that needs the fragment attached immediately
        // must flush pending transactions, as the search submit does.
        getSupportFragmentManager().beginTransaction().replace(R.id.dictionary_container, fragment).commit();
        setTitle(SECTIONS[position]);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current title so the restore path in onCreate can put it back.
        outState.putString("title", String.valueOf(toolbar.getTitle()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_video, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search a word");
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or space-only queries are swallowed: returning true stops any default
                // search handling.
                if (query.trim().length() == 0) return true;
                if (dictionaryFragment == null) {
                    showSection(0);
                    // Flushes the commit from showSection so the new fragment is attached before
                    // search is called on it.
                    getSupportFragmentManager().executePendingTransactions();
                }
                dictionaryFragment.search(query.trim());
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the box switches the dictionary back to its history. It returns false
                // so the view's own handling still runs.
                if (newText.length() == 0 && dictionaryFragment != null) dictionaryFragment.showHistory();
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
