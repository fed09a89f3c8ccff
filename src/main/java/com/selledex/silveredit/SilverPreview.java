package com.selledex.silveredit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Shows the "path" extra in a WebView: a saved page, a help page or, with the address bar shown,
 * any address the user types. The bar shows unless "surf" is false.
 */
public class SilverPreview extends Activity implements View.OnClickListener {
	private WebView web;
	private EditText address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silverpreview);
		web = (WebView) findViewById(R.id.preview_web);
		// Links open inside the view instead of another browser.
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		address = (EditText) findViewById(R.id.surf_address);
		findViewById(R.id.surf_go).setOnClickListener(this);
		if (!getIntent().getBooleanExtra("surf", true)) {
			findViewById(R.id.surf_bar).setVisibility(View.GONE);
		}
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			address.setText(path);
			web.loadUrl(path);
		}
	}

	public void onClick(View view) {
		String url = address.getText().toString().trim();
		if (url.length() == 0) {
			Toast.makeText(this, R.string.no_address, Toast.LENGTH_LONG).show();
		} else {
			// An address typed without a scheme is taken as a web address.
			web.loadUrl(url.contains("://") ? url : "http://" + url);
		}
	}
}
