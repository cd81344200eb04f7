/*
 * Shows today's prays from PrayViewModel as a list. onCreate lays out the views and the toolbar,
 * subscribes showPrays to the view model's static event, and only then calls loadPrays. loadPrays
 * starts the database listener once per process and posts the cached prays again. Each posted list
 * is sorted and given a new NearbyPrayAdapter; an empty list clears the rows and shows the empty
 * text.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.adapters.NearbyPrayAdapter;

import java.util.Collections;
import java.util.List;

public class PraysOfDayActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyView;

    private PrayViewModel viewModel;
    private NearbyPrayAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prays_of_day);

        setupViews();
        setupToolbar();

        viewModel = ViewModelProviders.of(this).get(PrayViewModel.class);
        // prays is static, so this subscribes to the event shared by every PrayViewModel, not to
        // one owned by this instance.
        viewModel.prays.observe(this, prays -> showPrays(prays));
        // This is called after observe so that the cached prays it posts have a subscriber. With
        // an empty cache, nothing arrives until the database listener posts.
        viewModel.loadPrays();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showPrays(List<Pray> prays) {
        // An empty list shows the empty text in place of the rows. A null is ignored and leaves
        // whatever was shown before.
        if (prays != null && prays.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
            return;
        }
        if (prays == null)
            return;

        emptyView.setVisibility(View.GONE);
        // Sorts in place. The list that PrayViewModel posts is a new ArrayList copy, so the shared
        // cache is not reordered.
        Collections.sort(prays);
        // A new adapter for each post replaces all rows at once instead of comparing them with the
        // previous list.
        adapter = new NearbyPrayAdapter(this, prays);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        getSupportActionBar().setTitle(R.string.prays_isalmic_world);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backIcon = SalatUtils.getTintedBackIcon(this, getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
        supportInvalidateOptionsMenu();

    }

    private void setupViews() {

        emptyView = findViewById(R.id.textView_empty);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
}
