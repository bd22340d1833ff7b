/*
 * Static helpers that move bitmaps between the app and the system: writing a bitmap to a file on
 * external storage and announcing it to the media scanner, sending a file to share or view apps,
 * scaling and rotating with a Matrix, and snapshotting a view. saveBitmap returns the File it
 * wrote so callers can share it afterwards.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

final class BitmapManager {
	
	
	/**
	 * Writes to the external root plus /folderName/, named picName + current millis + format; for
	 * example "beauty" with ".jpg" gives beauty1234567890123.jpg, so repeated saves get distinct
	 * names. The format string picks the compression: ".PNG" in any case gives PNG, anything else
	 * JPEG, both at quality 100. A write error is only printed; the toast, media scan and returned
	 * File follow anyway.
	 */
	public static File saveBitmap(Bitmap finalBitmap, String folderName,
			String picName,Activity act,String format,Bitmap.CompressFormat form,Context ctx) {
		
		System.out.println("ok...........=="+format);
		
		String getRoot = Environment.getExternalStorageDirectory().toString();
		
		File myDir = new File(getRoot + "/" + folderName);

		myDir.mkdirs();
		Long n = System.currentTimeMillis();
		String fname = picName + n+format;
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try (FileOutputStream out = new FileOutputStream(file)) {
			
			if(format.equalsIgnoreCase(".PNG"))
			
				finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
			else
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}

		ToastManager.displayToastFromResource(ctx, Toast.LENGTH_LONG, Gravity.CENTER,
				act.findViewById(R.id.llRoot), folderName);
		
		// Broadcast so the gallery picks up the new file.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		act.sendBroadcast(mediaScanIntent);
		

		return file;

	}

	public static void shareImage(File file,Activity act) {

		

		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		share.setType("image/jpeg/png");

		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

		act.startActivity(Intent.createChooser(share, "Share Image"));

	}

	public static void viewSavedImage(File file,Activity act) {

		Intent view = new Intent(Intent.ACTION_VIEW);
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.setDataAndType(Uri.fromFile(file), "image/jpeg/png");
		act.startActivity(view);

	}

	/**
	 * Returns a mutable copy in the same config, which drawing onto it with a Canvas requires.
	 */
	public static Bitmap mutableBitmap(Bitmap bmp) {
		return bmp.copy(bmp.getConfig(), true);
	}

	public static Bitmap resizeBitmap(Bitmap bmp, int desiredWidth,
			int desiredHeight) {
		Matrix mat = new Matrix();

		float sx = (float) desiredWidth / bmp.getWidth();
		float sy = (float) desiredHeight / bmp.getHeight();
		mat.postScale(sx, sy);

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				mat, false);

	}

	/**
	 * Keeps the aspect ratio by using one factor for both sides: landscape uses the width factor,
	 * so 2000x1000 with desiredWidth 1000 gives 1000x500, while square and portrait images use the
	 * height factor.
	 */
	public static Bitmap resizeBitmapInOneSide(Bitmap bmp, int desiredWidth,
			int desiredHeight) {
		Matrix mat = new Matrix();

		float sx = (float) desiredWidth / bmp.getWidth();
		float sy = (float) desiredHeight / bmp.getHeight();

		if (bmp.getWidth() > bmp.getHeight())
			mat.postScale(sx, sx);
		else
			mat.postScale(sy, sy);

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				mat, false);

	}

	public static Bitmap rotateBitmap(Bitmap bmp, float degree) {
		Matrix mat = new Matrix();
		mat.postRotate(degree);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				mat, false);
	}

	/**
	 * The drawing cache is turned on, built into a new bitmap, then turned off again, so the
	 * view's cache setting is off after the call.
	 */
	public static Bitmap TakeShotOfView(View finalView) {

		finalView.setDrawingCacheEnabled(true);
		finalView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bm = Bitmap.createBitmap(finalView.getDrawingCache());
		finalView.setDrawingCacheEnabled(false);

		return bm;
	}

}
