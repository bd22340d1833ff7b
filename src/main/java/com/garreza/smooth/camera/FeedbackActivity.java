package com.garreza.smooth.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The settings screen's links to the store and to the developer; each starts one intent as a new
 * task, since it is called with the application context.
 */
final class FeedbackActivity {

	private static void start(Context ctx, Intent intent) {
		// An activity started from a context that is not an activity needs this flag, or Android
		// throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	private static String storePage(Context ctx) {
		// Built from the running package's name, so the link follows the application id.
		return "market://details?id=" + ctx.getPackageName();
	}

	public static void share(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.app_name) + ": "
				+ storePage(ctx));
		start(ctx, intent);
	}

	public static void rate(Context ctx) {
		start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(ctx))));
	}

	public static void feedback(Context ctx) {
		// No address is given, so the user fills in the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
		start(ctx, intent);
	}

	public static void moreapps(Context ctx) {
		start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
				+ ctx.getString(R.string.publisher))));
	}
}
