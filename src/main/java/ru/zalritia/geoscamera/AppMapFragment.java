/*
 * Shows the application's map help page from the bundled assets in a WebView, picking the Russian
 * or English page from the device language.
 */
package ru.zalritia.geoscamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Locale;

public class AppMapFragment extends Fragment {

    public AppMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the returned layout is attached by the fragment framework.
        LinearLayout linear_root = (LinearLayout) inflater.inflate(
                R.layout.fragment_app_map, null);

        WebView view_web = (WebView) linear_root.findViewById(R.id.view_web);

        String locale = Locale.getDefault().getLanguage();
        // Only the language code "ru" gets the Russian page; every other language, including
        // Ukrainian or Belarusian, falls back to the English file.
        if ("ru".equals(locale)) {
            view_web.loadUrl("file:///android_asset/App_map.htm");
        } else {
            view_web.loadUrl("file:///android_asset/App_map_en.htm");
        }
        return linear_root;
    }
}
