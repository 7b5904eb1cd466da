/*
 * Robolectric tests, in native graphics mode, for the logo gallery, the logo editor and
 * LogoRenderer, with logos stored as .lgtp files in the logos folder through LogoFiles. The save
 * helper writes a logo that has only a top text and an optional icon, and png writes a
 * solid-colour image. The editor helper opens LogoViewerActivityNew with or without a logo name,
 * and saveAs drives the save menu and the name dialog. Each test checks its outcome by reloading
 * files and reading ReportPreferences, not only through the views.
 */
package ru.zalritia.geoscamera.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ExplorerMode;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The logo gallery, the logo editor and the report-side renderer, read back from the .lgtp files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoTest {
    /**
     * The application used as the context of the intents built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets only the top text, its colour and the icon name. Returns the File from saveLogo, which
     * tests compare with gallery entries and check for existence.
     */
    private static File save(String name, String topText, int colour, String icon) {
        Logo logo = new Logo();
        LogoText text = new LogoText();
        text.setText(topText);
        text.setTextColor(colour);
        logo.setTopText(text);
        logo.setIconFileName(icon);
        return LogoFiles.saveLogo(new File(StorageDirs.getLogosDir(), name + ".lgtp"), logo);
    }

    /**
     * Writes a solid w by h PNG, used as an import source or as an icon in the icons folder.
     */
    private static File png(File file, int colour, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * With null, the editor opens a new logo, titled "Logo 1" in the test; with a name, it loads
     * that file from the logos folder.
     */
    private LogoViewerActivityNew editor(String logoFileName) {
        Intent intent = new Intent(app, LogoViewerActivityNew.class);
        if (logoFileName != null)
            intent.putExtra("key_logo_name", logoFileName);
        return Robolectric.buildActivity(LogoViewerActivityNew.class, intent).setup().get();
    }

    /** Save from the menu, type the name, press Save in the name dialog. */
    private static void saveAs(LogoViewerActivityNew editor, String name) {
        shadowOf(editor).clickMenuItem(R.id.menu_item_save_logo);
        // Idling attaches the name dialog, so the lookup by tag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment names = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("logo_save");
        ((EditText) names.getDialog().findViewById(R.id.edit_text)).setText(name);
        names.getDialog().findViewById(R.id.button_positive).performClick();
        // Lets the save, and any dialog it shows in turn, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryReturnsTheTappedLogoEditsAndDeletes() {
        File alpha = save("Alpha", "ACME", Color.RED, null);
        File beta = save("Beta", "Beta Ltd", Color.BLUE, null);
        ReportPreferences.setReportLogoName("Beta.lgtp");
        LogoGalleryActivity gallery = Robolectric.buildActivity(LogoGalleryActivity.class,
                new Intent(app, LogoGalleryActivity.class)).setup().get();
        ListView list = gallery.listView;
        assertEquals(2, list.getCount());
        // The gallery's order is not fixed here, so Beta's row is found by the File the adapter
        // holds.
        int betaRow = gallery.adapter.getFile(0).equals(beta) ? 0 : 1;
        View row = list.getAdapter().getView(betaRow, null, list);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.tv_logo_name)).getText().toString());

        shadowOf(gallery).clickMenuItem(R.id.menu_item_create_logo);
        Intent create = shadowOf(gallery).getNextStartedActivity();
        assertEquals(LogoViewerActivityNew.class.getName(), create.getComponent().getClassName());
        // Creating starts the editor with no logo name.
        assertNull(create.getStringExtra("key_logo_name"));

        // Checking a row starts the action mode whose menu holds edit and delete.
        list.setItemChecked(betaRow, true);
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_logo_edit, 0);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(LogoViewerActivityNew.class.getName(), edit.getComponent().getClassName());
        assertEquals("Beta.lgtp", edit.getStringExtra("key_logo_name"));

        // deleting the report's logo clears the report setting
        list.setItemChecked(betaRow, true);
        // Beta is the report's logo, so deleting it removes the file, clears the report setting
        // and leaves one row.
        gallery.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_logo, 0);
        assertFalse(beta.exists());
        assertNull(ReportPreferences.getReportLogoName());
        assertEquals(1, list.getCount());

        // A plain tap returns the logo's file name with RESULT_OK and finishes; the file itself
        // stays.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("Alpha.lgtp", shadowOf(gallery).getResultIntent().getStringExtra("key_logo_name"));
        assertTrue(gallery.isFinishing());
        assertTrue(alpha.exists());
    }

    @Test
    public void editorImportsAnIconBuildsTheLogoAndSavesIt() throws Exception {
        LogoViewerActivityNew editor = editor(null);
        // The title given to a new logo.
        assertEquals("Logo 1", editor.getActionBar().getTitle().toString());

        editor.findViewById(R.id.btn_import_icons).performClick();
        // The import button asks FileExplorerActivity for a file in SAME_FILES mode.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FileExplorerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(ExplorerMode.SAME_FILES.ordinal(), pick.intent.getIntExtra("key_mode_explorer", -1));
        File photo = png(new File(Environment.getExternalStorageDirectory(), "seal.png"), Color.GREEN, 600, 600);
        // Feeds back the chosen path as if the explorer had returned it.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_result_path", photo.getPath()));
        File icon = new File(StorageDirs.getIconsDir(), "seal.png");
        // The 600 by 600 image is copied into the icons folder under the same name and comes out
        // 200 pixels high.
        assertEquals(200, BitmapFactory.decodeFile(icon.getPath()).getHeight());

        View icons = editor.findViewById(R.id.layout_icon_settings);
        ((CheckBox) icons.findViewById(R.id.chb_block_activate)).setChecked(true);
        GridView grid = (GridView) icons.findViewById(R.id.grid_icon_gallery);
        // Selects the imported icon by finding its File among the grid items and clicking that
        // position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (icon.equals(grid.getAdapter().getItem(i)))
                grid.performItemClick(null, i, i);

        View top = editor.findViewById(R.id.layout_top_text_settings);
        ((CheckBox) top.findViewById(R.id.chb_block_activate)).setChecked(true);
        ((EditText) top.findViewById(R.id.ed_top_text)).setText("ACME");
        // Bold is toggled by a click. A seek bar progress of 20 is saved as a text size of 20.
        top.findViewById(R.id.chtv_bold_style_top).performClick();
        ((SeekBar) top.findViewById(R.id.seekbar_top_text_size)).setProgress(20);

        View line = editor.findViewById(R.id.layout_devider_settings);
        ((CheckBox) line.findViewById(R.id.chb_block_activate)).setChecked(true);
        ((RadioGroup) line.findViewById(R.id.rg_line_type)).check(R.id.rb_dashpath_line);
        ((SeekBar) line.findViewById(R.id.seekbar_devider_height)).setProgress(3);
        // Opens the colour dialog; the idle then attaches it so it can be found by its tag.
        line.findViewById(R.id.im_devider_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment colours = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("color_dialog");
        ((com.chiralcode.colorpicker.ColorPicker) colours.getDialog().findViewById(R.id.color_picker)).setColor(Color.RED);
        colours.getDialog().findViewById(R.id.button_positive).performClick();

        // a bottom text typed and then switched off is not saved
        View bottom = editor.findViewById(R.id.layout_bottom_text_settings);
        CheckBox bottomOn = (CheckBox) bottom.findViewById(R.id.chb_block_activate);
        bottomOn.setChecked(true);
        ((EditText) bottom.findViewById(R.id.ed_bottom_text)).setText("hidden");
        // The bottom block is switched off again after its text was typed.
        bottomOn.setChecked(false);

        saveAs(editor, "Firm");
        // A save under a new name finishes the editor.
        assertTrue(editor.isFinishing());
        Logo saved = LogoFiles.loadLogo(new File(StorageDirs.getLogosDir(), "Firm.lgtp"));
        assertEquals("seal.png", saved.getIconFileName());
        assertEquals("ACME", saved.getTopText().getText());
        assertTrue(saved.getTopText().isBoldStyle());
        assertEquals(20, saved.getTopText().getTextSize());
        // Style 1 is what the dash-path choice above gives.
        assertEquals(1, saved.getDevider().getDeviderStyle());
        assertEquals(3, saved.getDevider().getDeviderHeight());
        assertEquals(Color.RED, saved.getDevider().getDeviderColor());
        assertNull(saved.getBottomText());
    }

    @Test
    public void renamingOntoAnExistingLogoAsksThenRemovesTheOldFile() {
        File old = save("Old", "Old Co", Color.BLACK, null);
        File taken = save("Taken", "Other", Color.BLACK, null);
        ReportPreferences.setReportLogoName("Old.lgtp");
        LogoViewerActivityNew editor = editor("Old.lgtp");
        // Opening an existing logo fills the top text field from the file.
        assertEquals("Old Co", ((EditText) editor.findViewById(R.id.ed_top_text)).getText().toString());

        // The name collides with Taken.lgtp, so the editor stays open and Taken keeps its content
        // until the user confirms.
        saveAs(editor, "Taken");
        assertFalse(editor.isFinishing());
        assertEquals("Other", LogoFiles.loadLogo(taken).getTopText().getText());
        DialogFragment ask = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog_verification");
        // Confirming writes Old's content into Taken, deletes Old.lgtp and moves the report
        // setting to the new name.
        ask.getDialog().findViewById(R.id.button_positive).performClick();

        assertTrue(editor.isFinishing());
        assertFalse(old.exists());
        assertEquals("Old Co", LogoFiles.loadLogo(taken).getTopText().getText());
        assertEquals("Taken.lgtp", ReportPreferences.getReportLogoName());
    }

    @Test
    public void aFailedOverwriteKeepsTheOldLogoAndTheEditor() {
        File old = save("Old", "Old Co", Color.BLACK, null);
        // A directory with the target file's name makes the overwrite fail.
        assertTrue(new File(StorageDirs.getLogosDir(), "Taken.lgtp").mkdir());
        LogoViewerActivityNew editor = editor("Old.lgtp");
        saveAs(editor, "Taken");
        DialogFragment ask = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog_verification");
        ask.getDialog().findViewById(R.id.button_positive).performClick();
        // After the failure the editor stays open and the old file is kept.
        assertFalse(editor.isFinishing());
        assertTrue(old.exists());
    }

    @Test
    public void renderLogoBitmapDrawsTheSavedLogo() throws Exception {
        // A 40 by 40 blue icon that the rendered logo uses.
        png(new File(StorageDirs.getIconsDir(), "dot.png"), Color.BLUE, 40, 40);
        File file = save("Render", "ACME", Color.RED, "dot.png");
        Logo logo = LogoFiles.loadLogo(file);
        LogoDevider line = new LogoDevider();
        line.setDeviderHeight(2);
        line.setDeviderColor(Color.GREEN);
        logo.setDevider(line);
        // Adds a green divider 2 high and saves again, so the renderer reads it from the file.
        LogoFiles.saveLogo(file, logo);

        // Rendered with the argument 2; the output is 560 by 80.
        Bitmap bitmap = LogoRenderer.renderLogoBitmap(file, 2);
        assertEquals(560, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        // A point inside the icon at the left edge.
        assertEquals(Color.BLUE, bitmap.getPixel(20, 40));
        int red = 0;
        // Counts pure red pixels in a band right of the icon and above y 28. More than 50 shows
        // the top text was drawn in its colour, without depending on glyph shapes.
        for (int x = 45; x < 300; x++)
            for (int y = 0; y < 28; y++)
                if (bitmap.getPixel(x, y) == Color.RED)
                    red++;
        assertTrue(red > 50);
        // 24 px of text, a 4 px gap, then the line's centre 4 px lower
        assertEquals(Color.GREEN, bitmap.getPixel(100, 32));
        // The bottom-right corner stays the white background.
        assertEquals(Color.WHITE, bitmap.getPixel(550, 75));
        // A logo file that does not exist gives null.
        assertNull(LogoRenderer.renderLogoBitmap(new File(StorageDirs.getLogosDir(), "None.lgtp"), 2));
    }
}
