/*
 * Lists the user's own prays, filled one at a time by a PrayTimePresenter that calls back into the
 * PrayTimeView methods here. onCreate builds the list and the toolbar. Every onStart then clears
 * the list and asks a new presenter to load again, so coming back from AddPrayActivity rebuilds
 * the rows instead of adding duplicates. Each pray delivered is added, the list is sorted again by
 * Pray's natural order, and the adapter redraws; a null delivered while the list is empty shows
 * the empty text.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.adapters.PrayListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrayHistoryActivity extends AppCompatActivity implements PrayTimeView {


    private RecyclerView recyclerView;
    private TextView emptyView;
    private PrayListAdapter adapter;
    /**
     * This list is handed to the adapter in setupViews. loadPrays and showPrayTime change it in
     * place and then call notifyDataSetChanged, so they depend on the adapter having been given
     * this same object.
     */
    private List<Pray> prays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pray_history);
        setupViews();
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pray_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Opens the add screen. The new pray shows up when this activity starts again, because
            // onStart reloads the list.
            case R.id.item_add:
                startActivity(new Intent(this, AddPrayActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reload runs on every start, not only on creation. It needs the adapter that
        // setupViews made in onCreate.
        loadPrays();
    }

    private void loadPrays() {
        // Clearing first matters because showPrayTime only appends; without it, every return to
        // this screen would repeat each row.
        prays.clear();
        adapter.notifyDataSetChanged();
        new PrayTimePresenter(this,false).loadPrayTimes();
    }

    private void setupViews() {
        emptyView = findViewById(R.id.textView_empty);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrayListAdapter(this, prays);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void showPrayTime(Pray pray) {
        // A null with nothing loaded yet is taken to mean there are no prays. A null that comes
        // after some rows have arrived changes nothing.
        if (pray == null && prays.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (pray == null)
            return;

        emptyView.setVisibility(View.GONE);

        prays.add(pray);
        // Sorting after each insert keeps the rows in order, whatever order the presenter delivers
        // them in.
        Collections.sort(prays);
        adapter.notifyDataSetChanged();

    }

    private void setupToolbar() {

        getSupportActionBar().setTitle(getString(R.string.my_prays));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backIcon = SalatUtils.getTintedBackIcon(this, getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setHomeAsUpIndicator(backIcon);

        supportInvalidateOptionsMenu();

    }
}
