/*
 * AppClass.rows_item must be filled before this screen starts, because the list is built from a
 * copy taken in onCreate. The ListView is made in code with no layout file, and names are taken
 * from the rows in the same order, so a tapped position indexes both lists.
 */
package com.bellevan.app.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.teacher.OtherClass.Model_List_Values;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker over AppClass.rows_item, titled by the "title" extra ("Subject" or "Topic"). A tapped
 * row comes back with RESULT_OK and its "id" and "name"; back cancels.
 */
public class Select_Record extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select " + getIntent().getStringExtra("title"));
        // A copy, so later changes to AppClass.rows_item cannot shift positions while the screen
        // is open.
        final List<Model_List_Values> rows = new ArrayList<>(AppClass.rows_item);
        List<String> names = new ArrayList<>();
        for (Model_List_Values row : rows) {
            names.add(row.getName());
        }
        ListView listView = new ListView(this);
        // A fixed id lets the framework save and restore the list's view state, such as its scroll
        // position, across recreation.
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position refers equally to rows and names because names was filled from rows in
                // order.
                data.putExtra("id", rows.get(position).getId());
                data.putExtra("name", rows.get(position).getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
