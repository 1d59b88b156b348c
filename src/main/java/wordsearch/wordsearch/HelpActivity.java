/*
 * Shows the bundled help.html asset in a WebView with built-in zoom controls, drawn over the
 * background drawable.
 */
package wordsearch.wordsearch;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import fire.prank.fire.screen.R;

public class HelpActivity extends PubliActivity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_screen);
		webView=(WebView)findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/help.html");
		webView.getSettings().setBuiltInZoomControls(true);
		titleText=(TextView)findViewById(R.id.titleView);
		// The transparent color is replaced on the next call, because setBackgroundResource sets a
		// new background drawable.
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		webView.setBackgroundResource(R.drawable.background);
		
		setupExtras();
	}
	
	private TextView titleText;
	private void setupExtras() {
	}

	@Override
	public boolean showsAds() {
		return true;
	}
}
