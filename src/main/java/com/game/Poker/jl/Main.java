/*
 * A surface-backed view that builds the game's settings, stats and engine on construction,
 * restoring a saved game when the save setting is on. It then routes drawing and touch input to
 * the panel according to viewState. createData must run once the size is known, because drawView
 * and touches do nothing while width or height is zero. finish saves if enabled, recycles bitmaps,
 * drops its references and closes the activity.
 */
package com.game.Poker.jl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Main  extends BasicCanvas implements SurfaceHolder.Callback {
	
	Golf context;
	
	public static final int VIEW_NONE = 0;
	public static final int VIEW_PANEL = 1;
	public static final int VIEW_SETTINGS = 2;
	public static final int VIEW_FINISH = -1;	
	/**
	 * Holds one of the VIEW_ constants; only VIEW_PANEL draws or receives touches.
	 */
	int viewState;
	
	GameEngine engine;
	GameSettings settings;
	GameStats stats;
	
	BitmapManager bitmapManager;
	
	PanelView vPanel;
	
	public Main(Context c, AttributeSet attrs) {
		super(c, attrs);
		viewState = VIEW_PANEL;
		// The constructor requires the Context to be a Golf, otherwise this cast throws
		// ClassCastException.
		context = (Golf) c;
		
		vPanel = new PanelView(this);
		
		settings = new GameSettings(this);
		settings.load();
		stats = new GameStats(this);
		stats.load();
		
		engine = new GameEngine(this);
		// A new game is always started, so the engine has a game even when no save is loaded.
		engine.newgame();
		if (settings.getSave()) {
			engine.load();
		}

		getHolder().addCallback(this);
	}
	
	public void createData(int width_, int height_, int adsize_, float scale_) {
		setSize(width_, height_, adsize_, scale_);
		
		// Bitmaps are rebuilt for the new size before the first draw.
		resizeBitmap();
		
		drawView();		
	}
	
	public void resizeBitmap() {
		bitmapManager = new BitmapManager(this);
		vPanel.initBitmap();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		drawView();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		drawView();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
		
	public void drawView() {
		// Nothing to draw until the size is known
		if ((width == 0) || (height == 0)) {
			return;
		}
		
		switch (viewState) {
		
		case VIEW_PANEL:
			vPanel.drawView();
			break;
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Touch
			if ((width == 0) || (height == 0)) {
				return true;
			}
			
			int retState = Main.VIEW_NONE;
			switch (viewState) {
			
			case VIEW_PANEL:
				retState = vPanel.touchEvent((int)event.getX(), (int)event.getY());
				break;
				
			}
	
			// A VIEW_SETTINGS result leaves viewState unchanged and skips the redraw. For example,
			// a VIEW_FINISH (-1) result sets viewState to -1 and also skips the redraw.
			if ((retState != Main.VIEW_NONE) && (retState != Main.VIEW_SETTINGS)) {
				viewState = retState;
			}
			
			if ((viewState != VIEW_FINISH) && (retState != Main.VIEW_SETTINGS)) {
				drawView();
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Move	
			
			switch (viewState) {
			
			case VIEW_PANEL:
				vPanel.touchEventMove((int)event.getX(), (int)event.getY());
				break;
				
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Up
			
			switch (viewState) {
			
			case VIEW_PANEL:
				vPanel.touchEventUp((int)event.getX(), (int)event.getY());
				break;
				
			}
		}
	
		return true;
	}
	
	public BitmapManager getBitmapManager() {
		return bitmapManager;
	}
	
	public void finish() {
		if (settings.getSave()) {
			engine.save();
		}
		bitmapManager.recycleAll();
		// Unregistering stops later surface events from calling drawView once the fields below are
		// nulled.
		this.getHolder().removeCallback(this);
		engine = null;
		settings = null;
		stats = null;
		vPanel = null;
		context.finish();
	}
}
