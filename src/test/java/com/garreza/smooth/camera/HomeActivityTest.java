/*
 * Tests the start screen. The settings button opens PreferencesSetting, and a gallery or camera
 * result is decoded and scaled into selectedBitmap before BeautyEditor starts. A cancelled result
 * opens nothing. The tests feed results back through the shadow activity, which calls
 * onActivityResult with the request code of the recorded start.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity home;
	ShadowActivity shadow;

	@Before
	public void setUp() {
		// The field is static, so it is cleared to keep a previous test's picture from satisfying
		// the assertions.
		HomeActivity.selectedBitmap = null;
		home = Robolectric.setupActivity(HomeActivity.class);
		shadow = shadowOf(home);
	}

	/**
	 * The device's media provider, which the host lacks: the camera intent asks it to scan the
	 * output file, and it finds no content Uri for it, so the file Uri stays.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Every method returns empty, null or zero, so any lookup finds nothing.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A 200x100 picture (wider than high) as JPEG. */
	static byte[] picture() {
		// Only the size matters here, so a blank bitmap compressed at quality 90 is enough.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private void assertEditorOpenedWithPicture() {
		assertEquals(BeautyEditor.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		int width = home.getResources().getDisplayMetrics().widthPixels;
		// A 2:1 picture scaled to the screen width keeps its ratio, so the height is half the
		// width.
		assertEquals(width, HomeActivity.selectedBitmap.getWidth());
		assertEquals(width / 2, HomeActivity.selectedBitmap.getHeight());
	}

	@Test
	public void startsWithItsThreeButtons() {
		assertEquals("Camera", ((Button) home.findViewById(R.id.camera)).getText());
		assertEquals("Gallery", ((Button) home.findViewById(R.id.gallery)).getText());
		home.findViewById(R.id.settings).performClick();
		assertEquals(PreferencesSetting.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryPictureOpensInEditor() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// Makes the content resolver return these JPEG bytes when the activity opens this Uri.
		shadowOf(home.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(picture()));
		home.findViewById(R.id.gallery).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The Uri travels as the intent's data, which is where the gallery branch reads it.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEditorOpenedWithPicture();
	}

	@Test
	public void cameraPictureOpensInEditor() throws Exception {
		// Registered under the "media" authority before the click, because the camera intent is
		// built during the click.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		home.findViewById(R.id.camera).performClick();
		Intent capture = shadow.getNextStartedActivityForResult().intent;
		// Plays the camera app by writing the picture to the path the capture intent was given.
		try (FileOutputStream out = new FileOutputStream(ImagePick.imagePath)) {
			out.write(picture());
		}
		// Null data sends onActivityResult past the "data" extra check to the file branch.
		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		assertEditorOpenedWithPicture();
	}

	@Test
	public void cancelledResultOpensNothing() {
		home.findViewById(R.id.gallery).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// Without a decoded picture, neither the editor starts nor selectedBitmap is set.
		assertNull(shadow.getNextStartedActivity());
		assertNull(HomeActivity.selectedBitmap);
	}
}
