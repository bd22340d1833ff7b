/*
 * Stand-in for the outside filter library com.jabistudio.androidjhlabs, which no registry here
 * serves: the smart blur on an ARGB pixel array, done by com.jhlabs.image.SmartBlurFilter.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;

public class SmartBlurFilter extends com.jhlabs.image.SmartBlurFilter {

	public int[] filter(int[] argb, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, argb, 0, width);
		return filter(image, null).getRGB(0, 0, width, height, null, 0, width);
	}
}
