/*
 * Robolectric tests drive BeautyEditor through its buttons and slider on a two-tone 80x60 picture.
 * They check the shown bitmap, the editor's fields, the files written to Beauty_Pics, toasts and
 * started intents. Each action is followed by idling the main looper, so posted results reach the
 * view before anything is asserted.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BeautyEditorTest {
	/**
	 * With two greys, the red channel of a pixel in each half can be traced by hand through
	 * brightness and then contrast.
	 */
	static final int LEFT = Color.rgb(100, 100, 100), RIGHT = Color.rgb(160, 160, 160);
	BeautyEditor editor;

	@Before
	public void setUp() {
		// Runs LoadData's background work at once, so that each step can be checked after it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An 80x60 picture: its left half darker grey than its right half.
		int[] pixels = new int[80 * 60];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = i % 80 < 40 ? LEFT : RIGHT;
		HomeActivity.selectedBitmap = Bitmap.createBitmap(pixels, 80, 60, Bitmap.Config.ARGB_8888);
		// This runs create, start and resume, and the editor reads selectedBitmap, so the bitmap
		// must be set before this call.
		editor = Robolectric.setupActivity(BeautyEditor.class);
		// Lets the preset's posted result reach the image view before any test reads shown().
		idle();
	}

	@After
	public void resetFormats() {
		// These static fields outlive the test and would otherwise carry into other test classes.
		HomeActivity.share_format = ".jpg";
		HomeActivity.save_format = ".jpg";
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap shown() {
		// Assumes the image view holds a BitmapDrawable.
		return ((BitmapDrawable) editor.img.getDrawable()).getBitmap();
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	/** Moves the slider of the current tool and lets go of it. */
	private void slide(int progress) {
		editor.seek.setProgress(progress);
		// onStopTrackingTouch is called by hand because no real touch happens here.
		editor.onStopTrackingTouch(editor.seek);
		idle();
	}

	private File[] savedFiles() {
		// A missing folder gives an empty array, so counts before any save are zero instead of
		// failing on null.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Beauty_Pics").listFiles();
		return files == null ? new File[0] : files;
	}

	private static byte[] head(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			// The first two bytes identify the format: FF D8 starts a JPEG, and 0x89 'P' starts a
			// PNG.
			byte[] head = new byte[2];
			in.read(head);
			return head;
		}
	}

	@Test
	public void openingAppliesThePreset() {
		assertSame(editor.editedBmp, shown());
		// brightness 20 then contrast 10: 100 -> 120 -> 118 and 160 -> 180 -> 191
		assertEquals(118, Color.red(shown().getPixel(10, 30)));
		// Contrast 10 scales the distance from 128 by 1.1 squared, which is 1.21. So
		// (120-128)*1.21+128 = 118.32 rounds to 118, and (180-128)*1.21+128 = 190.92 rounds to
		// 191.
		assertEquals(191, Color.red(shown().getPixel(70, 30)));
	}

	@Test
	public void sliderReleaseRerunsTheChainWithTheToolsValue() {
		click(R.id.brightness);
		assertEquals(View.VISIBLE, editor.seek.getVisibility());
		// The brightness slider runs 0..50 and starts at the preset's 20.
		assertEquals(50, editor.seek.getMax());
		assertEquals(20, editor.seek.getProgress());
		// From 150: (150-128)*1.21+128 = 154.62, which rounds to 155.
		slide(50);
		// brightness 50 then contrast 10: 100 -> 150 -> 155, from the original and not stacked
		assertEquals(155, Color.red(shown().getPixel(10, 30)));

		click(R.id.detail);
		assertEquals(3, editor.seek.getMax());
		// Column 40 is the first bright column beside the boundary, where sharpening pushes the
		// bright side up.
		int beforeEdge = Color.red(shown().getPixel(40, 30));
		slide(3);
		assertEquals(3, editor.sharpness_value);
		assertTrue(Color.red(shown().getPixel(40, 30)) > beforeEdge);

		// Another tool released at the number last applied still takes it.
		click(R.id.contrast);
		slide(3);
		assertEquals(3, editor.contrast_value);

		// Clicking the open tool's button again hides the slider.
		click(R.id.contrast);
		assertEquals(View.INVISIBLE, editor.seek.getVisibility());
	}

	@Test
	public void rotateTurnsBothPictures() {
		// This first save writes the unturned 80-wide picture, so the later check looks for a
		// 60-wide file among the files.
		click(R.id.save);
		click(R.id.rotate);
		// Turning 80x60 swaps the sides to 60x80 for both the original and the edit.
		assertEquals(60, editor.orgBmp.getWidth());
		assertEquals(80, editor.orgBmp.getHeight());
		assertEquals(60, editor.editedBmp.getWidth());
		assertEquals(80, shown().getHeight());

		// The turned picture is a new edit that Save writes.
		click(R.id.save);
		assertTrue(Arrays.stream(savedFiles())
				.anyMatch(f -> BitmapFactory.decodeFile(f.getPath()).getWidth() == 60));
	}

	@Test
	public void originalTogglesTheShownPicture() {
		click(R.id.orignl);
		assertSame(editor.orgBmp, shown());
		click(R.id.orignl);
		assertSame(editor.editedBmp, shown());
	}

	@Test
	public void saveWritesOncePerEdit() throws Exception {
		click(R.id.save);
		File[] saved = savedFiles();
		assertEquals(1, saved.length);
		// The name is "beauty", then digits, then save_format.
		assertTrue(saved[0].getName().matches("beauty\\d+\\.jpg"));
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head(saved[0]));
		assertEquals("Picture saved in Beauty_Pics", ShadowToast.getTextOfLatestToast());

		// A second save with no edit in between writes no file.
		click(R.id.save);
		assertEquals(1, savedFiles().length);

		// A new edit allows a new save, here in the other format.
		HomeActivity.save_format = ".png";
		click(R.id.contrast);
		// Moving the contrast slider counts as a new edit.
		slide(30);
		click(R.id.save);
		File png = Arrays.stream(savedFiles()).filter(f -> f.getName().endsWith(".png"))
				.findFirst().get();
		assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, head(png));
	}

	@Test
	public void shareWritesTheShareFormat() throws Exception {
		// Share uses share_format whatever save_format is.
		HomeActivity.share_format = ".png";
		click(R.id.share);
		File[] saved = savedFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertArrayEquals(new byte[] { (byte) 0x89, 'P' }, head(saved[0]));

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND whose stream is the Uri of the file just written.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backAsksBeforeGoingHome() {
		click(R.id.back);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		// The question is open, and the editor has not finished yet.
		assertFalse(editor.isFinishing());
		// Only the positive answer starts HomeActivity with "add" set to true and finishes the
		// editor.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("add", false));
		assertTrue(editor.isFinishing());
	}
}
