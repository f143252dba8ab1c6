/*
 * SurfaceView that maps a fixed logical design area onto the real screen. The constructor picks
 * the design size by the pixel width of the icon drawable. setSize then derives one uniform scale
 * ratio and a start offset that centres the scaled area. The draw helpers scale logical
 * coordinates by that ratio before handing them, with the offset, to DrawBitmap. setSize must run
 * before any drawing, because ratio and the start positions stay zero until then.
 */
package com.game.Poker.jl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BasicCanvas extends SurfaceView
{
	static final int DEFAULT_BASE_WIDTH = 320;
	static final int DEFAULT_BASE_HEIGHT = 380;
	static final int DEFAULT_BASE_HIGH_WIDTH = 480;
	static final int DEFAULT_BASE_HIGH_HEIGHT = 649;
	static final int LOW_ICON_SIZE = 36;
	static final int HIGH_ICON_SIZE = 72;

	float ratio;
	int startPosX;
	int startPosY;

	int width;
	int height;

	int baseWidth;
	int baseHeight;

	int adsize = 0;
	boolean high = false;

	public BasicCanvas(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// 아이콘 크기에 따라서 저화질, 고화질을 결정한다.
		Bitmap tmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon);

		// Only an icon exactly 72 pixels wide selects 480x649; 36 or any other width falls back to
		// 320x380.
		if (tmp.getWidth() == HIGH_ICON_SIZE)
		{
			baseWidth = DEFAULT_BASE_HIGH_WIDTH;
			baseHeight = DEFAULT_BASE_HIGH_HEIGHT;

			high = true;
		}
		else if (tmp.getWidth() == LOW_ICON_SIZE)
		{
			baseWidth = DEFAULT_BASE_WIDTH;
			baseHeight = DEFAULT_BASE_HEIGHT;

			high = false;
		}
		else
		{
			baseWidth = DEFAULT_BASE_WIDTH;
			baseHeight = DEFAULT_BASE_HEIGHT;

			high = false;
		}
	}

	public void setSize(int w, int h, int adsize, float scale)
	{
		this.width = w;
		this.height = h;
		this.adsize = adsize;

		// Ratio를 계산한다.
		float checkHeight = (float) w * baseHeight / baseWidth;
		float checkWidth = (float) h * baseWidth / baseHeight;

		// checkHeight is the height the design area would need when stretched to the full width;
		// if that exceeds the screen, the area is fitted to the height instead. Example: a 320x380
		// base on a 480x800 screen gives checkHeight 480*380/320 = 570, which is below 800, so
		// ratio = 1.5 and startPosY = (800-570)/2 = 115.
		if (checkHeight > h) // 높이에 맞춘다.
		{
			this.ratio = (float) height / baseHeight;
		}
		else if (checkHeight < height) // 넓이에 맞춘다.
		{
			this.ratio = (float) width / baseWidth;
		}
		else
		{
			this.ratio = 1.0f;
		}

		// Ratios within 2% of 1 snap to exactly 1, matching BasicBitmap, which leaves bitmaps
		// unscaled in that same band.
		if (BasicCanvas.isMedium(this.ratio))
		{
			this.ratio = 1.0f;
		}

		// StartPos를 계산한다.
		if (checkHeight > h) // 높이에 맞춘다.
		{
			startPosX = (int) ((width - checkWidth) / 2);
			startPosY = 0;
		}
		else if (checkHeight < height) // 넓이에 맞춘다.
		{
			startPosX = 0;
			startPosY = (int) ((height - checkHeight) / 2);
		}
		else
		{
			startPosX = 0;
			startPosY = 0;
		}
	}

	public float getRatio()
	{
		return ratio;
	}

	public boolean isHigh()
	{
		return high;
	}

	public int getStartPosX()
	{
		return startPosX;
	}

	public int getStartPosY()
	{
		return startPosY;
	}

	public int getAdsize()
	{
		return adsize;
	}
	
	public int getCanvasHeight()
	{
		return height;
	}
	
	public int getCanvasWidth()
	{
		return width;
	}

	public void setPosition(DrawBitmap bmp, int x, int y)
	{
		// The compound assignment casts the scaled product back to int, which drops the fraction.
		x *= ratio;
		y *= ratio;

		bmp.setPosition(startPosX, startPosY, x, y);
	}

	public void drawBitmap(Canvas c, DrawBitmap bmp, int x, int y)
	{
		setPosition(bmp, x, y);
		bmp.drawBitmap(c);
	}

	public void setPositionWithoutRatio(DrawBitmap bmp, int x, int y)
	{
		bmp.setPosition(startPosX, startPosY, x, y);
	}

	public void drawBitmapWithoutRatio(Canvas c, DrawBitmap bmp, int x, int y)
	{
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmap(c);
	}
	
	public void setPositionWithoutStart(DrawBitmap bmp, int x, int y)
	{
		bmp.setPosition(0, 0, x, y);
	}

	public void drawBitmapWithoutStart(Canvas c, DrawBitmap bmp, int x, int y)
	{
		setPositionWithoutStart(bmp, x, y);
		bmp.drawBitmap(c);
	}
	
	/**
	 * Only x is scaled and offset; y is used as given and the vertical start offset is ignored.
	 */
	public void drawBitmapWithoutStartY(Canvas c, DrawBitmap bmp, int x, int y)
	{
		x *= ratio;
		
		bmp.setPosition(startPosX, 0, x, y);
		bmp.drawBitmap(c);
	}

	public void drawBitmapResize(Canvas c, DrawBitmap bmp, int x, int y, float w, float h)
	{
		setPosition(bmp, x, y);
		bmp.drawBitmapResize(c, w, h);
	}

	public void drawBitmapResizeWithoutRatio(Canvas c, DrawBitmap bmp, int x, int y, float w, float h)
	{
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmapResize(c, w, h);
	}

	public int getCenterPos(int itemWidth, int colCount)
	{
		// Returns the left offset, relative to the scaled design area, that centres colCount items
		// of itemWidth pixels; a negative result means the row is wider than the area.
		int w = (int) (baseWidth * ratio);
		int x = itemWidth * colCount;

		x = (int) ((w - x) / 2.0f);

		return x;
	}
	
	public int getMiddlePos(int startY, int endY, int itemHeight, int colCount)
	{
		int h = (int) ((endY - startY) * ratio);
		int y = itemHeight * colCount;

		y = (int) ((h - y) / 2.0f);

		return y;
	}

	public static boolean isMedium(double d)
	{
		if (d <= 1.02f && d >= 0.98f)
			return true;

		return false;
	}
}
