package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SilverEditTest extends SilverTestBase {

	/** The app's start: the launcher intent of the manifest, then the licence refusal. */
	@Test
	public void launcherStartsBehindTheLicenceRefusal() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		SilverEdit main = (SilverEdit) Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(SilverEdit.class), launch).setup().get();
		idle();
		Intent market = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.selledex.silveredit", market.getDataString());
		assertTrue(main.isFinishing());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.dont_allow)));
		assertTrue(ShadowToast.showedToast("You need to buy this program!"));
		assertTrue(folder.isDirectory());
		TextView title = main.findViewById(R.id.silveredit);
		assertEquals("SilverEdit", title.getText().toString());
		StyleSpan[] bold = ((Spanned) title.getText()).getSpans(0, 10, StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals(6, ((Spanned) title.getText()).getSpanStart(bold[0]));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.silver_eula));
	}
}
