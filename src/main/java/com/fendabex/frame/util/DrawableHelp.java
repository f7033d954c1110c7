/*
 * Loads image files into bitmaps and drawables, scaled down to fit requested sizes. findDrawable
 * locates a named file through FileSystem, can report its absolute path back through the caller's
 * array, and decodes it with loadBitmap. loadBitmap reads the image bounds first, then decodes a
 * second time with a sample size derived from the target width and height. zoomOutDrawable shrinks
 * an existing drawable proportionally by rendering it with drawableToBitmap and applying a scaling
 * matrix, and returns drawables that are already small enough unchanged.
 */
package com.fendabex.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fendabex.frame.file.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DrawableHelp {

	/**
	 * Returns null when imgname is null or no file is found. path[0] receives the file's absolute
	 * path only when the array is non-empty and the file exists. A w or h of 0 or less leaves that
	 * side unconstrained.
	 */
	public static Drawable findDrawable(Context context, String imgname,
			String[] path, int w, int h) {

		if (imgname == null) {
			return null;
		} else {

			File f = FileSystem.findExistFile(context, imgname);

			if (path != null && path.length != 0)
				if (f != null)
					path[0] = f.getAbsolutePath();

			if (f == null) {
				return null;
			}

			return new BitmapDrawable(loadBitmap(context, f.getPath(), w, h));
		}

	}

	/*
	 * Should images not be prepared width and height bitmap covers the screen
	 * size, so that afford desired size according to
	 */
	public static Bitmap loadBitmap(Context mContext, final String imageFile,
			final int dw, final int dh) {
		// Stays null, and is returned as null, when the file cannot be opened.
		Bitmap returnBmp = null;
		try {
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			bmpFactoryOptions.inJustDecodeBounds = true;
			FileInputStream fi = new FileInputStream(imageFile);
			returnBmp = BitmapFactory.decodeStream(fi, null, bmpFactoryOptions);
			try {
				fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each ratio is the ceiling of image size divided by target size, and -1 marks a side
			// with no target.
			int heightRatio;
			if (dh <= 0)
				heightRatio = -1;
			else
				heightRatio = (int) Math.ceil((double) bmpFactoryOptions.outHeight / dh);

			int widthRatio;
			if (dw <= 0)
				widthRatio = -1;
			else
				widthRatio = (int) Math.ceil((double) bmpFactoryOptions.outWidth / dw);
			// Example: a 1000x800 image with dw=300 and dh=0 gives widthRatio ceil(3.33)=4 and
			// heightRatio -1, so inSampleSize is 4. With dw=dh=300, heightRatio is 3, so the
			// larger value, 4, is used. When neither ratio exceeds 1 the default sample size is
			// kept and the image is decoded at full size.
			if (heightRatio == -1 && widthRatio > 1) {
				bmpFactoryOptions.inSampleSize = widthRatio;
			} else if (widthRatio == -1 && heightRatio > 1) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else if (heightRatio > 1 || widthRatio > 1) {
				bmpFactoryOptions.inSampleSize = Math.max(heightRatio,
						widthRatio);
			}
			bmpFactoryOptions.inJustDecodeBounds = false;
			// The first stream has already been read and closed, so a fresh one is needed for the
			// pixel decode.
			fi = new FileInputStream(imageFile);
			try {
				returnBmp = BitmapFactory.decodeStream(fi, null, bmpFactoryOptions);
			} finally {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
		}
		return returnBmp;
	}

	/**
	 * The scale s is the smaller of h/intrinsicHeight and w/intrinsicWidth. Example: a 400x200
	 * drawable with w=h=200 gives 1.0 and 0.5, so s=0.5 and the result is 200x100. When s>1 the
	 * original is returned unchanged, and when s==1 a same-size copy is made.
	 */
	public static Drawable zoomOutDrawable(Drawable drawable, int w, int h) {
		int w_drawable = drawable.getIntrinsicWidth();
		int h_drawable = drawable.getIntrinsicHeight();
		float sw = (float) h / h_drawable;
		float sh = (float) w / w_drawable;
		float s = Math.min(sw, sh);
		if (s > 1)
			return drawable;
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		matrix.postScale(s, s);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, w_drawable,
				h_drawable, matrix, true);
		drawable = new BitmapDrawable(newbmp);
		return drawable;
	}

	/**
	 * Draws d at its intrinsic size into a new bitmap, using ARGB_4444 unless d reports itself
	 * opaque, in which case RGB_565 is used. d's bounds are left set to that size afterwards.
	 */
	public static Bitmap drawableToBitmap(Drawable d) {
		Bitmap b = Bitmap
				.createBitmap(
						d.getIntrinsicWidth(),
						d.getIntrinsicHeight(),
						d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(b);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		return b;
	}
}
