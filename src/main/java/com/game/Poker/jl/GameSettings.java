/*
 * Caches the user's preferences from the default shared preferences. Every field keeps its Java
 * default (0 or false) until load runs. Choice-type preferences are stored as strings and parsed
 * into the int constants declared here, which other classes compare against.
 */
package com.game.Poker.jl;

import android.content.Context;
import android.preference.PreferenceManager;

public class GameSettings {
	static final int ANIMATION_FAST=3;
	static final int ANIMATION_MEDIUM=2;
	static final int ANIMATION_SLOW=1;
	static final int ANIMATION_OFF=4;
	static final int CONTROL_TAP_DRAG=1;
	static final int CONTROL_TAP_TAP=2;
	static final int UNDO_DISABLE=1;
	static final int UNDO_50=2;
	static final int UNDO_100=3;
	static final int UNDO_200=4;
	/**
	 * GameEngine.addLayout applies no trimming for this value.
	 */
	static final int UNDO_UNLIMITED=5;

	Main main;
	boolean queen;
	int animation;
	int control;
	boolean buttons;
	boolean save;
	boolean confirm;
	int undo;
	boolean guide;
	
	public GameSettings(Main main){
		this.main = main;
	}

	/**
	 * Must run before the getters mean anything, and again after the preferences screen changes
	 * them. List preferences come back as strings, so parseInt maps them to the constants above;
	 * for example, the default "2" gives ANIMATION_MEDIUM for animation and UNDO_50 for undo. A
	 * stored value that is not numeric throws NumberFormatException.
	 */
	public void load(){
		Context context = main.context;

		queen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("queen", true);
		animation = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("animation", "2"));
		control = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("control", "1"));
		buttons = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("buttons", true);
		save= PreferenceManager.getDefaultSharedPreferences(context).getBoolean("save", true);
		confirm = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("confirm", true);
		undo = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("undo", "2"));
		guide = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("guide", false);
	}

	public boolean getQueen(){
		return queen;
	}
	
	public int getAnimation(){
		return animation;
	}

	public int getControl(){
		return control;
	}
	
	public boolean getButtons(){
		return buttons;
	}
	
	public boolean getSave(){
		return save;
	}
	
	public boolean getConfirm(){
		return confirm;
	}
	
	public int getUndo(){
		return undo;
	}
	
	public boolean getGuide(){
		return guide;
	}
}
