/*
 * Shows the given users in a dialog through an ArrayAdapter built over that same list, so users
 * appended by addUser appear once notifyDataSetChanged runs. Each row's text comes from the user's
 * toString through the platform's simple list item layout.
 */
package com.ralvedex.salatjanaza.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.ui.activity.ProfileActivity;

import java.util.List;

/**
 * Lists users and opens a profile screen when an item is tapped, except for a guest.
 */
public class UserListDialog extends Dialog{

    private ListView listView;
    private List<User> users;
    private ArrayAdapter<User> adapter;
    private ProgressBar progressBar;

    public UserListDialog(final Context context, List<User> users) {
        super(context);
        setContentView(R.layout.dialog_userlist);
        // The same list backs both the adapter and the click handler's position lookup. It must be
        // mutable because addUser appends to it.
        this.users = users;

        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserSession.isGuest())
                    return;
                User user = UserListDialog.this.users.get(position);
                Bundle bundle = new Bundle();
                // The profile screen receives the tapped user as a Serializable under the key
                // "data".
                bundle.putSerializable("data", user);
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
    }

    public void addUser(User user){
        // The first added user hides the progress bar; later calls set GONE again with no visible
        // change.
        progressBar.setVisibility(View.GONE);
        users.add(user);
        adapter.notifyDataSetChanged();
    }
}
