/*
 * Edits a photo by copying HomeActivity.selectedBitmap into an untouched original and a working
 * copy, then applying four effects in a fixed order: smart blur, repeated sharpen, brightness and
 * contrast. Each effect keeps its own level. Choosing an effect button shows the seek bar with
 * that effect's range and level. Releasing the bar stores the new level, resets the working copy
 * from the original and reruns the whole chain in an AsyncTask behind a progress dialog. Rotation
 * turns both bitmaps, and a toggle switches the view between original and edit. Save and share
 * write the working copy through BitmapManager, and isSaved lets share reuse the last written
 * file.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.io.File;

public class Test extends Activity implements OnClickListener,
		OnSeekBarChangeListener {
	/**
	 * These are the editMode values for each effect. Any other value, such as the initial 1234 or
	 * the 458 set on deselecting, means no effect is selected and the seek bar stays hidden.
	 */
	final int pic_Brightness = 0;
	final int pic_Smoothness = 1;
	final int pic_Sharpness = 2;
	final int pic_Contrast = 3;

	Paint mpaPaint;
	LinearLayout.LayoutParams bottomParam, topParam;
	/**
	 * orgBmp holds the unedited image and is rotated along with the edit. editedBmp is the working
	 * copy, and every effect run starts it from a fresh copy of orgBmp.
	 */
	Bitmap editedBmp, tempBmp, orgBmp;
	ImageView img;
	PorterDuffXfermode multiply, screen;
	ProgressDialog mProgressDialog;

	int editMode = 1234;
	int brightness_value, smoothness_value, sharpness_value, contrast_value;
	int wb, wt, width, height;
	/**
	 * isOrg records whether the view shows the original. isSaved records whether the current edit
	 * has been written to forshare, and it is cleared by rotation and by every effect run.
	 */
	boolean isOrg = false, isSaved = false;
	File forshare;

	Paint paint;
	Canvas canvas;

	/**
	 * Slider progress last committed for the selected effect, set when an effect is selected;
	 * starts out of range.
	 */
	int value = 100000;

	ImageButton btn_smoothness, btn_detail, btn_Brightness, btn_orignal,
			btn_contrast, btn_save, btn_Back, btn_share, btn_Rotate;
	SeekBar seek;

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Skips a rebuild when progress equals the selected effect's committed value.
		if (seek.getProgress() != value) {
			if (editMode == pic_Brightness) {
				brightness_value = seek.getProgress();

			} else if (editMode == pic_Contrast) {
				contrast_value = seek.getProgress();

			} else if (editMode == pic_Smoothness) {
				smoothness_value = seek.getProgress();

			} else if (editMode == pic_Sharpness) {
				sharpness_value = seek.getProgress();
			}
			// The chain restarts from the original so effects never stack. Example: moving
			// brightness from 20 to 30 rebuilds a fresh copy with blur at 20, no sharpen,
			// brightness 30 and contrast 10, rather than brightening an already-brightened image.
			editedBmp = Bitmap.createBitmap(orgBmp);
			new LoadData().execute();
			// Recording the released position means releasing the bar again at the same spot does
			// not rerun the chain.
			value = seek.getProgress();
		}
	}

	/**
	 * The image is converted to an ARGB int array and blurred with a fixed radius of 10 and a
	 * threshold equal to the smoothness level (0 to 30 on the bar, 20 by default). The result
	 * becomes a new ARGB_8888 bitmap of the same size. The four apply methods share the activity's
	 * lock, so only one effect step at a time works on editedBmp.
	 */
	private synchronized void applySmoothness() {
		isSaved = false;
		SmartBlurFilter filter = new SmartBlurFilter();
		filter.setRadius(10);
		filter.setThreshold(smoothness_value);
		int[] src = AndroidUtils.bitmapToIntArray(editedBmp);
		src = filter.filter(src, editedBmp.getWidth(), editedBmp.getHeight());
		editedBmp = Bitmap.createBitmap(src, editedBmp.getWidth(),
				editedBmp.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Sharpen runs sharpness_value times (0 to 3 on the bar), with each pass reading the previous
	 * pass's result. At 0 the loop is skipped and the image passes through unchanged.
	 */
	private synchronized void apllyDetail() {
		for (int j = 0; j < sharpness_value; j++) {
			SharpenFilter filter = new SharpenFilter();
			filter.setEdgeAction(SharpenFilter.CLAMP_EDGES);
			int[] src = AndroidUtils.bitmapToIntArray(editedBmp);
			src = filter
					.filter(src, editedBmp.getWidth(), editedBmp.getHeight());
			editedBmp = Bitmap.createBitmap(src, editedBmp.getWidth(),
					editedBmp.getHeight(), Bitmap.Config.ARGB_8888);
		}
	}

	private synchronized void applyContrast() {
		// The contrast level is 0 to 30 on the bar and 10 by default. The result of DmaxEffects
		// replaces the working copy.
		editedBmp = DmaxEffects.createContrast(editedBmp, contrast_value); // Contrast
	}

	private synchronized void applyBrightness() {
		editedBmp = DmaxEffects.doBrightness(editedBmp, brightness_value);

	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_editor);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		// Each of the four effect buttons gets a quarter of the screen width; a screen 1080 px
		// wide gives each 270 px.
		wb = width / 4;

		topParam = new LinearLayout.LayoutParams(width / 7,
				LayoutParams.WRAP_CONTENT);
		bottomParam = new LinearLayout.LayoutParams(wb,
				LayoutParams.WRAP_CONTENT);

		// This call must follow the width and bottomParam setup, because initializeUI reads both.
		initializeUI();

		orgBmp = Bitmap.createBitmap(HomeActivity.selectedBitmap);
		editedBmp = Bitmap.createBitmap(orgBmp);
		// This first run happens in the background, so the view stays empty until its task posts
		// the result.
		autoAdjustImage();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();

			break;

		case R.id.rotate:

			// Both bitmaps turn 90 degrees clockwise so later reruns from orgBmp match the
			// orientation on screen. Width and height swap.
			Matrix mat = new Matrix();
			mat.postRotate(90);
			orgBmp = Bitmap.createBitmap(orgBmp, 0, 0, orgBmp.getWidth(),
					orgBmp.getHeight(), mat, false);
			editedBmp = Bitmap.createBitmap(editedBmp, 0, 0,
					editedBmp.getWidth(), editedBmp.getHeight(), mat, false);
			img.setImageBitmap(editedBmp);
			isSaved = false;

			break;
		case R.id.orignl:
			isOrg = !isOrg;
			if (isOrg) {
				btn_orignal.setBackgroundResource(R.drawable.editselector);
				img.setImageBitmap(orgBmp);
			} else {
				btn_orignal.setBackgroundResource(R.drawable.orgselector);
				img.setImageBitmap(editedBmp);
			}

			break;
		case R.id.share:

			// Example: after a save with both formats set to .jpg, isSaved is true and the saved
			// file is shared as is. After a rotation, isSaved is false, so a new file is written
			// first.
			if (isSaved
					&& HomeActivity.share_format
							.equalsIgnoreCase(HomeActivity.save_format)) {
				BitmapManager.shareImage(forshare, this);
			} else {

				// The file is written in share_format when the two formats differ.
				if (HomeActivity.share_format
						.equalsIgnoreCase(HomeActivity.save_format)) {
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this,
							HomeActivity.save_format, CompressFormat.JPEG, this);
				} else {
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this,
							HomeActivity.share_format, CompressFormat.PNG, this);
				}
				BitmapManager.shareImage(forshare, this);

				// Marking the written file current also means a later Save only shows the toast.
				isSaved = true;

			}

			break;
		case R.id.save:

			// A file is written only when the current edit has not been written yet. A save format
			// of .jpg gives JPEG compression, and any other value gives PNG. A repeat save shows a
			// toast instead.
			if (!isSaved) {
				if (HomeActivity.save_format.equalsIgnoreCase(".jpg")) {
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this,
							HomeActivity.save_format, CompressFormat.JPEG, this);
				} else {
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this,
							HomeActivity.save_format, CompressFormat.PNG, this);
				}
				isSaved = true;
			} else
				ToastManager.displayToastFromResource(
						Test.this,
						Toast.LENGTH_LONG,
						Gravity.CENTER,
						findViewById(R.id.llRoot),
						"Beauty_Pics");

			break;
		case R.id.brightness:

			// Selecting an effect sets the bar's range (brightness 0 to 50, smoothness 0 to 30,
			// sharpness 0 to 3, contrast 0 to 30) and loads the effect's stored level into both
			// the bar and value. Tapping the same button again hides the bar and sets editMode to
			// 458, which matches no effect.
			if (editMode != pic_Brightness) {
				clearButtons();
				btn_Brightness.setBackgroundResource(R.drawable.bright_glow);
				editMode = pic_Brightness;
				seek.setMax(50);
				// onProgressChanged does nothing and a rerun starts only on touch release, so
				// setting the progress here rebuilds nothing.
				seek.setProgress(brightness_value);
				value = brightness_value;
				seek.setVisibility(View.VISIBLE);

			} else {
				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}

			break;

		case R.id.smoothness:

			if (editMode != pic_Smoothness) {
				clearButtons();
				btn_smoothness.setBackgroundResource(R.drawable.smooth_glow);
				editMode = pic_Smoothness;
				seek.setMax(30);
				seek.setProgress(smoothness_value);
				value = smoothness_value;
				seek.setVisibility(View.VISIBLE);

			} else {
				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}

			break;

		case R.id.detail:

			if (editMode != pic_Sharpness) {
				clearButtons();
				btn_detail.setBackgroundResource(R.drawable.detail_glow);
				editMode = pic_Sharpness;
				seek.setMax(3);
				seek.setProgress(sharpness_value);
				value = sharpness_value;
				seek.setVisibility(View.VISIBLE);

			} else {
				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}

			break;

		case R.id.contrast:

			if (editMode != pic_Contrast) {
				editMode = pic_Contrast;
				clearButtons();
				btn_contrast.setBackgroundResource(R.drawable.cont_glow);

				seek.setMax(30);
				seek.setProgress(contrast_value);
				value = contrast_value;
				seek.setVisibility(View.VISIBLE);

			} else {
				seek.setVisibility(View.INVISIBLE);
				editMode = 458;
				clearButtons();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The views are looked up, this activity is registered as their click and seek listener, and
	 * the top row is sized from the screen width. Example: at 1080 px, back gets 170, original
	 * 370, rotate 190, and save and share 175 each, adding up to the full width.
	 */
	public void initializeUI() {
		seek = findViewById(R.id.seekBar1);
		seek.setOnSeekBarChangeListener(this);

		img = findViewById(R.id.editView);

		topParam = new LinearLayout.LayoutParams(width / 6 - 10,
				LayoutParams.WRAP_CONTENT);
		btn_Back = findViewById(R.id.back);// back Image Button
		btn_Back.setOnClickListener(this);
		btn_Back.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width / 3 + 10,
				LayoutParams.WRAP_CONTENT);
		btn_orignal = findViewById(R.id.orignl);// original Image Button
		btn_orignal.setOnClickListener(this);
		btn_orignal.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width / 6 + 10,
				LayoutParams.WRAP_CONTENT);
		btn_Rotate = findViewById(R.id.rotate);// Rotate Image Button
		btn_Rotate.setOnClickListener(this);
		btn_Rotate.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width / 6 - 5,
				LayoutParams.WRAP_CONTENT);
		btn_save = findViewById(R.id.save);// Save Image Button
		btn_save.setOnClickListener(this);
		btn_save.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width / 6 - 5,
				LayoutParams.WRAP_CONTENT);
		btn_share = findViewById(R.id.share);// share Image Button
		btn_share.setOnClickListener(this);
		btn_share.setLayoutParams(topParam);

		// menu item
		btn_Brightness = findViewById(R.id.brightness);
		btn_Brightness.setOnClickListener(this);
		btn_Brightness.setLayoutParams(bottomParam);

		btn_contrast = findViewById(R.id.contrast);
		btn_contrast.setOnClickListener(this);
		btn_contrast.setLayoutParams(bottomParam);

		btn_detail = findViewById(R.id.detail);
		btn_detail.setLayoutParams(bottomParam);
		btn_detail.setOnClickListener(this);

		btn_smoothness = findViewById(R.id.smoothness);
		btn_smoothness.setOnClickListener(this);
		btn_smoothness.setLayoutParams(bottomParam);

		// The bar stays hidden until an effect is selected.
		seek.setVisibility(View.INVISIBLE);
	}

	/**
	 * All four effect buttons are reset to their normal look before one is highlighted or after
	 * deselecting.
	 */
	private void clearButtons() {
		btn_smoothness.setBackgroundResource(R.drawable.smooth_norm);
		btn_detail.setBackgroundResource(R.drawable.detail_norm);
		btn_Brightness.setBackgroundResource(R.drawable.bright_norm);
		btn_contrast.setBackgroundResource(R.drawable.cont_norm);
	}

	/**
	 * The full effect chain runs off the UI thread. onPreExecute and onPostExecute run on the UI
	 * thread, showing a non-cancelable dialog and then displaying the result.
	 */
	public class LoadData extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog progressDialog;
		Integer myProgress = 0;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Test.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Applying Effect");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			progressDialog.setMax(100);
			// Progress rises in quarters, one per effect, in a fixed order. Each step reads and
			// replaces editedBmp, so the order changes the result.
			publishProgress(0);
			applySmoothness();
			publishProgress(25);
			apllyDetail();
			publishProgress(50);
			applyBrightness();
			publishProgress(75);
			applyContrast();
			publishProgress(100);
			myProgress = 100;

			return myProgress;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Because this runs only after the chain finishes, the view never shows a partly
			// processed image.
			img.setImageBitmap(editedBmp);
			progressDialog.dismiss();
		}
	}

	/**
	 * These default levels are applied once when the editor opens, and they also become each
	 * effect's starting bar position.
	 */
	private void autoAdjustImage() {
		editedBmp = Bitmap.createBitmap(orgBmp);
		smoothness_value = 20;
		brightness_value = 20;
		contrast_value = 10;
		sharpness_value = 0;
		new LoadData().execute();
	}

	/**
	 * The default back action is replaced by a confirmation dialog, and the back button in onClick
	 * leads here too. OK starts HomeActivity with the "add" extra set to true and finishes this
	 * screen; Cancel only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
		alertDialog1.setTitle("All unsaved changes will be lost!!!");
		alertDialog1.setMessage("Do you really want to continue?");

		alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent back = new Intent(Test.this, HomeActivity.class);
				back.putExtra("add", true);
				startActivity(back);
				finish();
			}
		});
		alertDialog1.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog1.cancel();
			}
		});

		alertDialog1.show();
	}

}
