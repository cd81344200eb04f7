/*
 * Start screen that checks for a newer app version before sending the user on. onCreate hides the
 * action bar and runs a VersionChecker; its result either opens the next screen at once or shows
 * an update dialog. Both dialog buttons and cancelling lead to openNextScreen; the update button
 * gets there through onActivityResult when the user comes back from the store. openNextScreen
 * picks LoginActivity or HomeActivity from the UserSession state and finishes the splash.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import lib.update.checker.core.VersionChecker;
import lib.update.checker.core.error.VersionError;
import lib.update.checker.core.model.VersionInfo;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.prefs.UserSession;

public class SplashActivity extends AppCompatActivity {


    /**
     * Request code that marks the return from the store page in onActivityResult.
     */
    private static final int PLAY_REQ_CODE = 120;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        setupViews();

        checkVersion();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request counts, so coming back from the store goes on whether or not
        // the update was installed.
        if (requestCode == PLAY_REQ_CODE)
            openNextScreen();
    }

    private void checkVersion() {
        VersionChecker versionChecker = new VersionChecker(this);
        versionChecker.setListener(new VersionChecker.VersionCheckListener() {
            @Override
            public void onVersionInfo(VersionInfo versionInfo) {
                // Receiving version info on its own also moves on, without looking for an update.
                openNextScreen();
            }

            @Override
            public void onVersionResult(VersionError versionError, Boolean updateAvailable) {
                // When an update is available, the user decides in showUpdateDialog; otherwise
                // startup goes on.
                if (updateAvailable)
                    showUpdateDialog();
                else
                    openNextScreen();
            }
        });
        versionChecker.check();

    }

    private void openNextScreen() {
        UserSession userSession = UserSession.getInstance();
        // isLoggedOut picks the target: a logged-out session goes to LoginActivity, any other goes
        // to HomeActivity.
        Intent intent = userSession.isLoggedOut() ? new Intent(this, LoginActivity.class) : new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from the next screen does not return
        // here.
        finish();

    }

    private void setupViews() {

        ProgressBar progressBar = findViewById(R.id.progressBar);
    }


    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_version);
        builder.setMessage(R.string.whant_update);
        builder.setIcon(R.drawable.logo_circle);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A market: URI for this package opens its listing in an installed store app.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralvedex.salatjanaza"));
                try {
                    startActivityForResult(appStoreIntent, PLAY_REQ_CODE);
                } catch (ActivityNotFoundException e) {
                    // No store app to open: go on as a return from the store does.
                    openNextScreen();
                }

            }
        });

        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openNextScreen();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                openNextScreen();
            }
        });
        builder.show();
    }

}
