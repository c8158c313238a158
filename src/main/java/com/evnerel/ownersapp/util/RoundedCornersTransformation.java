/*
 * Glide Transformation that crops a bitmap, centred, to the target aspect ratio and draws it with
 * rounded corners. transform picks the largest crop of the source with the ratio
 * outWidth:outHeight and scales the corner radius to the crop's pixels. It then paints the source
 * through a translated BitmapShader into a bitmap taken from Glide's pool and squares off any
 * corner flagged by setCornerFlags.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

	private BitmapPool bitmapPool;

	private float radius;

	private boolean topLeft, topRight, bottomLeft, bottomRight;


	/**
	 * Keeps Glide's BitmapPool so that transform can reuse bitmaps. All corners are rounded until
	 * setCornerFlags sets any flag.
	 */
	public RoundedCornersTransformation(Context context, float radius) {
		bitmapPool = Glide.get(context).getBitmapPool();
		this.radius = radius;
	}

	public String getId() {
		return RoundedCornersTransformation.class.getName();
	}

	@Override
	public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
	                           int outHeight) {

		int width, height;
		Bitmap source = resource.get();
		// Example: a 1000x800 source for a 300x200 target keeps width 1000 and gets height
		// (int)(1000 * 0.6666667) = 666. When that height would exceed the source, the inner
		// branch fixes the height to the source and derives the width instead.
		if (outWidth > outHeight) {
			width = source.getWidth();
			height = (int) ((float) width * ((float) outHeight / (float) outWidth));
			if (height > source.getHeight()) {
				height = source.getHeight();
				width = (int) ((float) height * ((float) outWidth / (float) outHeight));
			}

		} else if (outWidth < outHeight) {
			height = source.getHeight();
			width = (int) ((float) height * ((float) outWidth / (float) outHeight));
			if (width > source.getWidth()) {
				width = source.getWidth();
				height = (int) ((float) width * ((float) outHeight / (float) outWidth));
			}
		} else {
			// For a square target the side is the shorter of the source width and height.
			width = Math.min(source.getWidth(), source.getHeight());
			height = width;
		}
		//将圆角按比例缩小
		float radius = this.radius * (float) height / (float) outHeight;



		Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		BitmapShader shader =
				new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// These offsets centre the crop. In the example, (800 - 666) / 2 = 67, so the shader is
		// shifted up by 67 pixels. When both offsets are 0, the matrix is skipped.
		int left = (source.getWidth() - width) / 2;
		int top = (source.getHeight() - height) / 2;
		if (left != 0 || top != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-left, -top);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// Each true flag fills a radius-sized square over that corner with the same shader, so a
		// flagged corner comes out square instead of rounded.
		if (topLeft) {
			canvas.drawRect(0, 0, radius, radius, paint);
		}
		if (topRight) {
			canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(),
					radius, paint);
		}
		if (bottomLeft) {
			canvas.drawRect(0, canvas.getHeight() - radius, radius,
					canvas.getHeight(), paint);
		}
		if (bottomRight) {
			canvas.drawRect(canvas.getWidth() - radius,
					canvas.getHeight() - radius, canvas.getWidth(),
					canvas.getHeight(), paint);
		}

		// Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
		// released.
		return BitmapResource.obtain(bitmap, bitmapPool);
	}

	public void setCornerFlags(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
	}

	@Override
	public int hashCode() {
		// Built from the class name and the radius.
		return Util.hashCode(getId().hashCode(),
				Util.hashCode(radius));
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {

	}
}
