/*
 * Shows a feedback form and a link row under a localized toolbar whose up arrow closes the screen.
 * Sending writes the typed text to the Firebase Realtime Database under the session user's id.
 * Tapping the row hands a web page address to the system to open.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.FirebaseDatabase;
import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.UserSession;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener
{

    private FloatingActionButton sendFab;
    private TableRow facebookRow;
    private EditText feedbackField;

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        getSupportActionBar().setTitle(R.string.contact_us);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(
                SalatUtils.getTintedBackIcon(this,
                        getResources().getColor(R.color.colorPrimary)));

        supportInvalidateOptionsMenu();

    }

    /**
     * bind views
     */
    private void bindViews() {
        sendFab = findViewById(R.id.fab_send);
        sendFab.setOnClickListener(this);
        facebookRow = findViewById(R.id.row_facebook);
        facebookRow.setOnClickListener(this);
        feedbackField = findViewById(R.id.editText_feedback);
    }

    /**
     * open facebook page
     */
    private void openFacebook() {
        // An ACTION_VIEW intent carrying a web address lets the system choose the app that
        // displays it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.facebook.com/ExamplePage/"));
        startActivity(i);
    }

    /**
     * send feedback and suggestions via firebase
     */
    private void sendFeedback() {

        final String feedbackMsg = feedbackField.getText().toString();

        // Empty text is refused with an error on the field; the text is not trimmed, so whitespace
        // alone passes this check.
        if (feedbackMsg.isEmpty()) {
            feedbackField.setError(getString(R.string.required_field));
            return;
        }

        // The user id comes from the UserSession singleton and becomes the path segment that
        // groups this user's messages.
        final String userID = UserSession.getInstance().getId();
        // Each message gets a new key under the current session's user id, so earlier ones stay.
        FirebaseDatabase.getInstance().getReference().child("feedback").child(userID).push()
                .setValue(feedbackMsg);
        // The field is cleared and the toast is shown right after setValue is issued, without
        // waiting for the database write to complete.
        feedbackField.setText("");
        Toast.makeText(this, R.string.message_sent, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app locale to the base context so this screen's strings follow the chosen
        // language.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onClick(View v) {
        // Only the send button and the link row are handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.fab_send:
                sendFeedback();
                break;
            case R.id.row_facebook:
                openFacebook();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        bindViews();

        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity rather than navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
