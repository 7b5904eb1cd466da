/*
 * Robolectric tests that drive the objects gallery tab, the object editor and the template and
 * icon unpack tasks, then check the results by loading .sobj files back through ObjectLoader and
 * by rendering row views into bitmaps. Models are written straight into the models directory with
 * save, usually as the three-vertex polygon from triangle. Every editor test first runs
 * unpackTemplates so that the template files exist. Navigation up is captured by the UpRecorder
 * shadow named in @Config, whose static up field the last test reads.
 */
package ru.zalritia.geoscamera.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.filters.FiltersTest;
import ru.zalritia.geoscamera.helpers.ColorPickerDialog;
import ru.zalritia.geoscamera.helpers.LogoIconsUnpackTask;
import ru.zalritia.geoscamera.helpers.TemplateUnpackTask;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.project.ProjectsGalleryFragmentTest;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The objects tab, the object editor and the first-launch templates, read back from the .sobj files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProjectsGalleryFragmentTest.UpRecorder.class)
public class ObjectsTest {
    /**
     * Robolectric's application, used as the context for the unpack tasks and for every intent
     * built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The file name is the object's name plus ".sobj", so a model named "Alpha" lands in
     * Alpha.sobj; the returned File is what the tests later check for existence.
     */
    private static File save(MapObject object) {
        return ObjectLoader.saveObject(new File(StorageDirs.getModelsDir(), object.getName() + ".sobj"), object);
    }

    /**
     * Vertices sit at (0,0), (30,0) and (15,25) with indices 0 to 2, a triangle of area 30 * 25 /
     * 2 = 375.
     */
    private static PolygonObject triangle(String name) {
        PolygonObject triangle = new PolygonObject();
        triangle.setName(name);
        triangle.setDotsArray(new Dots[]{new Dots(0, 0f, 0f), new Dots(1, 30f, 0f), new Dots(2, 15f, 25f)});
        return triangle;
    }

    /** Waits for the unpacking that App starts on the first launch (AsyncTasks run one after another). */
    private void unpackTemplates() throws Exception {
        // get() blocks until the background work is done; idling the main looper afterwards runs
        // the task's onPostExecute, which AsyncTask posts to the main thread.
        new TemplateUnpackTask().execute(app).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view is measured with EXACTLY at size in both directions and laid out at the origin, so
     * it renders as a size-by-size square; the fresh ARGB_8888 bitmap starts fully transparent, so
     * untouched pixels stay 0.
     */
    private static Bitmap drawn(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts every pixel whose ARGB value is not 0, so any painted pixel counts, even a
     * translucent one; a 64-pixel view has 4096 pixels to scan.
     */
    private static int inkedPixels(View view, int size) {
        Bitmap bitmap = drawn(view, size);
        int count = 0;
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                if (bitmap.getPixel(x, y) != 0)
                    count++;
        return count;
    }

    @Test
    public void firstLaunchUnpacksTemplatesAndLogoIcons() throws Exception {
        // Only the template task is waited on by unpackTemplates, so the icon task is run and
        // waited on separately here.
        unpackTemplates();
        new LogoIconsUnpackTask().execute(app).get();
        // The array index is the expected type, so Marker must load as type 0, Rectangle as 1,
        // Circle as 2 and Polygon as 3.
        String[] names = {"Marker", "Rectangle", "Circle", "Polygon"};
        for (int type = 0; type < names.length; type++) {
            MapObject template = ObjectLoader.loadObject(new File(StorageDirs.getTemplateDir(), names[type] + ".sobj"));
            assertEquals(type, template.getType());
            assertTrue(template.isObjectDataValid());
        }
        File[] icons = StorageDirs.getIconsDir().listFiles();
        // Exactly three icon files must be unpacked, and each must decode as an image.
        assertEquals(3, icons.length);
        for (File icon : icons)
            assertNotNull(BitmapFactory.decodeFile(icon.getPath()));
    }

    @Test
    public void objectsTabListsOpensCreatesAndDeletesModels() {
        File alpha = save(triangle("Alpha"));
        MarkerObject beta = new MarkerObject();
        beta.setName("Beta");
        beta.setFillColor(Color.RED);
        // Two models of different kinds: Alpha is a polygon and Beta is a marker filled red.
        File betaFile = save(beta);
        // The extra open_tab 4 opens the activity on the objects tab, where the gallery fragment
        // is found by its tag.
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class,
                new Intent(app, GeosActivity.class).putExtra("open_tab", 4)).setup().get();
        ObjectGalleryFragment gallery = (ObjectGalleryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ObjectGalleryFragment");
        ListView list = gallery.listView;
        assertEquals(2, list.getCount());
        // The list order is not assumed: Alpha's row is found by comparing the adapter's first
        // file, and Beta's row is then 1 - alphaRow.
        int alphaRow = gallery.adapter.getFile(0).equals(alpha) ? 0 : 1;
        View row = list.getAdapter().getView(alphaRow, null, list);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.txt_object_name)).getText().toString());
        // A drawn polygon preview must paint more than 100 of the 4096 pixels in a 64-pixel
        // square.
        assertTrue(inkedPixels(row.findViewById(R.id.imv_obj_image), 64) > 100);
        View markerRow = list.getAdapter().getView(1 - alphaRow, null, list);
        // The pixel at (22, 32) of the marker preview must be exactly the fill colour, opaque red.
        assertEquals(Color.RED, drawn(markerRow.findViewById(R.id.imv_obj_image), 64).getPixel(22, 32));

