/*
 * Returns rotated or mirrored copies of a bitmap. Each method builds one matrix, a quarter turn
 * either way or a flip on one axis, and transform applies it to the whole source with filtering.
 */
package allinone.pipcamerastudio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateFlip {

	public static Bitmap createRotateImage(Bitmap src) {
		Matrix matrix = new Matrix();
		// A positive angle turns clockwise on screen, since y points down.
		matrix.postRotate(90);
		return transform(src, matrix);
	}

	public static Bitmap createAntiRotateImage(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		return transform(src, matrix);
	}

	public static Bitmap createHFlipImage(Bitmap src) {
		Matrix matrix = new Matrix();
		// Bitmap.createBitmap moves the mirrored result back into positive coordinates, so no part
		// of it is lost.
		matrix.preScale(-1.0f, 1.0f);
		return transform(src, matrix);
	}

	public static Bitmap createVFlipImage(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.preScale(1.0f, -1.0f);
		return transform(src, matrix);
	}

	private static Bitmap transform(Bitmap src, Matrix matrix) {
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
