package com.selledex.silveredit;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. Its values go to the default preferences that the other screens read.
 */
public class SilverPrefs extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
