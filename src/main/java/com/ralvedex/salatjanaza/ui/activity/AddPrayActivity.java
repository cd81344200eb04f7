/*
 * Collects a Pray record from a form: name, address, mosque, a date with a prayer slot, and a map
 * location. Tapping the date row runs a chain of dialogs: a date picker, then the prayer picker,
 * then for OTHER a time picker. Each of these writes into the shared calendar and selectedPrayer
 * fields. The map button launches the place picker, and its result sets location and redraws the
 * marker. When the intent carries a "data" Pray, onCreate fills the form and switches to edit
 * mode, so savePray updates that record instead of creating one; savePray validates before writing
 * through PrayTimePresenter and closing the screen.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.model.type.Prayer;
import com.ralvedex.salatjanaza.presenters.PrayTimePresenter;
import com.ralvedex.salatjanaza.dialogs.PrayPickerDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Calendar;

public class AddPrayActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
		DatePickerDialog.OnDateSetListener, PrayPickerDialog.OnPraySelectedListener,
		TimePickerDialog.OnTimeSetListener
{
	private MapView mapView;
	private FloatingActionButton fabMap;
	private Button addButton;
	private GoogleMap googleMap;
	private Tooltip.TooltipView tooltip;
	private EditText nameField, addressField, mosqueField, dateField;
	/**
	 * Holds the chosen date and time of the prayer, starting at the current moment when onCreate
	 * creates it; the dialogs and fillFields overwrite it, and savePray stores its millis as the
	 * Pray date.
	 */
	private Calendar calendar;
	private ImageView shadowImage;
	private TableRow dateRow;

	/**
	 * True only after onCreate loads a Pray from the "data" extra; it picks update over save in
	 * savePray and an animated over an instant camera move in drawMarker.
	 */
	private boolean editMode = false;

	/**
	 * Stays null until a place is picked or an edited Pray supplies one; drawMarker returns early
	 * and savePray refuses to save while it is null.
	 */
	private LatLng location = null;

	private Prayer selectedPrayer = Prayer.Dhuhr;

	/**
	 * show pray picker to select salat
	 */
	private void showPrayPicker()
	{
		// Passes the shared calendar so the prayer picker works with the date that onDateSet has
		// just written.
		final PrayPickerDialog prayPickerDialog = new PrayPickerDialog(this,
				this, calendar);

		prayPickerDialog.show();
	}

	/**
	 * show time picker for OTHER pray
	 */
	private void showTimePicker()
	{
		// Opens at the calendar's current hour and minute, in 12-hour mode because the last
		// argument is false.
		final TimePickerDialog timePickerDialog = TimePickerDialog
				.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), false);
		timePickerDialog.setAccentColor(getResources()
				.getColor(R.color.colorPrimaryDark));
		timePickerDialog.show(getFragmentManager(), "Choose Time");
	}

	/**
	 * fill pray data in fields for edit mode
	 * 
	 * @param pray
	 *            old pray value
	 */
	private void fillFields(final Pray pray)
	{
		nameField.setText(pray.getName());
		addressField.setText(pray.getAddress());
		mosqueField.setText(pray.getMosque());
		location = pray.getLocation();
		calendar.setTimeInMillis(pray.getDate());
		selectedPrayer = pray.getPrayerType();

		final String date = SalatUtils.formatDate(calendar
				.getTimeInMillis());
		final String day = SalatUtils.getDayNameOf(calendar
				.getTimeInMillis());
		final String prayTime = selectedPrayer.getDisplayName(calendar
				.getTimeInMillis());

		// For OTHER the stored time is the exact one the user typed, so the text reads "day date -
		// time"; for a named prayer it reads "day date - " followed by the after_pray string and
		// the prayer's display name.
		final String dateText;
		if (pray.getPrayerType() == Prayer.OTHER)
		{
			dateText = day + " " + date + " - "
					+ prayTime;
		}
		else
		{
			dateText = day + " " + date + " - "
					+ getString(R.string.after_pray) + " " + prayTime;
		}
		dateField.setText(dateText);
		// Only relabels the button and title; editMode itself is set by onCreate after this
		// returns.
		addButton.setText(R.string.edit);

		getSupportActionBar().setTitle(R.string.edit_salat_janaza);

	}

	/**
	 * save or edit pray
	 */
	private void savePray()
	{
		final String name = nameField.getText().toString();
		final String address = addressField.getText().toString();
		final String mosqueName = mosqueField.getText().toString();

		// Checks run in a fixed order (mosque name, then prayer and time, then location), and the
		// first failure stops the save with nothing written.
		if (mosqueName.isEmpty())
		{
			mosqueField.setError(getString(R.string.required_field));
			return;

		}

		// Rejects any time earlier than now, for example a prayer picked for today whose slot has
		// already passed.
		if (selectedPrayer == null
				|| calendar.getTimeInMillis() < Calendar.getInstance()
						.getTimeInMillis())
		{
			dateField.setError(getString(R.string.required_field));
			Toast.makeText(this, R.string.error_date, Toast.LENGTH_LONG).show();
			return;
		}

		if (location == null)
		{
			Toast.makeText(this, R.string.error_map, Toast.LENGTH_LONG).show();
			return;
		}

		final Pray pray = new Pray();
		pray.setLocation(location);
		pray.setAddress(address);
		pray.setName(name);
		pray.setDate(calendar.getTimeInMillis());
		pray.setPrayType(selectedPrayer.getNumber());
		pray.setMosque(mosqueName);

		if (editMode)
		{
			// The edit path copies the id of the Pray passed in through "data" so the presenter
			// updates that record; RESULT_OK is set only here, so a new entry finishes with the
			// default result.
			final Pray oldPray = (Pray) getIntent().getExtras()
					.getSerializable("data");
			pray.setId(oldPray.getId());
			new PrayTimePresenter().updatePray(pray);
			Toast.makeText(this, R.string.edit_pray, Toast.LENGTH_SHORT)
					.show();
			setResult(RESULT_OK);
		}
		else
		{
			// A new entry records the current session's user id as its creator.
			pray.setCreator(UserSession.getInstance().getId());
			new PrayTimePresenter().savePrayTime(pray);
			Toast.makeText(this, R.string.pary_added_success,
					Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	/**
	 * show tool tip near to map fab
	 */
	private void showTooltip()
	{
		// Anchors the hint above the map button and shows it after a 600 ms delay in the custom
		// tooltip style; drawMarker hides it once a place exists.
		final Tooltip.Builder builder = new Tooltip.Builder(101);
		builder.anchor(fabMap, Tooltip.Gravity.TOP);
		builder.text(getString(R.string.choose_palce_in_map));
		builder.showDelay(600);
		builder.a(true);
		builder.b(true);
		builder.closePolicy(Tooltip.ClosePolicy.e);
		builder.withStyleId(R.style.ToolTipLayoutCustomStyle);
		builder.build();
		tooltip = Tooltip.make(this, builder);
		tooltip.a(-1);
		tooltip.show();
	}

	/**
	 * setup toolbar
	 */
	private void setupToolbar()
	{
		getSupportActionBar().setTitle(R.string.add_salat);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeAsUpIndicator(
				SalatUtils.getTintedBackIcon(this,
						getResources().getColor(R.color.colorPrimary)));

		supportInvalidateOptionsMenu();
	}

	/**
	 * bind views
	 */
	private void bindViews()
	{
		mapView = findViewById(R.id.mapView);
		fabMap = findViewById(R.id.fab_map);
		fabMap.setOnClickListener(this);
		addButton = findViewById(R.id.button_add);
		addButton.setOnClickListener(this);
		nameField = findViewById(R.id.editText_name);
		addressField = findViewById(R.id.editText_address);
		mosqueField = findViewById(R.id.editText_mosque);
		dateField = findViewById(R.id.editText_date);
		dateField.setOnClickListener(this);
		shadowImage = findViewById(R.id.imageView_shadow);
		shadowImage.setOnClickListener(this);
		dateRow = findViewById(R.id.tableRow_date);
		dateRow.setOnClickListener(this);
	}

	/**
	 * launch google place picker
	 */
	private void launchPlacePicker()
	{
		final PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
		try
		{
			// Request code 88 is matched in onActivityResult; if Play services is missing or needs
			// repair, the user only gets a toast and location stays unchanged.
			startActivityForResult(builder.build(this), 88);
		}
		catch (final GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e)
		{
			Toast.makeText(this, "Error With Your Google Play Service",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * draw marker for item in map if editMode , old selected pray will draw as
	 * market.
	 */
	private void drawMarker()
	{
		if (location == null)
		{
			return;
		}

		// The marker image is decoded and scaled to a square whose side comes from
		// getScaledHeight.
		final Bitmap srcImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.pray_marker);
		final int size = SalatUtils.getScaledHeight(this);
		final Bitmap scaledImage = Bitmap.createScaledBitmap(srcImage, size,
				size, false);
		final String name = getString(R.string.janaza_place);

		final MarkerOptions options = new MarkerOptions();
		options.title(name);
		options.icon(BitmapDescriptorFactory.fromBitmap(scaledImage));
		options.position(location);

		googleMap.addMarker(options);

		// Both branches zoom to level 17 on the location; in edit mode the camera animates there,
		// otherwise it jumps at once.
		if (editMode)
		{
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
		}
		else
		{
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
		}
		// Once a place is shown, the shadow overlay and tooltip are hidden and the map button's
		// layout gravity is set to the bottom.
		shadowImage.setVisibility(View.GONE);
		tooltip.hide();

		final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fabMap
				.getLayoutParams();
		layoutParams.gravity = Gravity.BOTTOM;

	}

	/**
	 * show date picker dialog and default value is current date
	 */
	private void showDatePicker()
	{

		final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		// Limits the choice to the span from today up to seven days ahead: the later calendar is
		// passed as the maximum and today as the minimum. For example, on the 10th, days 10
		// through 17 are selectable.
		final Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.DATE, 7);
		final Calendar endDate = Calendar.getInstance();
		datePickerDialog.setMaxDate(startDate);
		datePickerDialog.setMinDate(endDate);
		datePickerDialog.setAccentColor(getResources()
				.getColor(R.color.colorPrimaryDark));
		datePickerDialog.show(getFragmentManager(), "Choose Date");

	}

	@Override
	public void onMapReady(final GoogleMap googleMap)
	{
		this.googleMap = googleMap;

		// In edit mode location was already loaded from the Pray, so the marker can be drawn at
		// once; new entries wait for the place picker.
		if (editMode)
		{
			drawMarker();
		}
	}

	@Override
	public void onPraySelected(final Prayer prayer)
	{
		// A null choice is ignored and leaves the calendar, selectedPrayer and date text as they
		// were.
		if (prayer == null)
		{
			return;
		}
		// For OTHER, the date text is written later by onTimeSet once the user picks an exact
		// time.
		if (prayer == Prayer.OTHER)
		{
			selectedPrayer = prayer;
			showTimePicker();
		}
		else
		{
			// Looks up the prayer's time for the calendar's month and day at the session's
			// location, then adds 1000*60*20 = 1,200,000 ms, which is 20 minutes; a prayer at
			// 12:10 gives 12:30. The calendar is overwritten with that whole timestamp.
			long time = SalatUtils.getPrayerTime(prayer,
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					UserSession.getInstance().getLocation())
					.getTime();
			time = time + (1000 * 60 * 20);
			calendar.setTimeInMillis(time);

			selectedPrayer = prayer;

			final String dateText = SalatUtils.formatDate(calendar
					.getTimeInMillis());
			final String prayTime = prayer.getDisplayName(calendar
					.getTimeInMillis());
			final String date = SalatUtils.getDayNameOf(calendar.getTimeInMillis());

			dateField.setText(date + " " + dateText + " - "
					+ getString(R.string.after_pray) + " " + prayTime);
		}

	}

	@Override
	public void onDateSet(final DatePickerDialog view, final int year,
			final int monthOfYear, final int dayOfMonth)
	{
		// Only the date fields change here; the hour and minute are set afterwards by the prayer
		// or time step that this call starts.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		showPrayPicker();
	}

	@Override
	public void onTimeSet(final TimePickerDialog view, final int hourOfDay,
			final int minute, final int second)
	{
		// Seconds and milliseconds are zeroed so the stored time falls exactly on the chosen
		// minute.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		final String time = SalatUtils.formatTime(calendar);

		final String date = SalatUtils.formatDate(calendar
				.getTimeInMillis());
		final String day = SalatUtils.getDayNameOf(calendar
				.getTimeInMillis());

		final long dateTimeMillis = calendar.getTimeInMillis();

		dateField.setText(day + " " + date + " - " + time);

		// Only warns: the text still shows the past time, and savePray repeats the check before
		// saving.
		if (SalatUtils.isPast(dateTimeMillis))
		{
			dateField.setError(getString(R.string.required_field));
			Toast.makeText(this, R.string.error_date, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void attachBaseContext(final Context newBase)
	{
		// Applies the app locale to the base context before the activity inflates any resources.
		super.attachBaseContext(LocaleHelper.applyLocale(newBase));
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the place picker's request 88 is handled; a cancelled pick leaves
		// location and the marker as they were.
		if (requestCode == 88)
			if (resultCode == RESULT_OK)
			{
				final Place place = PlacePicker
						.getPlace(this, data);

				location = place.getLatLng();
				// Clearing the map first removes the previous marker, so only the newly picked
				// place is marked.
				googleMap.clear();
				drawMarker();

			}
	}

	@Override
	public void onClick(final View v)
	{
		// The date text field and the date row both open the same chain of dialogs.
		switch (v.getId())
		{
		case R.id.fab_map:
			launchPlacePicker();

			break;
		case R.id.editText_date:
		case R.id.tableRow_date:
			showDatePicker();
			break;
		case R.id.button_add:
			savePray();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pray);
		bindViews();
		// The calendar is created before fillFields, which writes into it, and starts at the
		// current time for a new entry.
		calendar = Calendar.getInstance();
		// The MapView's lifecycle is forwarded by hand here, creating and resuming it before the
		// map is requested asynchronously.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		mapView.getMapAsync(this);

		showTooltip();

		setupToolbar();

		final Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey("data"))
			{

				final Pray pray = (Pray) extras.getSerializable("data");
				// A "data" extra that holds null closes the screen at once, and the form is never
				// shown.
				if (pray != null)
				{
					fillFields(pray);
					editMode = true;

				}
				else
				{
					finish();
					return;
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			// The up arrow finishes the activity and returns to the screen that opened it.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
