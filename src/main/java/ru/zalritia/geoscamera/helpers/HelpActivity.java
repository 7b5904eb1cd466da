/*
 * Shows a bundled HTML help page in a WebView. The page is chosen by an integer extra, and its
 * Russian or English asset is picked by the device language.
 */
package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import ru.zalritia.geoscamera.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_app_map);

        WebView webView = (WebView) findViewById(R.id.view_web);
		// A missing extra gives -1, which returns before anything is loaded, so the WebView stays
		// blank.
		int helpType = getIntent().getIntExtra(
				"key_help_activity_property", -1);
		String url = null;
		// Only the exact language code ru selects the Russian files; any other language, for
		// example de, gets the _en variants.
		String type = Locale.getDefault().getLanguage();
		switch (helpType) {
		case -1:
			return;
		case 0:
			url = "ru".equals(type) ? "file:///android_asset/Logo_help.htm"
					: "file:///android_asset/Logo_help_en.htm";
			break;
		case 1: 
			url = "ru".equals(type) ? "file:///android_asset/Object_help.htm"
					: "file:///android_asset/Object_help_en.htm";
			break;
		case 3:
			url = "ru".equals(type) ? "file:///android_asset/Connection_help.htm"
					: "file:///android_asset/Connection_help_en.htm";
			break;
		case 4:
			url = "ru".equals(type) ? "file:///android_asset/Selection_help.htm"
					: "file:///android_asset/Selection_help_en.htm";
			break;
		case 5:
			url = "ru".equals(type) ? "file:///android_asset/GeoObject_help.htm"
					: "file:///android_asset/GeoObject_help_en.htm";
			break;
		case 6:
			url = "ru".equals(type) ? "file:///android_asset/Report_help.htm"
					: "file:///android_asset/Report_help_en.htm";
			break;
		case 7:
			url = "ru".equals(type) ? "file:///android_asset/Filter_help.htm"
					: "file:///android_asset/Filter_help_en.htm";
			break;
		// Code 2 maps to the viewer page rather than a help page, and its assets use the .html
		// extension.
		case 2:
			url = "ru".equals(type) ? "file:///android_asset/GeoPhoto_viewer.html"
					: "file:///android_asset/GeoPhoto_viewer_en.html";
			break;
		default:
			break;
		}
		webView.loadUrl(url);
	}

}
