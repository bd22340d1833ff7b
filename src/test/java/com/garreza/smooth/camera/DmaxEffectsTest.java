/*
 * Checks both effects on one-row bitmaps built from given colours, with each expected value traced
 * by hand through its formula.
 */
package com.garreza.smooth.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmaxEffectsTest {

	private static Bitmap pixels(int... colors) {
		return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void brightnessAddsToEachChannelAndClamps() {
		Bitmap out = DmaxEffects.doBrightness(pixels(Color.rgb(10, 200, 250)), 50);
		// 10+50 gives 60 and 200+50 gives 250, while 250+50 = 300 clamps to 255.
		assertEquals(Color.rgb(60, 250, 255), out.getPixel(0, 0));
	}

	@Test
	public void contrastSpreadsFromMidGreyAndClamps() {
		Bitmap in = pixels(Color.rgb(100, 128, 200), Color.rgb(10, 250, 0));
		Bitmap same = DmaxEffects.createContrast(in, 0);
		assertEquals(in.getPixel(0, 0), same.getPixel(0, 0));
		Bitmap out = DmaxEffects.createContrast(in, 30);
		// factor 1.3 squared = 1.69
		assertEquals(Color.rgb(81, 128, 250), out.getPixel(0, 0));
		// (10-128)*1.69+128 is below 0, and (250-128)*1.69+128 is above 255, so both clamp.
		assertEquals(Color.rgb(0, 255, 0), out.getPixel(1, 0));
	}
}
