/*
 * Drives the colour picker the way the editor reaches it. pick() clicks the editor's colour
 * button, resolves the started intent to an activity class and builds that activity from a copy of
 * the intent. answer() hands the picker's result code and result intent back to the editor. The
 * first test sets the three bars and then follows the colour through the swatch, the result extra,
 * the edited text and the next opening of the picker. The second test checks that Back returns a
 * cancelled result and leaves the template untouched.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SilverColorPickerTest extends SilverTestBase {

	/** The editor's colour button, answered by the activity the manifest names for its action. */
	private SilverColorPicker pick(SilverEditor editor) throws Exception {
		editor.findViewById(R.id.silver_color).performClick();
		// Peeking leaves the request on the started list, so answer() can take that same request
		// off later and pair it with the picker's result.
		Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
		// Resolving through the package manager makes the test follow whichever activity the
		// manifest maps to the intent, instead of a class named in the test.
		String picker = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return (SilverColorPicker) Robolectric.buildActivity(
				Class.forName(picker).asSubclass(Activity.class), new Intent(intent)).setup().get();
	}

	private static void answer(SilverEditor editor, SilverColorPicker picker) {
		// Taking the request off the list means a later pick() sees only the request that follows
		// it.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void aPickedColourLandsOverTheSelectionAndIsOfferedNextTime() throws Exception {
		SilverEditor editor = SilverEditorTest.newDocument(7);
		EditText text = SilverEditorTest.text(editor);
		text.setText("color: red;");
		// Offsets 7 to 10 cover "red" in "color: red;", so the picked colour must replace exactly
		// those three characters.
		text.setSelection(7, 10);
		SilverColorPicker picker = pick(editor);
		// Red 0x33, green 0x06 and blue 0xAF combine with full alpha into 0xFF3306AF, which is
		// written into the text as lowercase "#3306af".
		int[] chosen = { 0x33, 0x06, 0xAF };
		int[] bars = { R.id.color_red, R.id.color_green, R.id.color_blue };
		for (int i = 0; i < 3; i++) {
			((SeekBar) picker.findViewById(bars[i])).setProgress(chosen[i]);
		}
		assertEquals(0xFF3306AF, ((ColorDrawable) picker.findViewById(R.id.color_swatch).getBackground()).getColor());
		picker.findViewById(R.id.color_ok).performClick();
		assertEquals(0xFF3306AF, shadowOf(picker).getResultIntent().getIntExtra(SilverColorPicker.EXTRA_COLOR, 0));
		answer(editor, picker);
		assertEquals("color: #3306af;", text.getText().toString());

		// The second opening must start its bars at the last colour chosen, not at zero.
		SilverColorPicker again = pick(editor);
		assertEquals(0x06, ((SeekBar) again.findViewById(R.id.color_green)).getProgress());
		assertEquals(0xAF, ((SeekBar) again.findViewById(R.id.color_blue)).getProgress());
	}

	@Test
	public void backInsertsNothing() throws Exception {
		SilverEditor editor = SilverEditorTest.newDocument(1);
		SilverColorPicker picker = pick(editor);
		((SeekBar) picker.findViewById(R.id.color_red)).setProgress(200);
		picker.onBackPressed();
		assertTrue(picker.isFinishing());
		answer(editor, picker);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// Type code 1 opens with the CSS template, so the text after a cancel must equal that
		// template unchanged.
		assertEquals(SilverEditorHelper.cssPop, SilverEditorTest.text(editor).getText().toString());
	}
}
