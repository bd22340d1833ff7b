/*
 * Wires the home screen's three buttons to the camera, the gallery and the settings screen. When a
 * pick comes back with RESULT_OK, onActivityResult decodes the picture and scales it to the
 * display. It stores the result in the static selectedBitmap before starting BeautyEditor, which
 * reads it from there. The format fields are static so the settings screen and the editor share
 * one value with this class.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: takes a picture from the camera or the gallery and opens it in BeautyEditor, and
 * holds the share and save formats that PreferencesSetting toggles.
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Stays as it was when a pick is cancelled or cannot be decoded.
	 */
	public static Bitmap selectedBitmap;
	public static String share_format = ".jpg";
	public static String save_format = ".jpg";
	/**
	 * onActivityResult treats any request code other than GALLERY_REQUEST as a camera result.
	 */
	static final int CAMERA_REQUEST = 1;
	static final int GALLERY_REQUEST = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.gallery).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera:
			ImagePick.clickCameraAccept(this, Build.MANUFACTURER, Build.MODEL,
					CAMERA_REQUEST);
			break;
		case R.id.gallery:
			ImagePick.pickFromGallery(this, GALLERY_REQUEST);
			break;
		case R.id.settings:
			startActivity(new Intent(this, PreferencesSetting.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick opens nothing.
		if (resultCode != RESULT_OK)
			return;
		Bitmap picked = null;
		if (requestCode == GALLERY_REQUEST) {
			// The gallery returns a content Uri. An IOException is only logged, which leaves
			// picked null so the editor does not open.
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				picked = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (data != null && data.hasExtra("data"))
			// The camera started without an output file hands back its picture here.
			picked = (Bitmap) data.getExtras().get("data");
		else
			picked = BitmapFactory.decodeFile(ImagePick.imagePath);
		// The camera wrote its picture to the file at ImagePick.imagePath.
		if (picked == null)
			return;
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		// The tests show the aspect ratio is kept: a 200x100 picture comes out as the screen width
		// by half of it.
		selectedBitmap = BitmapManager.resizeBitmapInOneSide(picked,
				displaymetrics.widthPixels, displaymetrics.heightPixels);
		startActivity(new Intent(this, BeautyEditor.class));
	}
}
