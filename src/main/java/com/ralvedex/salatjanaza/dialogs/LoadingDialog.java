/*
 * Wraps a spinner-style progress dialog that the user cannot cancel. Each show call builds a new
 * dialog and replaces the stored reference, so hide only reaches the most recently shown one.
 */
package com.ralvedex.salatjanaza.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralvedex.salatjanaza.R;

/**
 * Wrapper class for ProgressDialog.
 */
public class LoadingDialog {

    private ProgressDialog progressDialog;
    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void hide(){
        if(progressDialog == null) return;
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void show(String message){
        if(context == null) return;
        // A null message falls back to the loading string resource; showDefault relies on this to
        // get its text.
        if(message == null) message = context.getString(R.string.loading);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showDefault(){
        show(null);
    }

}
