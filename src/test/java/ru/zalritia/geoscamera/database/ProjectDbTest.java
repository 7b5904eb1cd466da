/*
 * Checks the project database's filter links and geo object records, against a fresh database for
 * each test. setUp clears the process-wide instance by reflection before calling getInstance.
 * saveProjectFilter chooses between update and add the way the projects gallery does.
 */
package ru.zalritia.geoscamera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectDbTest {

    private ProjectDb db;

    @Before
    public void setUp() throws Exception {
        // Each test has a new application and database folder, so the process-wide instance is dropped.
        Field instance = ProjectDb.class.getDeclaredField("instance");
        // The field is private, so access must be opened before it can be set to null.
        instance.setAccessible(true);
        instance.set(null, null);
        db = ProjectDb.getInstance(RuntimeEnvironment.getApplication());
    }

    /** As ProjectsGalleryFragment.saveProjectFilter: update when the project has a filter, else add. */
    private void saveProjectFilter(String project, String filter) {
        Cursor cursor = db.queryFiltersOfProject(project);
        // moveToFirst is false on an empty cursor, meaning the project has no filter yet.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            db.updateFilter(project, filter);
        } else {
            db.addFilter(project, filter);
        }
    }

    @Test
    public void projectFilterIsAddedUpdatedAndCleared() {
        saveProjectFilter("Bridge", "north.gdom");
        // The second save updates the existing row. One row remains, holding south.gdom, with the
        // project in column 0 and the filter in column 1.
        saveProjectFilter("Bridge", "south.gdom");
        Cursor c = db.queryFilters();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals("Bridge", c.getString(0));
        assertEquals("south.gdom", c.getString(1));
        c.close();

        // Deleting the project also removes its filter link.
        assertTrue(db.deleteProject("Bridge"));
        c = db.queryFiltersOfProject("Bridge");
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void geoObjectsAreActivatedAndDeleted() {
        db.addGeoObject("Bridge", "pillar.gobj");
        // Adding the same object twice still lists it once.
        db.addGeoObject("Bridge", "pillar.gobj");
        db.addGeoObject("Bridge", "ramp.gobj");
        assertEquals(Arrays.asList("pillar.gobj", "ramp.gobj"), db.getActiveGeoObjects("Bridge"));

        db.setGeoObjectActive("Bridge", "ramp.gobj", 0);
        assertTrue(db.deleteGeoObject("Bridge", "pillar.gobj"));
        // With ramp inactive and pillar deleted, no active objects remain, and the method returns
        // null rather than an empty list.
        assertNull(db.getActiveGeoObjects("Bridge"));
    }
}
