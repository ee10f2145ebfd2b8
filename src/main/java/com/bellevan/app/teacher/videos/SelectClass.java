/*
 * Shows the shared class list from AppClass.classListModels in a ListView through AdapterClass,
 * with a search box to narrow it. onCreate wires the views and the first adapter, then
 * addTextListener attaches a watcher that builds a new adapter from a filtered copy on each text
 * change, so the shared list itself is never modified. The submit button ends the activity with
 * RESULT_OK, and both the toolbar Up button and the navigate-up path close the screen.
 */
package com.bellevan.app.teacher.videos;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;

import java.util.ArrayList;

public class SelectClass extends AppCompatActivity {
    private EditText search;
    private ListView ListView_Re;
    private AdapterClass adapter_listItem;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ListView_Re = (ListView) findViewById(R.id.List_SelectRecord);
        submit = (Button) findViewById(R.id.submit);
        search = (EditText) findViewById(R.id.EdidtSearchText);
        search.setVisibility(View.VISIBLE);
        // The shared list is passed in directly; later filtering swaps in a new adapter rather
        // than changing this list.
        adapter_listItem = new AdapterClass(this, AppClass.classListModels, SelectClass.this);
        ListView_Re.setAdapter(adapter_listItem);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No data Intent is attached, so the caller learns only that the user pressed
                // submit.
                setResult(RESULT_OK);
                finish();
            }
        });
        addTextListener();
    }

    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Matching is case-insensitive because both the query and each name are
                // lowercased, so typing "MATH" matches a class named "Math 7". An empty query is
                // contained in every string, so clearing the box brings back the full list.
                query = query.toString().toLowerCase();

                final ArrayList filteredList = new ArrayList<>();

                for (int i = 0; i < AppClass.classListModels.size(); i++) {

                    final String text = AppClass.classListModels.get(i).getName().toLowerCase();
                    if (text.contains(query)) {
                        filteredList.add(AppClass.classListModels.get(i));
                    }
                }
                // A fresh adapter is built on each keystroke instead of updating the old one, so
                // the list always shows the latest filter applied to the full shared list.
                adapter_listItem = new AdapterClass(SelectClass.this, filteredList, SelectClass.this);
                ListView_Re.setAdapter(adapter_listItem);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
