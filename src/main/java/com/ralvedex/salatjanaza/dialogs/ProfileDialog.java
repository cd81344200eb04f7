/*
 * Shows a dialog whose only content is the given user's name, set once in the constructor; user
 * must be non-null because getName is called on it directly.
 */
package com.ralvedex.salatjanaza.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.model.User;

public class ProfileDialog extends Dialog {

    private TextView nameView;

    public ProfileDialog(Context context, User user) {
        super(context);
        setContentView(R.layout.dialog_profile);
        nameView = findViewById(R.id.textView_name);
        nameView.setText(user.getName());

    }
}
