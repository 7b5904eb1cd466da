/*
 * Robolectric test that opens HelpActivity for each page index from 0 to 7. It takes the URL the
 * WebView last loaded and checks that the asset it names exists and holds an h2 heading.
 */
package ru.zalritia.geoscamera.helpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zalritia.geoscamera.R;

/** Each screen's help menu opens HelpActivity on a page that the assets hold. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void everyHelpPageIsAnAsset() throws Exception {
        for (int page = 0; page <= 7; page++) {
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                    new Intent().putExtra("key_help_activity_property", page)).setup().get();
            String url = shadowOf((WebView) help.findViewById(R.id.view_web)).getLastLoadedUrl();
            // The URL is taken to begin with the android_asset prefix; cutting it off leaves the
            // path that AssetManager.open expects.
            String asset = url.substring("file:///android_asset/".length());
            String text = new String(org.apache.commons.io.IOUtils.toByteArray(help.getAssets().open(asset)), "UTF-8");
            // The asset path is the failure message, so a failing page names its file.
            assertTrue(asset, text.contains("<h2>"));
        }
    }
}
