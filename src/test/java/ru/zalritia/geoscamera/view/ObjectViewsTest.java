/*
 * Renders the custom object views into bitmaps and counts pixels to check what they drew, and
 * drives the rotation picker through its dialog, long press and wrap-around. draw measures, lays
 * out and paints a view at a fixed square size. count tallies either exact colour matches or
 * near-grey pixels of the grid. The grid step is set through the step_grid shared preference
 * before each drawing. A plain FragmentActivity is built for each test instance and hosts the
 * views and the picker's dialog.
 */
package ru.zalritia.geoscamera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The drawn object views and the pickers, read back from their pixels and values. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectViewsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static Bitmap draw(View view, int size) {
        // Exact measure specs force the given size, and layout is needed because a view that has
        // not been laid out has zero size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the colour, or with grey = true, of the (antialiased) grey of the grid. */
    private static int count(Bitmap bitmap, int color, boolean grey) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // In grey mode a pixel counts when it is not fully transparent, has equal red,
                // green and blue, and its level is within 7 of the target's; Color.GRAY is 136, so
                // levels from 129 to 143 count, which catches antialiased grid pixels. Otherwise
                // the pixel must match the colour exactly.
                if (grey ? Color.alpha(p) > 0 && Color.red(p) == Color.green(p) && Color.red(p) == Color.blue(p)
                        && Math.abs(Color.red(p) - Color.red(color)) < 8 : p == color)
                    n++;
            }
        return n;
    }

    private void gridStep(String metres) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("step_grid", metres).commit();
    }

    @Test
    public void previewDrawsGridAndAxesInTheStoredColoursAndWritesNoSettings() {
        ObjectCoordinateSystemView preview = new ObjectCoordinateSystemView(activity, null);
        ColorSettings colors = ColorSettings.createBaseValue();
        // Only the dark coordinate colour is changed, and it is given as the hex string the colour
        // settings hold.
        colors.setSystemCoordColorDark(Integer.toHexString(Color.RED));
        preview.setColorSettings(colors);
        RectangleObject rectangle = new RectangleObject();
        // Two corner dots, at 0,0 and 40,20, give the rectangle drawn over the grid.
        rectangle.setDotsArray(new Dots[]{new Dots(0, 0f, 0f), new Dots(1, 40f, 20f)});
        preview.setObject(rectangle);

        // A 10 metre step draws many grid lines inside 200 pixels.
        gridStep("10");
        Bitmap withGrid = draw(preview, 200);
        assertTrue(count(withGrid, Color.RED, false) > 100);
        assertTrue(count(withGrid, Color.GRAY, true) > 100);
        // a zero step draws no grid instead of looping for ever
        gridStep("0");
        Bitmap noGrid = draw(preview, 200);
        assertEquals(0, count(noGrid, Color.GRAY, true));
        // More than 1000 pure green pixels remain, so the rest of the preview is still drawn
        // without the grid.
        assertTrue(count(noGrid, Color.GREEN, false) > 1000);
        // Setting colours on the view saves no colour file in the parameters folder.
        assertFalse(new File(StorageDirs.getParamDir(), ColorSettings.COLOR_FILE_NAME).exists());
    }

    @Test
    public void targetViewDrawsTheFollowingObjectAndTheSight() {
        MapView mapView = new MapView(activity);
        // The map is laid out at 300 square, the same size the target view is drawn at, so its
        // projection matches the view.
        mapView.layout(0, 0, 300, 300);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.75, 37.62), 18f));
        CircleObject circle = new CircleObject();
        circle.setRadius(20f);
        circle.setFillColor(Color.BLUE);
        Geoobject geoobject = new Geoobject();
        geoobject.setObject(circle);
        // The object is placed at the camera centre, so it is drawn in the middle of the view.
        geoobject.setCurrentLocation(geoobject.getLocationFromCenterCoordinates(new LatLng(55.75, 37.62)));

        ObjectWithTargetView target = new ObjectWithTargetView(activity, null);
        target.setColorSettings(ColorSettings.createBaseValue());
        target.setMap(mapView.getMap());
        target.setObject(geoobject);
        Bitmap bitmap = draw(target, 300);
        assertTrue(count(bitmap, Color.BLUE, false) > 500);
        // The sight is red at 15 pixels right of the centre point 150,150.
        assertEquals(Color.RED, bitmap.getPixel(150 + 15, 150));
    }

    @Test
    public void rotationPickerTakesTheDialogDecimalRepeatsWhileHeldAndWraps() {
        RotationPicker picker = new RotationPicker(activity, null);
        picker.setRange(0, 359);
        final int[] heard = {-1};
        picker.setOnChangeListener(new RotationChangeListener() {
            @Override
            public void onValueChanged(RotationPicker pickerView, int previous, int result) {
                heard[0] = result;
            }
        });
        picker.setCurrent(45);
        picker.findViewById(R.id.timepicker_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((NumberEditDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("edit_dialog")).getDialog();
        EditText text = (EditText) dialog.findViewById(R.id.text);
        // The dialog shows the current value 45 as the decimal 45.0.
        assertEquals("45.0", text.getText().toString());
        text.setText("90.5");
        dialog.findViewById(R.id.button_positive).performClick();
        // 90.5 rounds to 91, and the listener hears the same value.
        assertEquals(91, picker.getCurrent());
        assertEquals(91, heard[0]);

        View increment = picker.findViewById(R.id.increment);
        // A long press starts repeated increments; after 250 ms and the release, the value has
        // gone from 91 to 94, three steps.
        increment.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        increment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        int released = picker.getCurrent();
        assertEquals(94, released);
        // A further 500 ms with the button released adds nothing, so the repeat stops on release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(released, picker.getCurrent());

        // At the top of the 0 to 359 range, one increment wraps to 0.
        picker.setCurrent(359);
        increment.performClick();
        assertEquals(0, picker.getCurrent());
    }
}
