/*
 * Robolectric tests with native graphics for the report wizard, the report generation service and
 * the report list. makePhotos writes tagged JPEGs into the photos directory, and report builds a
 * Report with test-drawn map tiles that generate passes to ReportGenerationService. generate then
 * opens the resulting PDF with PDFBox and checks its page count, page size and text. The wizard
 * tests step through ReportActivity with idle and polling loops. The list test runs AsyncTasks
 * inline and drives sorting, deleting and the refresh broadcast.
 */
package ru.zalritia.geoscamera.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Executor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.logo.Logo;
import ru.zalritia.geoscamera.logo.LogoFiles;
import ru.zalritia.geoscamera.logo.LogoText;
import ru.zalritia.geoscamera.preferences.ProjectPreferences;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.project.ProjectsGalleryFragmentTest;
import ru.zalritia.geoscamera.util.StorageDirs;

/** The report wizard, the three PDF writers run by the generation service, and the report list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest {

    /**
     * Robolectric's application, used as the context for intents, the service and the notification
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** JPEGs with position, view angles and a Cyrillic comment written in by the native writer. */
    private String[] makePhotos(int count) throws Exception {
        // Each call first resets the photo cache to its default size.
        GeoPhotoCache.resetInstance(GeoPhotoCache.DEFAULT_CACHE_SIZE);
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            // Even-indexed photos are 64 by 48 and odd ones 48 by 64, so a report mixes both
            // orientations; each photo's fill colour is shifted by i * 0x1020.
            Bitmap bitmap = Bitmap.createBitmap(i % 2 == 0 ? 64 : 48, i % 2 == 0 ? 48 : 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC + i * 0x1020);
            File file = new File(StorageDirs.getPhotosDir(), "photo" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            GeoSpatialData data = new GeoSpatialData();
            // Each photo is 0.001 degrees further along in both latitude and longitude and has an
            // azimuth of 10 * i degrees; all share view angles of 60 and 45.
            data.setLatitude(55.75 + i * 0.001);
            data.setLongitude(37.61 + i * 0.001);
            data.setAzimuth(10 * i);
            data.setHorizontalViewAngle(60);
            data.setVerticalViewAngle(45);
            GeoPhoto photo = new GeoPhoto();
            photo.pushSensorData(data);
            // The day cycles through 1 to 9 (1 + i % 9) and the comment is 1-based, so photo index
            // 4 is "Снимок 5".
            photo.setDateTime("2024:05:0" + (1 + i % 9) + " 12:00:00");
            photo.setComment("Снимок " + (i + 1));
            GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    /** A saved logo with one line of text, as the logo editor writes it. */
    private static String saveLogo() {
        Logo logo = new Logo();
        LogoText text = new LogoText();
        text.setText("ГЕО");
        logo.setTopText(text);
        logo.setIconVisible(false);
        // Returns only the file name as LogoFiles reports it; the wizard test expects it back as
        // "brand.lgtp".
        return LogoFiles.saveLogo(new File(StorageDirs.getLogosDir(), "brand.lgtp"), logo).getName();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that time.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void wizardCollectsFormSettingsAndMapsThenStartsGeneration() throws Exception {
        String[] paths = makePhotos(3);
        // The saved logo's name is stored in ReportPreferences for the wizard to pick up.
        ReportPreferences.setReportLogoName(saveLogo());
        Intent intent = new Intent(app, ReportActivity.class)
                .putExtra("array_of_geosphotos_paths", paths)
                .putExtra("path_to_project", StorageDirs.getStorageDir().getAbsolutePath())
                .putExtra("parent_activity_class", GeosActivity.class.getName());
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        idle(100);

        ((RadioGroup) activity.findViewById(R.id.rg_photos_on_page_portrait)).check(R.id.rb_port_2x2);
        ((RadioGroup) activity.findViewById(R.id.rg_comment_type)).check(R.id.rb_separate);
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
        ((EditText) activity.findViewById(R.id.et_report_name)).setText("Отчёт о съёмке");
        ((EditText) activity.findViewById(R.id.et_report_author)).setText("Иванов");
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
        // The third step must be the map settings fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ReportMapSettingsFragment);

        // The map step enables Next once its task has framed the photos on the laid-out maps.
        for (int i = 0; i < 100 && !activity.findViewById(R.id.btn_next).isEnabled(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        activity.findViewById(R.id.btn_next).performClick();

        Intent service = null;
        // Checks up to 60 times, one idle second at a time, until the wizard has started the
        // service.
        for (int i = 0; i < 60 && service == null; i++) {
            idle(1000);
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertTrue(activity.isFinishing());

        // The report crosses to the service as a parcel.
        Parcel parcel = Parcel.obtain();
        ((Report) service.getParcelableExtra("report")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Report report = Report.CREATOR.createFromParcel(parcel);
        assertEquals(ReportFormType.FORM_3_A4_V_2X2, report.getFormType());
        // The file name is the typed report name plus ".pdf"; the typed author is read back
        // through getObject and the logo file name through getOrganization.
        assertEquals("Отчёт о съёмке.pdf", report.getFileName());
        assertEquals("Иванов", report.getObject());
        assertEquals("brand.lgtp", report.getOrganization());
        // The project name is the name of the directory passed in path_to_project.
        assertEquals(StorageDirs.getStorageDir().getName(), report.getSettings().getProjectName());
        assertEquals(3, report.getPhotoCount());
        // Each map tile of the first page must point to a non-empty file.
        for (MapTile tile : report.getPageTiles(0)) {
            assertTrue(new File(tile.getUrl()).length() > 0);
        }
    }

    @Test
    public void commentTypedInSettingsStepIsShownAgainAfterGoingBackToTheForm() throws Exception {
        Intent intent = new Intent(app, ReportActivity.class)
                .putExtra("array_of_geosphotos_paths", makePhotos(1))
                .putExtra("path_to_project", StorageDirs.getStorageDir().getAbsolutePath())
                .putExtra("parent_activity_class", GeosActivity.class.getName());
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        idle(100);

        // Goes from the form to the settings step, where the comment is typed, then on to the map
        // step and waits for it as the first test does.
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
        ((EditText) activity.findViewById(R.id.et_report_comment)).setText("Съёмка фасада");
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
        for (int i = 0; i < 100 && !activity.findViewById(R.id.btn_next).isEnabled(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        // Two Back presses return to the form and one Next comes back to settings, where the
        // comment must still be there.
        activity.findViewById(R.id.btn_back).performClick();
        idle(100);
        activity.findViewById(R.id.btn_back).performClick();
        idle(100);
        activity.findViewById(R.id.btn_next).performClick();
        idle(100);
        assertEquals("Съёмка фасада",
                ((EditText) activity.findViewById(R.id.et_report_comment)).getText().toString());
    }

    /** A report as the wizard fills it, with map tiles drawn by the test. */
    private Report report(ReportType type, PageSize size, CommentType layout, PhotosPerPage grid, int photos)
            throws Exception {
        ReportForm form = new ReportForm();
        form.setOrientation(type);
        form.setPageSize(size);
        form.setLayout(layout);
        form.setFormSize(grid);
        ReportSettings settings = new ReportSettings();
        settings.setReportName("Отчёт " + type);
        settings.setProjectName("Объект Север");
        settings.setAuthor("Иванов");
        settings.setLocation("Москва");
        settings.setComment("Общий комментарий");
        settings.setDescription("Описание альбома");
        settings.setLogoName(saveLogo());
        Report report = new Report();
        report.setFile(StorageDirs.getStorageDir());
        report.setForm(form);
        report.setSettings(settings);
        // Photos are set before the tile loop, so getPageCount covers the pages for that many
        // photos; for example 5 photos at 2 by 2 give the 2 pages the portrait test expects.
        report.setPhotoPaths(makePhotos(photos));
        File tiles = new File(StorageDirs.getMapCacheDir(), "run");
        tiles.mkdirs();
        for (int i = 0; i < report.getPageCount(); i++) {
            // Each page gets a left and a right tile named by its index, and the report gets one
            // more tile named album, all in the map cache directory run.
            report.getPage(i).setTiles(new MapTile[] { tile(tiles, i + "left"), tile(tiles, i + "right") });
        }
        report.setMapTile(tile(tiles, "album"));
        return report;
    }

    /**
     * A flat green 80 by 60 PNG (PNG ignores the quality argument) titled "Схема" with scale 15.2,
     * which appears in the PDF as "Схема (level 15)".
     */
    private MapTile tile(File dir, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF88CC88);
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        out.close();
        MapTile tile = new MapTile();
        tile.setUrl(file.getAbsolutePath());
        tile.setTitle("Схема");
        tile.setScale(15.2f);
        return tile;
    }

    /** Runs the service on the report and reads back the PDF it leaves in the project. */
    private String generate(Report report, int pages, float width, float height) throws Exception {
        Intent intent = new Intent(app, ReportGenerationService.class).putExtra("report", report);
        // onHandleIntent is called directly on the test thread after create, so the PDF is
        // finished when the call returns.
        Robolectric.buildService(ReportGenerationService.class, intent).create().get().onHandleIntent(intent);
        File pdf = new File(StorageDirs.getReportsDirIn(StorageDirs.getStorageDir()), report.getFileName());
        assertTrue(pdf.exists());
        // The tile directory must be gone after generation, as must the first page tile's parent
        // run.
        assertFalse(new File(report.getPageTiles(0)[0].getUrl()).getParentFile().exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must be titled "Report created".
        assertEquals("Report created", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence("android.title").toString());
        PDDocument document = PDDocument.load(pdf);
        try {
            assertEquals(pages, document.getNumberOfPages());
            PDRectangle box = document.getPage(0).getMediaBox();
            // Page sizes are in PDF points within 0.5: A4 portrait is 595 by 842, A4 landscape 842
            // by 595 and A3 landscape 1191 by 842.
            assertEquals(width, box.getWidth(), 0.5);
            assertEquals(height, box.getHeight(), 0.5);
            return new PDFTextStripper().getText(document);
        } finally {
            // The document is closed in finally even when an assertion fails, so it is always
            // released.
            document.close();
        }
    }

    @Test
    public void upFromAReportStartedInASelectionReturnsToIt() throws Exception {
        Intent intent = new Intent(app, ReportActivity.class)
                .putExtra("array_of_geosphotos_paths", makePhotos(1))
                .putExtra("path_to_project", StorageDirs.getStorageDir().getAbsolutePath())
                .putExtra("parent_activity_class", "ru.zalritia.geoscamera.selections.SelectionActivity");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portraitReportHasAPagePerFourPhotosWithLabelsAndComments() throws Exception {
        // Five photos at 2 by 2 need two pages, the second showing "Page 2 of 2" and the fifth
        // photo labelled "[5]Снимок 5".
        String text = generate(report(ReportType.PORTRAIT, PageSize.A4, CommentType.COMMON,
                PhotosPerPage.PORTRAIT_2x2, 5), 2, 595, 842);
        assertTrue(text.matches("(?s).*Project:\\s*Объект Север.*"));
        assertTrue(text.contains("Author: Иванов"));
        assertTrue(text.matches("(?s).*Location:\\s*Москва.*"));
        assertTrue(text.contains("Page 2 of 2"));
        assertTrue(text.contains("Общий комментарий"));
        assertTrue(text.contains("[5]Снимок 5"));
        assertTrue(text.contains("form_1_a4_v_2x2"));
        assertTrue(text.contains("Схема (level 15)"));
    }

    @Test
    public void landscapeReportPutsEightPhotosOnAnA4LandscapePage() throws Exception {
        // Nine photos with eight per landscape page give two A4 landscape pages.
        String text = generate(report(ReportType.LANDSCAPE, PageSize.A4, CommentType.SEPARATE,
                PhotosPerPage.LANDSCAPE_2x4, 9), 2, 842, 595);
        assertTrue(text.contains("Author: Иванов"));
        assertTrue(text.contains("form_4_a4_h_2x4"));
        assertTrue(text.contains("Снимок 8"));
        assertTrue(text.contains("Схема (level 15)"));
    }

    @Test
    public void albumHasCoverContentsAndPhotoPages() throws Exception {
        // Sixteen photos make a four-page A3 album whose text includes the description, a contents
        // list and the name photo15.jpg of the last photo (index 15).
        String text = generate(report(ReportType.ALBUM, PageSize.A3, CommentType.COMMON,
                PhotosPerPage.ALBUM_3x5, 16), 4, 1191, 842);
        assertTrue(text.contains("Описание альбома"));
        assertTrue(text.contains("Contents:"));
        assertTrue(text.contains("Page 3"));
        assertTrue(text.contains("photo15.jpg"));
        assertTrue(text.contains("Author: Иванов"));
        assertTrue(text.contains("(4/4)"));
    }

    @Test
    public void reportListOpensSortsAndDeletesReportsAndRefreshesOnNewOnes() throws Exception {
        // The executor runs each AsyncTask on the calling thread, so list loads finish inside the
        // call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        File dir = StorageDirs.getReportsDirIn(StorageDirs.getStorageDir());
        File a = new File(dir, "a.pdf"), b = new File(dir, "b.pdf"), c = new File(dir, "c.pdf");
        // The modification times make a the newest, c the middle and b the oldest file.
        long[] times = { 3000000L, 1000000L, 2000000L };
        File[] files = { a, b, c };
        for (int i = 0; i < 3; i++) {
            new FileOutputStream(files[i]).close();
            files[i].setLastModified(times[i]);
        }
        // The extras open the storage tab on its second page, the report list, which is looked up
        // among StorageFragment's child fragments.
        Intent intent = new Intent(app, GeosActivity.class).putExtra("open_tab", 1).putExtra("storage_tab_index", 1);
        GeosActivity activity = Robolectric.buildActivity(GeosActivity.class, intent).setup().get();
        idle(100);
        ReportListFragment list = null;
        Fragment storage = activity.getSupportFragmentManager().findFragmentByTag("StorageFragment");
        for (Fragment page : storage.getChildFragmentManager().getFragments())
            if (page instanceof ReportListFragment)
                list = (ReportListFragment) page;
        assertEquals(3, list.listView.getCount());
        assertEquals(a, list.adapter.getFile(0));

        // In the first order position 1 is b; tapping it sends ACTION_VIEW with b's file URI and
        // type application/pdf.
        list.listView.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(b), open.getData());
        assertEquals("application/pdf", open.getType());

        shadowOf(activity).clickMenuItem(R.id.menu_item_sort);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(
                popup.getMenu().findItem(R.id.menu_item_sort_by_time_asc));
        assertEquals(2, ProjectPreferences.getPreferences().getInt("sort_reports_type", 0));
        assertEquals(b, list.adapter.getFile(0));
        assertEquals(a, list.adapter.getFile(2));

        // Row 0 is now b, so the delete below removes b.
        list.listView.setItemChecked(0, true);
        // The drawer sets the action mode aside while it is open and brings it back when it closes.
        android.support.v4.app.ActionBarDrawerToggle toggle = ProjectsGalleryFragmentTest.drawerToggle(activity);
        toggle.onDrawerOpened(activity.findViewById(R.id.left_drawer));
        assertNull(list.actionMode);
        toggle.onDrawerClosed(activity.findViewById(R.id.left_drawer));
        assertTrue(list.listView.isItemChecked(0));
        list.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete_reports, 0);
        idle(100);
        assertFalse(b.exists());
        assertEquals(2, list.listView.getCount());

        new FileOutputStream(new File(dir, "d.pdf")).close();
        // Adding d.pdf and sending REPORT_CREATED through LocalBroadcastManager makes the list
        // reload, back up to three files.
        android.support.v4.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("ru.zalritia.geoscamera.action.REPORT_CREATED"));
        idle(100);
        assertEquals(3, list.listView.getCount());
    }
}
