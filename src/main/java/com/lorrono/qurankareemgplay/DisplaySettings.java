package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrono.operations.DataManager;

/**
 * Lets the user change the Quran font size with a seek bar and a preview
 */
public class DisplaySettings extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	private TextView fontSizeTextView;
	private SeekBar fontSizeSeekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_settings);
		fontSizeTextView = (TextView) findViewById(R.id.previewFont);
		// set the text in the font size
		String aya = DataManager.quranAyatListItems.get(2);
		fontSizeTextView.setText(aya);
		fontSizeTextView.setTypeface(DataManager.quranTypeface);
		fontSizeTextView.setTextSize(DataManager.fontSize);
		// set the seek bar value
		fontSizeSeekBar = (SeekBar) findViewById(R.id.fontSeekBar);
		fontSizeSeekBar.setOnSeekBarChangeListener(this);
		// Progress maps to font size with an offset of 25: progress 0 gives 25 and 10 gives 35.
		// This call reaches onProgressChanged with fromUser false, so opening the screen alone
		// does not set fontChanged.
		fontSizeSeekBar.setProgress(DataManager.fontSize - 25);
	}

	@Override
	public void onBackPressed() {
		// save the font size
		DataManager.setSetting(DataManager.FONT_SIZE,
				DataManager.fontSize + "");

		super.onBackPressed();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		fontSizeTextView.setTextSize(progress + 25);
		DataManager.fontSize = progress + 25;
		// Only user drags mark the font as changed.
		if (fromUser)
			DataManager.fontChanged = true;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
