/*
 * Collects a name and an email, or nothing for a guest, fills the shared UserSession and then
 * replaces itself with HomeActivity. A member's session gets access 1 and is written through
 * UserRepository, while a guest's gets access 0 and is only set on the session. Both paths draw a
 * fresh random UUID as the id, so signing in again with the same email yields a new id.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.repository.UserRepository;

import java.util.UUID;

/**
 * Sign-in screen: a member signs in with a name and an email, a guest goes on without them. Both
 * get a new id and open HomeActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read only when the sign-in button is pressed; the guest path ignores them.
     */
    private EditText nameField, emailField;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle(R.string.sign_in);
        nameField = findViewById(R.id.editText_name);
        emailField = findViewById(R.id.editText_email);
        Button signInButton = findViewById(R.id.button_sign_in);
        signInButton.setOnClickListener(this);
        Button guestButton = findViewById(R.id.button_guest);
        guestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sign_in:
                signIn();
                break;
            case R.id.button_guest:
                // Access 0 marks a guest.
                UserSession.getInstance().setId(UUID.randomUUID().toString());
                UserSession.getInstance().setAccess(0);
                openHome();
                break;
        }
    }

    private void signIn() {
        // Only the email is required; it is trimmed first, so an entry of spaces counts as empty
        // and shows the error instead of signing in.
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            emailField.setError(getString(R.string.required_field));
            return;
        }

        UserSession session = UserSession.getInstance();
        session.setId(UUID.randomUUID().toString());
        // The name may be empty and is stored trimmed.
        session.setName(nameField.getText().toString().trim());
        session.setEmail(email);
        // Access 1 marks a member.
        session.setAccess(1);
        // The session is filled completely before toUser, so the stored user carries the id, name,
        // email and access set above.
        new UserRepository().updateUser(session.toUser());
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from Home does not
        // return here.
        finish();
    }
}
