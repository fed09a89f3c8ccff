/*
 * Starts the three sliders at the channels of the colour passed in, repaints the swatch whenever a
 * slider moves, and hands back the slider colour when OK is pressed. Both the swatch and the
 * result come from chosen(), so what is shown is what is returned.
 */
package com.selledex.silveredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

/**
 * Answers com.selledex.action.PICK_COLOR: red, green and blue sliders beside a swatch. OK returns
 * the opaque colour in "org.openintents.extra.COLOR"; Back returns nothing.
 */
public class SilverColorPicker extends Activity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	static final String EXTRA_COLOR = "org.openintents.extra.COLOR";
	private SeekBar red, green, blue;
	private View swatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silver_color_picker);
		// With no colour passed in, all three sliders start at zero, which is black.
		int color = getIntent().getIntExtra(EXTRA_COLOR, Color.BLACK);
		swatch = findViewById(R.id.color_swatch);
		red = (SeekBar) findViewById(R.id.color_red);
		green = (SeekBar) findViewById(R.id.color_green);
		blue = (SeekBar) findViewById(R.id.color_blue);
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		// The progress was set before the listeners were attached, so nothing has painted the
		// swatch yet; this call paints the starting colour once.
		onProgressChanged(red, 0, false);
		findViewById(R.id.color_ok).setOnClickListener(this);
	}

	private int chosen() {
		// Color.rgb sets the alpha to 255, which is what makes the returned colour opaque.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(chosen());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onClick(View view) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, chosen()));
		finish();
	}
}
