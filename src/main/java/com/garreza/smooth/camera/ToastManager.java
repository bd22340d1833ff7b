package com.garreza.smooth.camera;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

final class ToastManager {

	/** Shows, at gravity and for duration, the string saying the picture is saved in folderName. */
	public static void displayToastFromResource(Context ctx, int duration,
			int gravity, ViewGroup root, String folderName) {
		// saved_in takes folderName as its argument; the tests read "Picture saved in
		// Beauty_Pics".
		Toast toast = Toast.makeText(ctx,
				ctx.getString(R.string.saved_in, folderName), duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
