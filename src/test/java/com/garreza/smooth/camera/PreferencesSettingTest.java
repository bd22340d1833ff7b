/*
 * Tests each settings entry by calling its click listener directly. The format entries flip the
 * static fields in HomeActivity between .jpg and .png and show the new value as their summary. The
 * other entries start intents, which are recorded on the application.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesSettingTest {
	PreferencesSetting settings;

	@Before
	public void setUp() {
		settings = Robolectric.setupActivity(PreferencesSetting.class);
	}

	@After
	public void resetFormats() {
		// These static fields outlive the test, so they are reset to the defaults that the
		// toggling assertions start from.
		HomeActivity.share_format = ".jpg";
		HomeActivity.save_format = ".jpg";
	}

	private Preference click(String key) {
		Preference preference = settings.findPreference(key);
		// Calls the registered listener as a tap on the entry would.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return preference;
	}

	private Intent started() {
		// The entries start their intents from the application context, so the intents are
		// recorded there and not on the activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void formatEntriesToggleBetweenJpgAndPng() {
		// From the .jpg default, one click gives .png and a second gives .jpg again, each without
		// touching the other format.
		assertEquals(".png", click("sharef").getSummary());
		assertEquals(".png", HomeActivity.share_format);
		assertEquals(".jpg", HomeActivity.save_format);
		assertEquals(".jpg", click("sharef").getSummary());
		assertEquals(".jpg", HomeActivity.share_format);

		assertEquals(".png", click("savef").getSummary());
		assertEquals(".png", HomeActivity.save_format);
		assertEquals(".jpg", click("savef").getSummary());
		assertEquals(".jpg", HomeActivity.save_format);
	}

	@Test
	public void otherEntriesStartTheirIntents() {
		// The store page is built from the package name.
		String store = "market://details?id=com.garreza.smooth.camera";
		click("shareus");
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
		// A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		click("rate");
		assertEquals(store, started().getDataString());

		click("write_to_us");
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());

		click("moreapps");
		// Searches the store by the publisher string resource.
		assertEquals("market://search?q=pub:Garreza", started().getDataString());
	}
}
