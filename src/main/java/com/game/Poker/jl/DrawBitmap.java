/*
 * Pairs a bitmap, plus an optional highlighted variant, with where it is drawn and where it can be
 * tapped. Its screen position is always the sum of a start offset and a position, and both drawing
 * and hit testing use that same sum. The tap area starts equal to the bitmap's size but can be set
 * on its own, for example when cards overlap.
 */
package com.game.Poker.jl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DrawBitmap {
	Bitmap bmp;
	Bitmap bmpSelect;
	int baseWidth;
	int baseHeight;
	int width;
	int height;
	/**
	 * startX/startY and posX/posY are always added together; setPosition sets both pairs at once,
	 * while setPosX/setPosY change only the second pair.
	 */
	int startX;
	int startY;
	int posX;
	int posY;
	/**
	 * Hit-test size, kept apart from width and height; setWidth and setHeight do not change it.
	 */
	int clickWidth;
	int clickHeight;
	
	public DrawBitmap(BasicBitmap base){
		this(base, null);
	}
	
	/**
	 * Takes its bitmap and sizes from base; bmpSelect is left null when select is null.
	 */
	public DrawBitmap(BasicBitmap base, BasicBitmap select){
		this.bmp=base.bmp;
		this.baseWidth=base.baseWidth;
		this.baseHeight=base.baseHeight;
		this.width=base.width;
		this.height=base.height;
		this.clickWidth=this.width;
		this.clickHeight=this.height;
		this.startX=0;
		this.startY=0;
		this.posX=0;
		this.posY=0;
		
		if (select!=null){
			this.bmpSelect=select.bmp;
		}
	}
	
	public Bitmap getBitmap(){
		return bmp;
	}
	
	public Bitmap getBitmapSelect(){
		return bmpSelect;
	}
	
	public int getBaseWidth(){
		return baseWidth;
	}
	
	public int getBaseHeight(){
		return baseHeight;
	}
	
	public void setWidth(int val){
		this.width=val;
	}
	
	public int getWidth(){
		return width;
	}

	public void setHeight(int val){
		this.height=val;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getStartX(){
		return startX;
	}
	
	public int getStartY(){
		return startY;
	}
	
	public void setPosX(int val){
		this.posX=val;
	}
	
	public int getPosX(){
		return posX;
	}
	
	public void setPosY(int val){
		this.posY=val;
	}
	
	public int getPosY(){
		return posY;
	}
	
	public void setPosition(int sx, int sy, int px, int py){
		this.startX=sx;
		this.startY=sy;
		this.posX=px;
		this.posY=py;
	}
	
	public void setClickArea(int w, int h){
		this.clickWidth=w;
		this.clickHeight=h;
	}
	
	public void drawBitmap(Canvas canvas){
		canvas.drawBitmap(bmp, posX+startX, posY+startY, null);
	}
	
	public void drawBitmapSelect(Canvas canvas){
		canvas.drawBitmap(bmpSelect, posX+startX, posY+startY, null);
	}
	
	/**
	 * Scales the bitmap's own pixel size, truncating; for example, a 100x140 bitmap with rw=rh=0.5
	 * is drawn at 50x70 with the same top-left corner. The width and height fields play no part
	 * here.
	 */
	public void drawBitmapResize(Canvas canvas, float rw, float rh){
		int w=bmp.getWidth();
		int h=bmp.getHeight();
		int w2=(int)(w*rw);
		int h2=(int)(h*rh);
		int x=posX+startX;
		int y=posY+startY;
		
		Rect src=new Rect(0,0,w,h);
		Rect dst=new Rect(x,y,x+w2,y+h2);			
		canvas.drawBitmap(bmp, src, dst, null);
	}
	
	/**
	 * All four bounds are inclusive, so with an offset of 10 and a clickWidth of 20, both x=10 and
	 * x=30 count as hits.
	 */
	public boolean containsPos(int x, int y){
		return ((posX+startX<=x)
		         &&(posX+startX+clickWidth>=x)
		         &&(posY+startY<=y)
		         &&(posY+startY+clickHeight>=y));
	}
}
