/*
 * Loads a drawable resource into a Bitmap and tracks two sizes: the decoded size
 * (baseWidth/baseHeight) and the current size after scaling or rotation. Each call to resize,
 * setRatio or rotate replaces bmp with a new Bitmap, so callers must fetch getBitmap again
 * afterwards. recycle releases the pixels and sets bmp to null, after which getBitmap returns
 * null.
 */
package com.game.Poker.jl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.SurfaceView;

public class BasicBitmap
{
	Bitmap bmp;
	int baseWidth;
	int baseHeight;
	int width;
	int height;

	public BasicBitmap(SurfaceView s, int id)
	{
		this(s, id, 1.0F);
	}

	public BasicBitmap(SurfaceView s, int id, float ratio)
	{
		Resources res = s.getContext().getResources();
		bmp = BitmapFactory.decodeResource(res, id);
		baseWidth = bmp.getWidth();
		baseHeight = bmp.getHeight();
		
		// A ratio within 0.98 to 1.02 keeps the decoded size and skips scaling entirely.
		if (!BasicCanvas.isMedium(ratio))
		{
			setRatio(ratio);
		}
		else
		{
			width = baseWidth;
			height = baseHeight;
		}
	}

	public BasicBitmap(SurfaceView s, int id, int w, int h)
	{
		Resources res = s.getContext().getResources();
		bmp = BitmapFactory.decodeResource(res, id);
		baseWidth = bmp.getWidth();
		baseHeight = bmp.getHeight();
		
		if (baseWidth == w && baseHeight == h)
		{
			width = baseWidth;
			height = baseHeight;
		}
		else
		{
			resize(w, h);
		}
	}

	public void setRatio(float ratio)
	{
		// Half a pixel is subtracted before scaling and the product is truncated, so a width of 40
		// at ratio 1.5 gives (int) 59.25 = 59.
		int w = (int) ((baseWidth - 0.5f) * ratio);
		int h = (int) ((baseHeight - 0.5f) * ratio);

		resize(w, h);
	}

	public void resize(int w, int h)
	{
		// Sizes of zero or below are clamped to 1 because createScaledBitmap rejects non-positive
		// dimensions.
		if (h <= 0)
			h = 1;
		if (w <= 0)
			w = 1;
		width = w;
		height = h;
		bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public void rotate(float degree)
	{
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);

		// A 90-degree turn swaps the dimensions, so width and height are read back from the new
		// bitmap.
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
		width = bmp.getWidth();
		height = bmp.getHeight();
	}

	public Bitmap getBitmap()
	{
		return bmp;
	}
	
	public int getBaseWidth()
	{
		return baseWidth;
	}

	public int getBaseHeight()
	{
		return baseHeight;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
	
	public void recycle()
	{
		if (bmp != null)
		{
			bmp.recycle();
			bmp = null;
		}
	}
}
