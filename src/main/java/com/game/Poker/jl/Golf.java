/*
 * The activity hosting the game view Main, found by R.id.main, and an ad banner below it. Menu
 * choices and the back key are passed to Main's vPanel, and confirmations go through showDialog,
 * whose yes button runs the same actions keyed by the menu constants. When the window gains or
 * loses focus and Main's size has changed, the board data is rebuilt with the banner's height
 * reserved. When the preferences screen returns OK, the settings are reloaded, and if the queen
 * option changed, the game restarts.
 */
package com.game.Poker.jl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelrira.modle.AdController;

public class Golf extends Activity {
	static final int PREFERENCES_ACTIVITY=1;
	static final int MENU_UNDO=1;
	static final int MENU_RESTART=2;
	static final int MENU_NEWGAME=3;
	static final int MENU_OPTIONS=4;
	static final int MENU_QUIT=5;
	/**
	 * Banner height in density-independent pixels, converted to pixels in onWindowFocusChanged.
	 */
	static public int ADMOB_SIZE = 50; // AD SIZE config
	
	String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdController.show(this);
		setContentView(R.layout.main);
		
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		adView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The banner is added to the ll2 container of the main layout.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll2);  
		linearLayout.addView(adView);            
        AdRequest request = new AdRequest();
        adView.loadAd(request);
	}
	
    @Override
    public void onStart()  {
            super.onStart();
    }
    
    @Override
    public void onDestroy()  {
    	adView.destroy();
    	super.onDestroy();
    }

    /**
     * Last size seen for Main; both start at 0, so the first focus change with a real size always
     * triggers createData.
     */
    int w=0, h=0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// With confirm on, back opens the quit dialog and returns false instead of passing the key
    	// on; with confirm off, back quits as the Quit button does, saving the game when save is on.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		Main main = (Main) findViewById(R.id.main);
			if (main.settings.getConfirm()){
				showDialog(R.string.menu_quit, R.string.msg_quit,
						MENU_QUIT);
				return false;
			}
			main.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_UNDO, 0, R.string.menu_undo);
		menu.add(0, MENU_RESTART, 0, R.string.menu_restart);
		menu.add(0, MENU_NEWGAME, 0, R.string.menu_newgame);
		menu.add(0, MENU_OPTIONS, 0, R.string.menu_options);
		menu.add(0, MENU_QUIT, 0, R.string.menu_quit);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean ret=true;
		
		Main main = (Main) findViewById(R.id.main);

		switch(item.getItemId()){
		case MENU_UNDO:
			main.vPanel.clickUndo();
			main.vPanel.drawView();
			break;
		case MENU_RESTART:
			// The menu passes true to clickRestart and clickNewgame, while the dialog's yes button
			// passes false.
			main.vPanel.clickRestart(true);
			main.vPanel.drawView();
			break;
		case MENU_NEWGAME:
			main.vPanel.clickNewgame(true);
			main.vPanel.drawView();
			break;
		case MENU_OPTIONS:
			main.vPanel.clickOptions();
			break;
		case MENU_QUIT:
			main.vPanel.clickQuit();
			break;
		default:
			ret=super.onOptionsItemSelected(item);
		}
		
		return ret;
	}

    @Override
	public boolean onPrepareOptionsMenu(Menu menu){
		return super.onPrepareOptionsMenu(menu);
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		
        Main main=(Main)findViewById(R.id.main);
		int w1, h1;
		
		w1 = main.getWidth();
		h1 = main.getHeight();
		
		// Data is rebuilt only when the size changes. With density 1.5, adsize is
		// (int)(50*1.5+0.5)=75, so a 480x800 view gets data for 480x725.
		if ((w!=w1)||(h!=h1)) {
			w = w1;
			h = h1;
			float scale= getResources().getDisplayMetrics().density;
			int adsize=(int)(ADMOB_SIZE * scale + 0.5f);
			main.createData(w, h - adsize, adsize, scale);	
		}
    }

    public void showPreference(){
    	Main main=(Main)findViewById(R.id.main);
		Intent intent=new Intent();
		String name=getClass().getPackage().getName();
		
		intent.setClassName(this, name+".Preferences");
		// The win count goes to the preferences screen as a string extra named "wins".
		intent.putExtra("wins", String.valueOf(main.stats.getWins()));
		startActivityForResult(intent, PREFERENCES_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode==PREFERENCES_ACTIVITY){
			if (resultCode==RESULT_OK){
				Main main=(Main)findViewById(R.id.main);
				// The old queen value is read before load so a change can be detected afterwards.
				boolean queen=main.settings.getQueen();
				
				main.settings.load();
				
				// Switching to tap-drag control resets the current selection.
				if (main.settings.getControl()==GameSettings.CONTROL_TAP_DRAG){
					main.vPanel.initSelect();
				}
				
				if (queen!=main.settings.getQueen()){
					// A queen change restarts from the same starting deal instead of dealing a new
					// one.
					main.engine.restart();
				}
			}
		}
	}
	
	/**
	 * procId picks the action run on yes; the no button has no listener and only closes the
	 * dialog.
	 */
	void showDialog(int titleId, int messageId, final int procId){
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(titleId)
			.setMessage(messageId)
			.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					Main main=(Main)findViewById(R.id.main);
					
					switch(procId){
					case MENU_QUIT:
						main.finish();
						break;
					case MENU_OPTIONS:
						main.vPanel.clickOptions();
						break;
					case MENU_UNDO:
						main.vPanel.clickUndo();
						main.vPanel.drawView();
						break;
					case MENU_RESTART:
						main.vPanel.clickRestart(false);
						main.vPanel.drawView();
						break;
					case MENU_NEWGAME:
						main.vPanel.clickNewgame(false);
						main.vPanel.drawView();
						break;
					}
				}
			})
			.setNegativeButton(R.string.str_no, null)
			.show();
	}
}
