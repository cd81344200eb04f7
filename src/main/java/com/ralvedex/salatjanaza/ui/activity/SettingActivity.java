/*
 * Settings screen with two controls: a switch for the app's mute flag and a card that opens a
 * language picker. The switch shows the opposite of the mute flag in AppSettings, and each toggle
 * writes the new value straight back. Choosing a different language stores the code through
 * LocaleManager and LocaleHelper and updates the application's locale. It then restarts the app
 * from SplashActivity in a new task, so every screen is rebuilt in the new language.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatApp;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.AppSettings;
import com.ralvedex.salatjanaza.model.type.Language;

import lib.locale.manager.LocaleManager;

public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch enabledSwitch;
    private TextView statusView;
    private TextView langView;
    private CardView langCard;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupViews();
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void setupToolbar() {

        getSupportActionBar().setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backIcon = SalatUtils.getTintedBackIcon(this, getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setHomeAsUpIndicator(backIcon);

        supportInvalidateOptionsMenu();

    }

    private void setupViews() {

        statusView = findViewById(R.id.textView_status);
        langView = findViewById(R.id.textView_lang);
        langCard = findViewById(R.id.cardView_lang);
        langCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        enabledSwitch = findViewById(R.id.switch1);
        // updateStatus runs before the listener is attached, so its first setChecked does not call
        // onCheckedChanged and write the stored value back.
        updateStatus();
        enabledSwitch.setOnCheckedChangeListener(this);


    }

    private void updateStatus() {

        boolean mute = AppSettings.getInstance().isMute();
        // The switch means enabled, so it is the reverse of mute: with mute true, the switch is
        // unchecked and the status reads disabled.
        enabledSwitch.setChecked(!mute);
        statusView.setText(mute ? R.string.disabled : R.string.active);


        String langCode = LocaleHelper.getLanguage(this);
        Language language = Language.fromCode(langCode);
        langView.setText(language.toString());
    }

    private void showLanguageDialog() {

        final String lang = LocaleHelper.getLanguage(this);
        // The positions in this if-chain, the label array and the switch in the click handler must
        // stay in the same order. A stored code outside the eight listed leaves the "ar" entry,
        // position 0, preselected.
        int selected = 0;

        // For example, a stored "fr" gives selected 2, the third label.
        if (lang.equals("ar")) {
            selected = 0;
        } else if (lang.equals("en")) {
            selected = 1;
        } else if (lang.equals("fr")) {
            selected = 2;
        } else if (lang.equals("es")) {
            selected = 3;
        } else if (lang.equals("ur")) {
            selected = 4;
        } else if (lang.equals("it")) {
            selected = 5;
        }
        else if (lang.equals("tr")) {
            selected = 6;
        }
        else if (lang.equals("de")) {
            selected = 7;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setSingleChoiceItems(new CharSequence[]{"العربية", "English", "Français", "Español", "اردو", "Italiano", "Türkçe", "Deutsche"}, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {

                String language = "";
                // Maps the tapped position back to a code; for example, pos 4 gives "ur".
                switch (pos) {
                    case 0:
                        language = "ar";
                        break;

                    case 1:
                        language = "en";
                        break;

                    case 2:
                        language = "fr";
                        break;

                    case 3:
                        language = "es";
                        break;

                    case 4:
                        language = "ur";
                        break;
                    case 5:
                        language = "it";
                        break;
                    case 6:
                        language = "tr";
                        break;
                    case 7:
                        language = "de";
                        break;


                }

                // Picking the language already in use returns without changing anything.
                if (lang.equals(language)) {
                    return;
                }

                // The code goes to both LocaleManager and LocaleHelper; attachBaseContext in these
                // activities wraps each context through LocaleHelper.
                LocaleManager.getInstance().setLocale(SettingActivity.this, language);

                LocaleHelper.setLanguage(SettingActivity.this, language);
                // Also updates the locale of the application object, not only this activity's.
                SalatApp.getInstance().updateContextLocale();


                Intent intent = new Intent(SettingActivity.this,
                        SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK throws away every activity in the current
                // task. None of them keep the old locale, and Back cannot return to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            }
        });

        alert.setNegativeButton(getText(R.string.cancel), null);
        alert.setTitle(getText(R.string.choose_lang));
        alert.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        AppSettings.getInstance().setMute(!isChecked);
        // The status text follows the new switch state directly, without reading AppSettings
        // again.
        statusView.setText(!isChecked ? R.string.disabled : R.string.active);


    }
}
