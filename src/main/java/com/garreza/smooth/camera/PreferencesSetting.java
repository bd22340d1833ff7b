/*
 * Builds a settings screen from an XML preference resource and shows the current share and save
 * image formats, read from static fields on HomeActivity, as entry summaries. Each click on one of
 * those two entries flips it between ".jpg" and ".png" and writes the choice back into the same
 * static field, where the editor reads it on its next save or share. Four other entries pass their
 * clicks, with the application context, to static FeedbackActivity helpers. The screen registers
 * itself as a shared-preference change listener, but that callback takes no action.
 */
package com.garreza.smooth.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

public class PreferencesSetting extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// The anonymous click listeners below pass this application context to the
		// FeedbackActivity helpers. Clicks can only arrive after onCreate returns, so it is always
		// set by the time they run.
		ctx = getApplicationContext();

		// The summaries are seeded from the static fields because the toggle handlers decide the
		// next value from the summary, not the field. The two must start equal.
		findPreference("sharef").setSummary(HomeActivity.share_format);
		findPreference("savef").setSummary(HomeActivity.save_format);

		findPreference("shareus").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FeedbackActivity.share(ctx);
						// Returning false reports the click as not consumed, so the preference's
						// default click handling still runs.
						return false;
					}
				});

		findPreference("rate").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FeedbackActivity.rate(ctx);
						return false;
					}
				});

		findPreference("write_to_us").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FeedbackActivity.feedback(ctx);
						return false;
					}
				});

		findPreference("moreapps").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FeedbackActivity.moreapps(ctx);
						return false;
					}
				});

		// Toggles the share format between .jpg and .png
		findPreference("sharef").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Example: a summary of ".JPG" matches case-insensitively, so it becomes
						// ".png" and the field becomes ".png". A summary that is neither format
						// leaves both the summary and the field unchanged.
						if (findPreference("sharef").getSummary()
								.toString().equalsIgnoreCase(".jpg")) {
							findPreference("sharef").setSummary(".png");
							HomeActivity.share_format = ".png";
						} else if (findPreference("sharef").getSummary()
								.toString().equalsIgnoreCase(".png")) {
							findPreference("sharef").setSummary(".jpg");
							HomeActivity.share_format = ".jpg";
						}

						return false;
					}
				});

		// Toggles the save format between .jpg and .png
		findPreference("savef").setOnPreferenceClickListener(
				new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						if (findPreference("savef").getSummary()
								.toString().equalsIgnoreCase(".jpg")) {
							findPreference("savef").setSummary(".png");
							HomeActivity.save_format = ".png";
						} else if (findPreference("savef").getSummary()
								.toString().equalsIgnoreCase(".png")) {
							findPreference("savef").setSummary(".jpg");
							HomeActivity.save_format = ".jpg";
						}

						return false;
					}
				});
	}

	/**
	 * This callback is required by the listener interface. Changes to stored preferences trigger
	 * nothing here.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

}