        // Tapping a row opens the editor with the model's absolute path in key_object_file; the
        // create menu item opens it without that extra.
        list.performItemClick(row, alphaRow, alphaRow);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObjectsViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(alpha.getAbsolutePath(), open.getStringExtra("key_object_file"));
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_create_object));
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObjectsViewerActivity.class.getName(), create.getComponent().getClassName());
        assertNull(create.getStringExtra("key_object_file"));

        // select all in the action mode; a drawer pass puts the full selection back
        list.setItemChecked(alphaRow, true);
        // One row is checked first so that the action mode exists before select all is run from
        // its menu.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_select_all_objects, 0);
        gallery.onDrawerClosed();
        gallery.onDrawerOpened();
        assertEquals(2, list.getCheckedItemCount());
        // Deleting with both rows selected removes both files from disk and empties the list.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_object, 0);
        assertFalse(alpha.exists());
        assertFalse(betaFile.exists());
        assertEquals(0, list.getCount());
    }

    @Test
    public void editorRenamesAddsVertexRecoloursAndSaves() throws Exception {
        unpackTemplates();
        File tri = save(triangle("Tri"));
        // The editor is opened on Tri.sobj, as a tap on its gallery row would open it.
        ObjectsViewerActivity editor = Robolectric.buildActivity(ObjectsViewerActivity.class,
                new Intent(app, ObjectsViewerActivity.class).putExtra("key_object_file", tri.getAbsolutePath())).setup().get();
        ((EditText) editor.findViewById(R.id.edt_name_object)).setText("Quad");
        // The increment button raises the vertex count shown in timepicker_input from 3 to 4.
        editor.findViewById(R.id.increment).performClick();
        assertEquals("4", ((TextView) editor.findViewById(R.id.timepicker_input)).getText().toString());

        // fill colour: the picker keeps the green, the alpha strip is dragged to the middle
        editor.findViewById(R.id.im_fill_color).performClick();
        // Idling lets the dialog fragment transaction commit, so it can be found by its tag
        // color_dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog colors = (ColorPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("color_dialog");
        AlertDialog dialog = (AlertDialog) colors.getDialog();
        View alpha = dialog.findViewById(R.id.alpha_selector);
        // The alpha strip gets a 265 by 40 layout by hand; the touch lands at x 133 (5 + 128) on
        // the middle row y 20, which shows as 49% and is saved as alpha 0x80.
        alpha.layout(0, 0, 265, 40);
        long now = SystemClock.uptimeMillis();
        alpha.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5 + 128, 20, 0));
        assertEquals("49%", ((TextView) dialog.findViewById(R.id.tv_current_value)).getText().toString());
        dialog.findViewById(R.id.button_positive).performClick();

        // Saving under a new name closes the editor, removes Tri.sobj and writes Quad.sobj.
        shadowOf(editor).clickMenuItem(R.id.menu_item_object_save);
        assertTrue(editor.isFinishing());
        assertFalse(tri.exists());
        PolygonObject quad = (PolygonObject) ObjectLoader.loadObject(new File(StorageDirs.getModelsDir(), "Quad.sobj"));
        assertEquals(4, quad.getDotsArray().length);
        // The added fourth vertex is placed at y 35.
        assertEquals(35f, quad.getDotsArray()[3].yCoord, 0f);
        // The green picked earlier is kept and only the alpha byte changes, to 0x80.
        assertEquals(0x8000FF00, quad.getFillColor());
        // The area of the four-vertex polygon must be 325 within 0.01.
        assertEquals(325.0, quad.getSquare(), 0.01);
    }

    @Test
    public void renameByLetterCaseOnlyLeavesOnlyTheRenamedFile() throws Exception {
        unpackTemplates();
        File tri = save(triangle("Tri"));
        ObjectsViewerActivity editor = Robolectric.buildActivity(ObjectsViewerActivity.class,
                new Intent(app, ObjectsViewerActivity.class).putExtra("key_object_file", tri.getAbsolutePath())).setup().get();
        ((EditText) editor.findViewById(R.id.edt_name_object)).setText("tri");
        shadowOf(editor).clickMenuItem(R.id.menu_item_object_save);
        assertTrue(editor.isFinishing());
        assertFalse(tri.exists());
        assertTrue(new File(StorageDirs.getModelsDir(), "tri.sobj").exists());
    }

    @Test
    public void aFailedOverwriteKeepsTheOldModelAndTheEditor() throws Exception {
        unpackTemplates();
        File tri = save(triangle("Tri"));
        // A directory named Quad.sobj now occupies the path the rename writes to, so a file cannot
        // be saved there.
        assertTrue(new File(StorageDirs.getModelsDir(), "Quad.sobj").mkdir());
        ObjectsViewerActivity editor = Robolectric.buildActivity(ObjectsViewerActivity.class,
                new Intent(app, ObjectsViewerActivity.class).putExtra("key_object_file", tri.getAbsolutePath())).setup().get();
        ((EditText) editor.findViewById(R.id.edt_name_object)).setText("Quad");
        shadowOf(editor).clickMenuItem(R.id.menu_item_object_save);
        // The save asks before overwriting; confirming the dialog tagged dialog_verification leads
        // to the failed write, after which the editor stays open and Tri.sobj is kept.
        FiltersTest.dialog(editor.getSupportFragmentManager(), "dialog_verification").findViewById(R.id.button_positive).performClick();
        assertFalse(editor.isFinishing());
        assertTrue(tri.exists());
    }

    @Test
    public void editorMakesACircleFromTheTemplateRefusesNoRadiusAndGoesUp() throws Exception {
        unpackTemplates();
        ObjectsViewerActivity editor = Robolectric.buildActivity(ObjectsViewerActivity.class,
                new Intent(app, ObjectsViewerActivity.class)).setup().get();
        // Without key_object_file the editor starts a new object with the default name "Object 1".
        assertEquals("Object 1", editor.currentObject.getName());
        Spinner types = (Spinner) editor.findViewById(R.id.sp_type_object);
        // Type 2 is the circle, as the template order in the first test shows; idling lets the
        // spinner's selection callback run.
        types.setSelection(editor.typeAdapter.findPositionOfType(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.currentObject instanceof CircleObject);
        // Switching type replaces currentObject with a CircleObject but keeps the name.
        assertEquals("Object 1", editor.currentObject.getName());

        ((EditText) editor.findViewById(R.id.edt_circle_radius)).setText("0");
        // With radius 0 the save is refused: the dialog tagged vertification_dialog (spelled as in
        // the code) appears and no file is written.
        shadowOf(editor).clickMenuItem(R.id.menu_item_object_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("vertification_dialog"));
        File saved = new File(StorageDirs.getModelsDir(), "Object 1.sobj");
        assertFalse(saved.exists());

        ((EditText) editor.findViewById(R.id.edt_circle_radius)).setText("12");
        // Going up with a valid radius still saves nothing; UpRecorder records the intent, which
        // must lead back to GeosActivity with open_tab 4.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        Intent up = ProjectsGalleryFragmentTest.UpRecorder.up;
        assertEquals(GeosActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(4, up.getIntExtra("open_tab", 0));
        assertFalse(saved.exists());
    }
}
