/*
 * Shows the about screen from its layout, with an action bar titled from resources and an up arrow
 * tinted in the primary color that closes the screen.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;

public class AboutActivity extends AppCompatActivity
{


	/**
	 * Setup toolbar
	 */
	private void setupToolbar()
	{
		getSupportActionBar().setTitle(getString(R.string.about));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeAsUpIndicator(
				SalatUtils.getTintedBackIcon(this,
						getResources().getColor(R.color.colorPrimary)));

		supportInvalidateOptionsMenu();

	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wraps the base context with the locale chosen by LocaleHelper before anything else uses
		// it, so strings and layout come out in that language.
		super.attachBaseContext(LocaleHelper.applyLocale(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		setupToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			// The up arrow finishes this activity rather than navigating to a parent, so the user
			// returns to whatever screen opened it.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
