/*
 * Displays one pray and offers actions on it. The pray either arrives serialized in the "data"
 * extra and is shown at once, or is fetched by id through PrayTimePresenter, which reports back
 * through onLoading, showPrayTime and onLoaded. Once pray is set, the buttons join it (recording
 * the join and arming a reminder), list its viewers, show its creator's profile, or, for the
 * creator only, open AddPrayActivity to edit it or delete it. An accepted edit reloads the pray
 * from the store.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.dialogs.LoadingDialog;
import com.ralvedex.salatjanaza.dialogs.ProfileDialog;
import com.ralvedex.salatjanaza.dialogs.UserListDialog;
import com.ralvedex.salatjanaza.listeners.OnPrayFailedListener;
import com.ralvedex.salatjanaza.listeners.OnPrayResultListener;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.presenters.PrayFetchPresenter;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.presenters.ResultForwarder;
import com.ralvedex.salatjanaza.repository.PrayJoinRepository;
import com.ralvedex.salatjanaza.services.FetchPrayService;

import java.util.ArrayList;

/**
 * Shows the pray passed as the "data" extra, or loads the one named by the "id" extra. Members
 * can join it, see its viewers and its creator; its creator can edit or delete it.
 */
public class PrayDetailsActivity extends AppCompatActivity implements PrayTimeView, View.OnClickListener,
        OnPrayFailedListener, OnPrayResultListener {

    /**
     * Request code that picks out the edit result in onActivityResult.
     */
    private static final int EDIT_REQ_CODE = 5;

    private TextView mosqueView, dateView, prayView, addressView, nameView, countView;
    private View editButton, deleteButton;
    /**
     * Created only in loadPray, so the loading callbacks rely on a fetch having been started from
     * there.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so the viewer callbacks can add to or close the dialog opened by the viewers button.
     */
    private UserListDialog viewersDialog;
    /**
     * Null until a pray is shown; onClick ignores taps while it is null, such as during a fetch.
     */
    private Pray pray;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pray_details);
        setupToolbar();
        bindViews();

        Bundle bundle = getIntent().getExtras();
        // A pray object in the extras wins over an id; with neither there is nothing to show, so
        // the screen closes.
        if (bundle != null && bundle.getSerializable("data") != null) {
            showPrayTime((Pray) bundle.getSerializable("data"));
        } else if (bundle != null && bundle.getString("id") != null) {
            loadPray(bundle.getString("id"));
        } else {
            finish();
        }
    }

    private void loadPray(String id) {
        loadingDialog = new LoadingDialog(this);
        // The dialog must exist before the fetch starts, since the presenter reports loading
        // through onLoading.
        new PrayTimePresenter(this, false).loadPray(id);
    }

    private void setupToolbar() {
        getSupportActionBar().setTitle(R.string.pray_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(SalatUtils.getTintedBackIcon(this, getResources().getColor(R.color.colorPrimary)));
        supportInvalidateOptionsMenu();
    }

    private void bindViews() {
        mosqueView = findViewById(R.id.textView_mosque);
        dateView = findViewById(R.id.textView_date);
        prayView = findViewById(R.id.textView_pray);
        addressView = findViewById(R.id.textView_address);
        nameView = findViewById(R.id.textView_name);
        countView = findViewById(R.id.textView_count);
        editButton = findViewById(R.id.button_edit);
        deleteButton = findViewById(R.id.button_delete);
        // Edit and delete are wired like the rest but stay hidden unless showPrayTime finds that
        // the current user is the creator.
        int[] buttons = {R.id.button_join, R.id.button_viewers, R.id.button_creator, R.id.button_edit, R.id.button_delete};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void showPrayTime(Pray pray) {
        // A pray that no longer exists leaves nothing to show.
        if (pray == null) {
            finish();
            return;
        }
        this.pray = pray;
        mosqueView.setText(pray.getMosque());
        dateView.setText(SalatUtils.getDayNameOf(pray.getDate()) + " " + SalatUtils.formatDate(pray.getDate()));
        prayView.setText(pray.getPrayerType().getDisplayName(pray.getDate()));
        addressView.setText(pray.getAddress());
        nameView.setText(pray.getName());
        countView.setText(getString(R.string.label_seen) + " " + pray.getSeen());

        // Visibility is set on every show, so reloading a pray can hide or reveal the creator
        // buttons again.
        int creatorOnly = UserSession.isCurrentUser(pray.getCreator()) ? View.VISIBLE : View.GONE;
        editButton.setVisibility(creatorOnly);
        deleteButton.setVisibility(creatorOnly);
    }

    @Override
    public void onLoading() {
        loadingDialog.showDefault();
    }

    @Override
    public void onLoaded() {
        loadingDialog.hide();
    }

    @Override
    public void onClick(View v) {
        if (pray == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_join:
                joinPray();
                break;
            case R.id.button_viewers:
                // The dialog opens empty and fills as each viewer arrives through onPrayFailed.
                viewersDialog = new UserListDialog(this, new ArrayList<User>());
                viewersDialog.show();
                new PrayFetchPresenter(this).fetchViewers(pray.getId());
                break;
            case R.id.button_creator:
                // The creator's user comes back through onResult.
                new ResultForwarder(this).fetch(pray.getCreator());
                break;
            case R.id.button_edit:
                Bundle bundle = new Bundle();
                // The whole pray is passed so AddPrayActivity starts with its current values.
                bundle.putSerializable("data", pray);
                Intent intent = new Intent(this, AddPrayActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDIT_REQ_CODE);
                break;
            case R.id.button_delete:
                // The screen closes right after asking for the delete, without waiting for its
                // outcome.
                new PrayTimePresenter(this, false).deletePray(pray.getId());
                finish();
                break;
        }
    }

    /**
     * Records the join and schedules the reminder 20 minutes before the pray.
     */
    private void joinPray() {
        new PrayJoinRepository().joinPray(pray.getId(), UserSession.getInstance().getId());

        Intent intent = new Intent(getApplicationContext(), FetchPrayService.class);
        intent.putExtra("id", pray.getId());
        intent.putExtra("pray", pray.getPrayerType().getDisplayName(pray.getDate()));
        // The request code is the hash of the pray id, so each pray has its own PendingIntent, and
        // joining the same pray again matches the existing one and replaces its extras under
        // FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), pray.getId().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 20 * 60 * 1000 is 1,200,000 ms, so a pray dated 18:00 gets a reminder at 17:40.
        SalatUtils.scheduleAlarm(getApplicationContext(), pray.getDate() - 20 * 60 * 1000, pendingIntent);
        Toast.makeText(this, R.string.joined, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrayFailed(User user) {
        // A pray nobody has seen yet reports a single null.
        if (user == null) {
            viewersDialog.dismiss();
            Toast.makeText(this, R.string.no_viewers, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each non-null report is one viewer appended to the open dialog.
        viewersDialog.addUser(user);
    }

    @Override
    public void onResult(User user) {
        if (user != null) {
            // A null user shows nothing.
            new ProfileDialog(this, user).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edited pray is loaded again so the screen shows the stored values.
        if (requestCode == EDIT_REQ_CODE && resultCode == RESULT_OK) {
            // pray still holds the id from before the edit, which is all the reload needs.
            loadPray(pray.getId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow only closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
