/*
 * Lets the user retouch the picture held in HomeActivity.selectedBitmap with four slider-driven
 * effects, rotate it, compare it with the original, and save or share it. orgBmp keeps the
 * unedited but rotated picture. Each change starts editedBmp again from orgBmp, and a LoadData
 * task re-applies smoothing, sharpening, brightness and contrast in that order from the four
 * stored slider values. onClick picks the tool, which sets the slider's range and position, and
 * onStopTrackingTouch stores the new value and starts the re-run. isSaved ties save and share
 * together, so one edit is written to disk once.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.io.File;

public class BeautyEditor extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * orgBmp is the source for each effect run; editedBmp holds the result that is shown, saved
	 * and shared.
	 */
	Bitmap orgBmp, editedBmp, tempBmp;
	ImageView img;
	/**
	 * Screen size in pixels, taken in onCreate; wb is a quarter of the width, the width of each
	 * bottom tool button.
	 */
	int height, width, wb, wt;
	LinearLayout.LayoutParams topParam;
	LinearLayout.LayoutParams bottomParam;
	ImageButton bt_Brightness, bt_contrast, bt_smoothness, bt_Rotate;
	ImageButton bt_orignal, bt_save, bt_share, bt_detail, bt_Back;
	SeekBar seek;
	Canvas canvas;
	Paint paint;
	/**
	 * Selected tool: one of the four pic_ constants below, or any other number (1234 at start, 458
	 * after a tool is closed) when no tool is active and the slider is hidden.
	 */
	int editMode = 1234;
	final int pic_Brightness = 0;
	final int pic_Smoothness = 1;
	final int pic_Sharpness = 2;
	final int pic_Contrast = 3;
	/**
	 * isOrg is true while the original is shown in place of the edit; isSaved is true once the
	 * current edit has been written, which lets share reuse forshare.
	 */
	boolean isOrg = false;
	boolean isSaved = false;
	// progress last applied for the current tool, set when a tool is chosen; starts out of range
	int value = 100000;
	/**
	 * Last chosen slider value for each effect; all four are re-applied on every run, so moving
	 * one tool keeps the other tools' settings.
	 */
	int smoothness_value;
	int sharpness_value;
	int brightness_value;
	int contrast_value;
	ProgressDialog mProgressDialog;
	/**
	 * File last written by save or share; shared again directly while isSaved holds and the share
	 * and save formats match.
	 */
	File forshare;
	Paint mpaPaint;
	PorterDuffXfermode multiply;
	PorterDuffXfermode screen;
	InterstitialAd mInterstitialAd;
	AdRequest adRequest;

	/**
	 * The listener set in initAd shows the ad as soon as it loads, so calling this is what puts
	 * the interstitial on screen.
	 */
	private void requestNewInterstitial() {

		adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Must run before requestNewInterstitial, which uses mInterstitialAd.
	 */
	private void initAd() {
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd
				.setAdUnitId(getResources().getString(
						R.string.interstitial_ad_unit_id));

		// Set an AdListener that will show the interstitial when it is loaded.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mInterstitialAd != null) {
					mInterstitialAd.show();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_editor);

		initAd();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Width must be known before initializeUI, which sizes the top buttons from it, and
		// bottomParam must exist by then because the tool buttons use it.
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		wb = width / 4;
		// initializeUI replaces topParam before any button uses this value.
		topParam = new LinearLayout.LayoutParams(width / 5, LayoutParams.WRAP_CONTENT);
		bottomParam = new LinearLayout.LayoutParams(wb, LayoutParams.WRAP_CONTENT);
		initializeUI();
		// HomeActivity.selectedBitmap must be set before this activity starts.
		orgBmp = Bitmap.createBitmap(HomeActivity.selectedBitmap);
		editedBmp = Bitmap.createBitmap(orgBmp);
		// Applies the default settings once on opening, behind the progress dialog.
		autoAdjustImage();

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Re-runs only when the slider stops at a value different from the one last applied for
		// this tool, so a touch that leaves it in place starts no work.
		if (seek.getProgress() != value) {
			if (editMode == pic_Brightness)
				brightness_value = seek.getProgress();
			else if (editMode == pic_Contrast)
				contrast_value = seek.getProgress();
			else if (editMode == pic_Smoothness)
				smoothness_value = seek.getProgress();
			else if (editMode == pic_Sharpness)
				sharpness_value = seek.getProgress();
			// Restart from the unedited picture so effects do not pile up on earlier results;
			// LoadData then applies all four effects again.
			editedBmp = Bitmap.createBitmap(orgBmp);
			new LoadData().execute();
			value = seek.getProgress();
		}

	}
	/**
	 * Runs the four effects off the UI thread behind a modal, non-cancelable progress dialog and
	 * shows editedBmp when done; each step reads and replaces editedBmp.
	 */
	public class LoadData extends AsyncTask<Void, Integer, Integer> {
		Integer myProgress = 0;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(BeautyEditor.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Applying Effect");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Progress goes 0, 25, 50, 75, 100, one quarter per finished effect.
			progressDialog.setMax(100);
			publishProgress(0);
			// Order matters: smoothing and sharpening work on the original pixels, then brightness
			// and contrast are applied on top of their result.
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
			// Runs on the UI thread; the image is only updated here, after all four steps.
			img.setImageBitmap(editedBmp);
			progressDialog.dismiss();
		}
	}
	/**
	 * Marks the picture unsaved, since each effect run passes through this step. Smart blur with
	 * radius 10 and threshold equal to the slider (0 to 30); the pixels are read out as an int
	 * array, filtered, and put into a new ARGB_8888 bitmap of the same size.
	 */
	private  synchronized void applySmoothness() {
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
	 * Sharpens once per slider step: 0 leaves the picture alone, 3 (the slider maximum) sharpens
	 * three times, each pass on the previous output, with edge pixels clamped.
	 */
	private  synchronized void apllyDetail() {
		for (int i = 0; i < sharpness_value; i++) {
			SharpenFilter filter = new SharpenFilter();
			filter.setEdgeAction(SharpenFilter.CLAMP_EDGES);
			int[] src = AndroidUtils.bitmapToIntArray(editedBmp);
			src = filter.filter(src, editedBmp.getWidth(), editedBmp.getHeight());
			editedBmp = Bitmap.createBitmap(src, editedBmp.getWidth(),
					editedBmp.getHeight(), Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Contrast and brightness are handed to DmaxEffects with the stored slider values; each
	 * returns the bitmap that replaces editedBmp.
	 */
	private synchronized void applyContrast() {

		editedBmp = DmaxEffects.createContrast(editedBmp, contrast_value);
	}

	private synchronized void applyBrightness() {
		editedBmp = DmaxEffects.doBrightness(editedBmp, brightness_value);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			// The ad request goes out before the leave dialog opens, so the ad can appear over it.
			requestNewInterstitial();
			onBackPressed();
			break;
		// Both bitmaps turn 90 degrees clockwise so later runs, which restart from orgBmp, keep
		// the new orientation; the effects are not re-run here.
		case R.id.rotate:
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

			// Each tap flips between showing the original and the edit, and the button's image
			// changes with it.
			isOrg = !isOrg;

			if (isOrg) {
				bt_orignal.setBackgroundResource(R.drawable.editselector);
				img.setImageBitmap(orgBmp);
			} else {
				bt_orignal.setBackgroundResource(R.drawable.orgselector);
				img.setImageBitmap(editedBmp);
			}
			break;
		case R.id.share:
			// A saved file is shared as is only when the share and save formats match; otherwise a
			// new file is written first, in the save format if they match and in the share format
			// if not, and isSaved is then set so a later save writes nothing.
			if (isSaved && HomeActivity.share_format.equalsIgnoreCase(HomeActivity.save_format)) {

				BitmapManager.shareImage(forshare, this);

			} else {
				if(HomeActivity.share_format.equalsIgnoreCase(HomeActivity.save_format))
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this, HomeActivity.save_format,Bitmap.CompressFormat.JPEG, this);
				else
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this, HomeActivity.share_format,Bitmap.CompressFormat.PNG, this);
				BitmapManager.shareImage(forshare, this);
				isSaved = true;
			}
			break;
		case R.id.save:
			requestNewInterstitial();
			// Saving is done once per edit; applySmoothness resets isSaved on every effect run, and
			// rotate resets it too, so a new edit allows a new save.
			if (!isSaved) {
				if(HomeActivity.save_format.equalsIgnoreCase(".jpg"))
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this, HomeActivity.save_format,Bitmap.CompressFormat.JPEG, this);
				else
					forshare = BitmapManager.saveBitmap(editedBmp,
							"Beauty_Pics", "beauty", this, HomeActivity.save_format,Bitmap.CompressFormat.PNG, this);
				isSaved = true;

			} else {

				// An edit that is already saved shows a toast naming the folder instead of writing
				// again.
				ToastManager.displayToastFromResource(this, Toast.LENGTH_LONG, Gravity.CENTER,
						findViewById(R.id.llRoot), "Beauty_Pics");

			}
			break;
		case R.id.brightness:
			// Tapping the active tool again hides the slider and clears the selection; tapping
			// another tool switches to it.
			if (editMode != pic_Brightness) {
				clearButtons();
				bt_Brightness.setBackgroundResource(R.drawable.bright_glow);
				editMode = pic_Brightness;
				// Slider ranges: brightness 0 to 50, smoothness and contrast 0 to 30, detail 0 to
				// 3. value is set to the restored position, so releasing the slider without moving
				// it triggers no run.
				seek.setMax(50);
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
				bt_smoothness.setBackgroundResource(R.drawable.smooth_glow);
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

				bt_detail.setBackgroundResource(R.drawable.detail_glow);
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
				// editMode is set before clearButtons here, unlike the other tools; clearButtons
				// does not read it, so the order changes nothing.
				editMode = pic_Contrast;
				clearButtons();
				bt_contrast.setBackgroundResource(R.drawable.cont_glow);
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
	 * Must run after width and bottomParam are set. The top row widths add up to about the screen
	 * width: with width 1080 they are 170, 370, 190, 175 and 175. The four tool buttons each take
	 * a quarter of the width, and the slider starts hidden until a tool is chosen.
	 */
	public void initializeUI() {
		seek = findViewById(R.id.seekBar1);
		seek.setOnSeekBarChangeListener(this);
		img = findViewById(R.id.editView);
		topParam = new LinearLayout.LayoutParams(width / 6 - 10, LayoutParams.WRAP_CONTENT);
		bt_Back = findViewById(R.id.back);
		bt_Back.setOnClickListener(this);
		bt_Back.setLayoutParams(topParam);

		topParam = new LinearLayout.LayoutParams(width / 3 + 10, LayoutParams.WRAP_CONTENT);
		bt_orignal = findViewById(R.id.orignl);
		bt_orignal.setOnClickListener(this);
		bt_orignal.setLayoutParams(topParam);
		topParam = new LinearLayout.LayoutParams(width / 6 + 10, LayoutParams.WRAP_CONTENT);
		bt_Rotate = findViewById(R.id.rotate);
		bt_Rotate.setOnClickListener(this);
		bt_Rotate.setLayoutParams(topParam);
		topParam = new LinearLayout.LayoutParams(width / 6 - 5, LayoutParams.WRAP_CONTENT);
		bt_save = findViewById(R.id.save);
		bt_save.setOnClickListener(this);
		bt_save.setLayoutParams(topParam);
		topParam = new LinearLayout.LayoutParams(width / 6 - 5, LayoutParams.WRAP_CONTENT);
		bt_share = findViewById(R.id.share);
		bt_share.setOnClickListener(this);
		bt_share.setLayoutParams(topParam);
		bt_Brightness = findViewById(R.id.brightness);
		bt_Brightness.setOnClickListener(this);
		bt_Brightness.setLayoutParams(bottomParam);
		bt_contrast = findViewById(R.id.contrast);
		bt_contrast.setOnClickListener(this);
		bt_contrast.setLayoutParams(bottomParam);
		bt_detail = findViewById(R.id.detail);
		bt_detail.setLayoutParams(bottomParam);
		bt_detail.setOnClickListener(this);
		bt_smoothness = findViewById(R.id.smoothness);
		bt_smoothness.setOnClickListener(this);
		bt_smoothness.setLayoutParams(bottomParam);
		seek.setVisibility(View.INVISIBLE);

	}

	/**
	 * Resets all four tool buttons to their normal image; callers then light the chosen one.
	 */
	private void clearButtons() {
		bt_smoothness.setBackgroundResource(R.drawable.smooth_norm);
		bt_detail.setBackgroundResource(R.drawable.detail_norm);
		bt_Brightness.setBackgroundResource(R.drawable.bright_norm);
		bt_contrast.setBackgroundResource(R.drawable.cont_norm);
	}

	/**
	 * Default look on opening: smoothness 20, brightness 20, contrast 10, no sharpening; these
	 * also become the sliders' starting positions.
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
	 * Asks before leaving; YES returns to HomeActivity with the extra add set to true and finishes
	 * this activity, while Nope only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
		alertDialog1
				.setTitle("Attention...All unsaved changes will be lost.");
		alertDialog1.setMessage("Do you really want to continue?");
		alertDialog1.setButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent back = new Intent(BeautyEditor.this, HomeActivity.class);
				back.putExtra("add", true);
				startActivity(back);
				finish();
			}
		});

		alertDialog1.setButton2("Nope", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertDialog1.cancel();
			}
		});
		alertDialog1.show();

	}

}
