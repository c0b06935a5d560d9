/*
 * Shows the notification settings screen and keeps it in step with a Preference store. A switch
 * stores the on/off flag. Turning it on reveals a radio group, checks the button for the stored
 * index and starts NotificationService. Turning it off hides the group and stops the service. Each
 * radio click stores an index from 0 to 4 together with the matching interval constant from
 * NotificationValue. The valRadio field carries the last index read, and is shared by onCreate,
 * the switch listener and onStop.
 */
package mtools.appupdate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.adshandler.AHandler;

import com.zenvara.softwareupdate.R;

import services.NotificationService;
import services.NotificationValue;

public class ActivitySetting extends AppCompatActivity {

	private SwitchCompat toggleButton;
	private RadioButton radioButton, radioButton1, radioButton2, radioButton3, radioButton4;
	private RadioGroup radioGroup;
	/**
	 * Source of the stored flag, radio index and service interval read and written throughout this
	 * screen.
	 */
	private Preference preference;
	
	private Toolbar toolbar;
	
	private AHandler aHandler;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysetting);
		
		aHandler = new AHandler();

		// A large native ad view is added into the adsbanner container above the settings.
		LinearLayout adsBanner = (LinearLayout)findViewById(R.id.adsbanner);
		adsBanner.addView(aHandler.showNativeLarge(this));
		
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
		toolbar.setTitle("Settings");
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setTitle("Settings");
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#3396da"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		preference = new Preference(this);

		toggleButton = (SwitchCompat) findViewById(R.id.toggleButton);
		
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton = (RadioButton) findViewById(R.id.radioButton);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The stored flag drives both whether the radio group is shown and the switch's initial
		// state.
		final boolean value = preference.isKeyChecked();
		if (value) {
			radioGroup.setVisibility(View.VISIBLE);
			
			valRadio = preference.getRadioSelected();
			
			System.out.println("ActivitySetting here is RadioButton " + valRadio);

			// The index maps to buttons out of name order: 0 checks radioButton1 and 1 checks
			// radioButton. An index outside 0 to 4 leaves every button unchecked.
			if (valRadio == 0) {
				radioButton1.setChecked(true);
			} else if (valRadio == 1) {
				radioButton.setChecked(true);
			} else if (valRadio == 2) {
				radioButton2.setChecked(true);
			} else if (valRadio == 3) {
				radioButton3.setChecked(true);
			} else if (valRadio == 4) {
				radioButton4.setChecked(true);
			}
		}
		// The switch is set before its listener is attached, so restoring the saved state does not
		// start or stop the service.
		toggleButton.setChecked(value);
		System.out.println("ActivitySetting here is preference value "+ value);
		
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The flag is stored before the index is read, so the radio group reflects the
					// same preferences the service will use.
					preference.setKeyChecked(true);
					radioGroup.setVisibility(View.VISIBLE);
					valRadio = preference.getRadioSelected();
					
					System.out.println("ActivitySetting here is RadioButton "
							+ valRadio);

					if (valRadio == 0) {
						radioButton1.setChecked(true);

					} else if (valRadio == 1) {
						radioButton.setChecked(true);
					} else if (valRadio == 2) {
						radioButton2.setChecked(true);
					} else if (valRadio == 3) {
						radioButton3.setChecked(true);
					} else if (valRadio == 4) {
						radioButton4.setChecked(true);
					}

					Intent i = new Intent(ActivitySetting.this,
							NotificationService.class);

					// The service is started on every switch-on, including after a previous start.
					startService(i);
					System.out.println("Notification Services Start");

					System.out.println("ActivitySetting here is charsequence if "
							+ toggleButton.getText() + "   " + isChecked);
				} else {

					// INVISIBLE hides the group but keeps its space in the layout, so the screen
					// does not shift when the switch is toggled.
					radioGroup.setVisibility(View.INVISIBLE);
					preference.setKeyChecked(false);

					System.out.println("ActivitySetting here is charsequence else "
							+ toggleButton.getText() + "    " + isChecked);
					stopService(new Intent(ActivitySetting.this,
							NotificationService.class));
					System.out.println("Notification Services Stop");
				}
			}
		});

		// Each click writes the index and the interval together, so the stored pair always
		// matches. For example, radioButton1 stores index 0 with the one-day value.
		radioButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preference.setRadioSelected(0);
				preference.setServiceTime(NotificationValue.NOTIFICATIOM_ONEDAY);
			}
		});

		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preference.setRadioSelected(1);
				preference.setServiceTime(NotificationValue.NOTIFICATIOM_THREEDAY);
			}
		});

		radioButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preference.setRadioSelected(2);
				preference.setServiceTime(NotificationValue.NOTIFICATIOM_SEVENDAY);
			}
		});

		radioButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preference.setRadioSelected(3);
				preference.setServiceTime(NotificationValue.NOTIFICATIOM_FIFTEENDAY);
			}
		});

		radioButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preference.setRadioSelected(4);
				preference.setServiceTime(NotificationValue.NOTIFICATIOM_MONTHLYDAY);
			}
		});

	}

	/**
	 * Holds the index last read from preferences.
	 */
	private int valRadio;

	@Override
	protected void onStop(){
		super.onStop();
		// Checks the button again for the stored index, so the screen shows the last choice when it
		// comes back.
		valRadio = preference.getRadioSelected();
		if (valRadio == 0) {
			radioButton1.setChecked(true);
		} else if (valRadio == 1) {
			radioButton.setChecked(true);
		} else if (valRadio == 2) {
			radioButton2.setChecked(true);
		} else if (valRadio == 3) {
			radioButton3.setChecked(true);
		} else if (valRadio == 4) {
			radioButton4.setChecked(true);
		}

		System.out.println("ActivitySetting here is charsequence onStop "
				+ radioButton2.getText());

		// The stored interval is read here only to be logged.
		long value = preference.getServiceTime();

		System.out.println("notification preference value " + value
				+ " radioButton value " + preference.getRadioSelected());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
