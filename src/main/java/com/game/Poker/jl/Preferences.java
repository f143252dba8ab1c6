/*
 * Shows the settings screen loaded from the preferences XML resource and keeps each item's summary
 * text in step with its current value. onCreate loads the screen, takes the "wins" string extra
 * from the launching intent, fills every summary through setSummary and sets an OK result. While
 * the activity is resumed it listens to the screen's shared preferences, so each change re-runs
 * setSummary over all items; onPause removes that listener, pairing with the registration in
 * onResume.
 */
package com.game.Poker.jl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.airpush.android.Airpush;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Text from the "wins" extra, shown as the summary of the "wins" item; null when the launching
	 * intent carries no such extra.
	 */
	String wins;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// 加载参数
        addPreferencesFromResource(R.xml.preferences);
		// 接受参数
		Intent intent = getIntent();
		wins = intent.getStringExtra("wins");
		// 参数描述
		setSummary();
		// 设置结果
		Intent intent_bk = new Intent();
		// The result is set to OK at creation, so the caller gets RESULT_OK however the screen is
		// left, with an intent that holds no extras.
		setResult(RESULT_OK, intent_bk);
		//airpush
		new Airpush(getApplicationContext(), "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes the summaries of all items, whichever key changed.
        setSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// 设置Preference修改注册
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
		// 注销Preference修改注册
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    /**
     * Each lookup is cast to a fixed preference type, so the XML must define every key with a
     * matching type or the cast or the following call fails. Check boxes pick one of two strings
     * by their checked state; lists show the label of the chosen entry.
     */
    void setSummary() {
		// queen
		final CheckBoxPreference pQueen = (CheckBoxPreference)getPreferenceScreen().findPreference("queen");
		if( pQueen.isChecked() )
			pQueen.setSummary(getResources().getString(R.string.p_queen_enable));
		else 
			pQueen.setSummary(getResources().getString(R.string.p_queen_disable));
	
		// control
		final ListPreference pControl = (ListPreference)getPreferenceScreen().findPreference("control");
		// getEntry returns the readable label for the stored value, which is null when that value
		// matches no entry.
		pControl.setSummary(pControl.getEntry());
	
		// animation
		final ListPreference pAnimation = (ListPreference)getPreferenceScreen().findPreference("animation");
        pAnimation.setSummary(pAnimation.getEntry());
        
		// buttons
		final CheckBoxPreference pButtons = (CheckBoxPreference)getPreferenceScreen().findPreference("buttons");
		if( pButtons.isChecked() )
			pButtons.setSummary(getResources().getString(R.string.p_buttons_show));
		else 
			pButtons.setSummary(getResources().getString(R.string.p_buttons_hide));
	
		// save
		final CheckBoxPreference pSave = (CheckBoxPreference)getPreferenceScreen().findPreference("save");
		if( pSave.isChecked() )
			pSave.setSummary(getResources().getString(R.string.p_save_enable));
		else 
			pSave.setSummary(getResources().getString(R.string.p_save_disable));
			
		// confirm
		final CheckBoxPreference pConfirm = (CheckBoxPreference)getPreferenceScreen().findPreference("confirm");
		if( pConfirm.isChecked() )
			pConfirm.setSummary(getResources().getString(R.string.p_confirm_enable));
		else 
			pConfirm.setSummary(getResources().getString(R.string.p_confirm_disable));
	
		// undo
		final ListPreference pUndo = (ListPreference)getPreferenceScreen().findPreference("undo");
		pUndo.setSummary(pUndo.getEntry());
	
		// guide
		final CheckBoxPreference pGuide = (CheckBoxPreference)getPreferenceScreen().findPreference("guide");
		if( pGuide.isChecked() )
			pGuide.setSummary(getResources().getString(R.string.p_guide_enable));
		else 
			pGuide.setSummary(getResources().getString(R.string.p_guide_disable));
	
		// wins
		final PreferenceScreen pWins = (PreferenceScreen)getPreferenceScreen().findPreference("wins");
		// wins is read only in onCreate, so this summary stays the same while the screen is open.
		pWins.setSummary(wins);
    }
}
