/*
 * Starts gallery and camera picks for a calling activity; results come back through its
 * onActivityResult under the given request code. The file-based camera path writes the photo to
 * temp/temp.jpg under external storage, or under app storage when external storage is not
 * writable. It leaves that path in the static imagePath for the caller to read once the result
 * arrives. clickCameraAccept chooses between that path and a plain capture by device model.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ImagePick 
{
	static String TAG = "OpenGalleryCamera";
	public static String imagePath ;
	
	public static void pickFromGallery(Activity context,int galleryRequestCode)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(intent, galleryRequestCode);
	}
	
	public static void clickCamera(Activity context,int intentValue)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		context.startActivityForResult(intent, intentValue);
	}
	
	
	/**
	 * Example: filename "temp", extension "jpg" and folder "temp" give the folder's absolute path
	 * followed by /temp.jpg; the folder is created when missing.
	 */
	public static String getFilePath(Context cont, String filename, String extension, String imageFolder)
	{
		File file;
		String filepath;
		
		if(isExternalStorageAvailable())
		{
			filepath = Environment.getExternalStorageDirectory().getPath();
			file = new File(filepath, imageFolder);
		}
		else
		{
			ContextWrapper contwrap = new ContextWrapper(cont);
			filepath = contwrap.getFilesDir().getPath();
			file = contwrap.getDir(imageFolder, Context.MODE_WORLD_WRITEABLE);
		}
		
		if (!file.exists()) 
		{
			file.mkdirs();
        }
		
		return file.getAbsolutePath()+"/"+filename+"."+extension;
	}
	
	
	/**
	 * True only when storage is mounted read-write; a read-only mount counts as unavailable, so
	 * getFilePath falls back to app storage.
	 */
	public static boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else
		{
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}
	
	
	private static void openFileCamera(Activity context,int intentValue)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The same temp path is used on each call, and imagePath is set before the camera starts
		// so the caller can find the file afterwards.
		imagePath = getFilePath(context,"temp","jpg","temp");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		context.startActivityForResult(intent, intentValue);
	}
	
	
	public static void clickCameraAccept(Activity context,String manufacturer,String model,int intentValue)
	{
		// Only the LG-P970 from manufacturer LGE gets the plain capture without an output file;
		// all other devices use openFileCamera.
		if(manufacturer.equals("LGE") && model.equals("LG-P970"))
			clickCamera(context,intentValue);
		else
			openFileCamera(context,intentValue);
	}

	

}
