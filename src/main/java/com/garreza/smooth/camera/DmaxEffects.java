package com.garreza.smooth.camera;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Per-pixel brightness and contrast for the editor; each returns a new bitmap of the same size and
 * keeps alpha.
 */
final class DmaxEffects {

	/** Adds value to R, G and B of every pixel, clamped to 0..255. */
	public static Bitmap doBrightness(Bitmap src, int value) {
		int[] pixels = AndroidUtils.bitmapToIntArray(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Each channel is clamped before it is shifted back, so 250 + 50 gives 255 and never
			// carries into the next channel; alpha is copied unchanged.
			pixels[i] = (p & 0xff000000) | clamp(((p >> 16) & 0xff) + value) << 16
					| clamp(((p >> 8) & 0xff) + value) << 8 | clamp((p & 0xff) + value);
		}
		return bitmapOf(pixels, src);
	}

	/**
	 * Spreads each channel away from mid-grey by ((100 + value) / 100) squared, so 0 leaves the
	 * picture as it is; results are clamped to 0..255.
	 */
	public static Bitmap createContrast(Bitmap src, int value) {
		// Value 30 gives 1.3 squared = 1.69, and value -100 gives 0, which turns every channel to
		// 128.
		double contrast = Math.pow((100 + value) / 100.0, 2);
		int[] pixels = AndroidUtils.bitmapToIntArray(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = (p & 0xff000000) | spread((p >> 16) & 0xff, contrast) << 16
					| spread((p >> 8) & 0xff, contrast) << 8 | spread(p & 0xff, contrast);
		}
		return bitmapOf(pixels, src);
	}

	private static int spread(int channel, double contrast) {
		// Rounded before clamping: 100 at 1.69 gives -28 * 1.69 + 128 = 80.68, so 81.
		return clamp((int) Math.round((channel - 128) * contrast + 128));
	}

	private static int clamp(int channel) {
		return Math.max(0, Math.min(255, channel));
	}

	private static Bitmap bitmapOf(int[] pixels, Bitmap src) {
		// Always ARGB_8888, whatever the source's config.
		return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
	}
}
