/*
 * Writes objects to files and reads them back through CFileObjectList with a JSONStreamAdapter.
 * Shape and Part are property objects whose fields are bound by name to Java members. TYPES builds
 * them again from the TypeName stored for each object. The open and load helpers wrap a list's
 * open, read and close, and file writes hand-made JSON to a temporary file. The tests cover a full
 * round trip, skipping unknown types and keys, converting field values, the end of a text stream,
 * and loads that must throw on broken input.
 */
package android.scl.sclIO.dataAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.scl.sclBaseClasses.exceptions.CreateObjectException;
import android.scl.sclBaseClasses.fields.*;
import android.scl.sclBaseClasses.object.ACPropertyObject;
import android.scl.sclBaseClasses.object.CObjectFactory;
import android.scl.sclBaseClasses.object.IObjectCreateName;
import android.scl.sclIO.info.FileMode;
import android.scl.sclIO.objects.CFileObjectList;
import android.scl.sclIO.storage.CFileStorageParameters;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

/** CFileObjectList through JSONStreamAdapter, used the way the app's storage classes use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONStreamAdapterTest {
    /**
     * Gives each test its own temporary directory, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * name becomes the key in the file, and member is the Java field of o that the field reads and
     * writes.
     */
    static void add(ACPropertyObject o, ACField<?> f, String name, String member) {
        f.setName(name);
        f.setAssociatedField(o, member);
        o.addField(f);
    }

    public static class Part extends ACPropertyObject {
        String name; Double[] xy;
        public Part() {
            // initialize() runs before any field is added, in both property classes.
            initialize();
            add(this, new CStringField(), "Name", "name");
            add(this, new CDoubleArrayField(), "XY", "xy");
        }
        /**
         * The name is followed directly by the coordinates. For example, a part "p1" with no XY
         * prints "p1null", which the skipping test compares against.
         */
        @Override public String toString() { return name + Arrays.toString(xy); }
    }

    public static class Shape extends ACPropertyObject {
        String name, desc; Integer color; Long time; Double area; Float width; Boolean closed; Date taken;
        /**
         * head and tail are plain Object members, so the stored TypeName decides their class. tail
         * stays null and none stays an empty array, to check both survive the round trip.
         */
        String[] tags; Object head, tail; Part[] parts, none;
        public Shape() {
            initialize();
            add(this, new CStringField(), "Name", "name");
            add(this, new CStringField(), "Description", "desc");
            add(this, new CIntField(), "Color", "color");
            add(this, new CLongField(), "Time", "time");
            add(this, new CDoubleField(), "Area", "area");
            add(this, new CFloatField(), "Width", "width");
            add(this, new CBooleanField(), "Closed", "closed");
            add(this, new CDateField(), "Taken", "taken");
            add(this, new CStringArrayField(), "Tags", "tags");
            add(this, new CObjectField(), "Head", "head");
            add(this, new CObjectField(), "Tail", "tail");
            add(this, new CObjectArrayField(), "Parts", "parts");
            add(this, new CObjectArrayField(), "None", "none");
        }
        /**
         * deepToString flattens nested arrays, and Part has no equals, so the objects are compared
         * by their text. This also lets the NaN coordinate compare equal, since NaN prints as
         * "NaN" although NaN != NaN.
         */
        String state() {
            return Arrays.deepToString(new Object[] {name, desc, color, time, area, width, closed, taken, tags,
                    head, tail, parts, none});
        }
    }

    /** Like the app's name creators: the factory's object, or null for an unknown name. */
    static final IObjectCreateName TYPES = new IObjectCreateName() {
        @Override
        public Object create(String name) {
            // A fresh factory is built on each call. An unregistered name makes createObject
            // throw, and that becomes null, which the skipping test shows leads to the object
            // being dropped.
            CObjectFactory factory = new CObjectFactory();
            factory.registerType("Shape", Shape.class);
            factory.registerType("Part", Part.class);
            try {
                return factory.createObject(name);
            } catch (CreateObjectException e) {
                return null;
            }
        }
    };

    /**
     * The creator is set on the list before open is called with the path, the mode and the
     * adapter.
     */
    static CFileObjectList open(File file, FileMode mode) {
        CFileObjectList list = new CFileObjectList();
        list.setCreateObjectFunction(TYPES);
        list.open(new CFileStorageParameters(file.getAbsolutePath(), mode, new JSONStreamAdapter()));
        return list;
    }

    /**
     * Opens in read mode, takes every object and closes the list.
     */
    static Object[] load(File file) {
        CFileObjectList list = open(file, FileMode.FILE_READ);
        Object[] objects = list.getObjects();
        list.close();
        return objects;
    }

    static Part part(String name, Double... xy) {
        Part p = new Part();
        p.name = name;
        p.xy = xy;
        return p;
    }

    /**
     * Writes the text as UTF-8 into a new temporary file, so tests can load JSON written by hand.
     */
    File file(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void objectWithNestedObjectsAndArraysReadsBackEqual() throws Exception {
        Shape s = new Shape();
        // The name holds a quote, a newline and Cyrillic letters to exercise escaping, and color
        // is negative to check its sign survives.
        s.name = "Участок \"7\"\n"; s.color = -16776961; s.time = 1400000000123L; s.area = 55.75;
        s.width = 1.1f; s.closed = true; s.taken = new Date(1400000000000L);
        // The tags include a null and an empty string. head has a NaN coordinate, p2 has no
        // coordinates, and none is an empty array.
        s.tags = new String[] {"a", null, ""};
        s.head = part("head", 1.5, Double.NaN);
        s.parts = new Part[] {part("p1", 37.5, 55.7), part("p2")};
        s.none = new Part[0];
        File f = tmp.newFile("s.gobj");
        CFileObjectList out = open(f, FileMode.FILE_WRITE);
        out.addObject(s);
        out.close();

        JSONArray json = new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        // The file is one JSON array: a CComment header naming the adapter class, then one element
        // per object.
        assertEquals(2, json.length());
        assertEquals("CComment", json.getJSONObject(0).getString("TypeName"));
        assertEquals(JSONStreamAdapter.class.getName(), json.getJSONObject(0).getString("Adapter"));
        JSONObject shape = json.getJSONObject(1);
        assertEquals("Shape", shape.getString("TypeName"));
        assertEquals("Part", shape.getJSONObject("Head").getString("TypeName"));
        assertEquals("p2", shape.getJSONArray("Parts").getJSONObject(1).getString("Name"));
        // An unset Object member is written as JSON null, not left out.
        assertEquals(JSONObject.NULL, shape.get("Tail"));

        Object[] read = load(f);
        assertEquals(1, read.length);
        // Equal state text means every member, nested parts included, came back unchanged.
        assertEquals(s.state(), ((Shape) read[0]).state());
    }

    @Test
    public void unknownTypesAndFieldsAreSkippedWithoutLosingTheRest() throws Exception {
        // The input holds an unknown top-level type, an unknown key "Extra" with a nested value,
        // an unknown Head type and an unknown entry in Parts.
        Object[] read = load(file("[{\"TypeName\":\"CComment\"},{\"TypeName\":\"Gone\",\"Parts\":[]},"
                + "{\"TypeName\":\"Shape\",\"Extra\":{\"a\":[1,{}]},\"Head\":{\"TypeName\":\"Gone\",\"X\":[1]},"
                + "\"Parts\":[{\"TypeName\":\"Part\",\"Name\":\"p1\"},{\"TypeName\":\"Gone\"}],\"Name\":\"s\"}]"));
        assertEquals(1, read.length);
        Shape r = (Shape) read[0];
        assertEquals("s", r.name);
        assertNull(r.head);
        // The array has a single element, p1 with no XY, so the unknown part is dropped rather
        // than kept as a null slot.
        assertEquals("[p1null]", Arrays.toString(r.parts));
    }

    public static class Counter { Integer count; }

    @Test
    public void fieldsConvertTextBindByMemberTypeAndShowArrays() {
        // The int field parses the text "42". The ACField binds by member name to Counter's
        // Integer member. The array converter joins values with "; ".
        CIntField number = new CIntField();
        number.setValue("42");
        assertEquals(Integer.valueOf(42), number.getValue());
        Counter counter = new Counter();
        new ACField<Integer>("Count", counter, "count").setValue(7);
        assertEquals(Integer.valueOf(7), counter.count);
        assertEquals("1.5; 2.0", new CDoubleArrayField().getValueConverter().convertToString(new Double[] {1.5, 2.0}));
    }

    @Test
    public void textAdapterEndsTheObjectSequenceAtTheEndOfTheStream() {
        // readInteger reads the 7 up to the ';'. At the end of the stream, readObject returns null
        // instead of throwing.
        BinaryTextSolidStreamAdapter adapter = new BinaryTextSolidStreamAdapter();
        adapter.setStream(new java.io.ByteArrayInputStream("7;".getBytes(StandardCharsets.UTF_8)));
        assertEquals(Integer.valueOf(7), adapter.readInteger());
        assertNull(adapter.readObject());
    }

    /** The app's loaders (FilterLoader, SettingsStorage, ...) return null when loading throws. */
    @Test
    public void brokenFilesThrow() throws Exception {
        String good = "[{\"TypeName\":\"CComment\"},{\"TypeName\":\"Shape\",\"Name\":\"s\",\"Parts\":[{\"TypeName\":\"Part\",\"XY\":[1.0,2.0]}]}]";
        // In order: empty text, text that is not JSON, text missing its last bracket, text cut at
        // 70 characters, a string where the int Color is expected, a Part without TypeName, and an
        // object where the array of doubles is expected.
        String[] broken = {"", "not json", good.substring(0, good.length() - 1), good.substring(0, 70),
                good.replace("\"Name\":\"s\"", "\"Color\":\"red\""), good.replace("{\"TypeName\":\"Part\",", "{"),
                good.replace("[1.0,2.0]", "{}")};
        // The loop runs one step past the array, and that last step loads a file that does not
        // exist, which must also throw.
        for (int i = 0; i <= broken.length; i++) {
            try {
                load(i < broken.length ? file(broken[i]) : new File(tmp.getRoot(), "missing.gdom"));
                // fail throws an AssertionError, which is not a RuntimeException, so the catch
                // below does not swallow it.
                fail("loaded broken file " + i);
            } catch (RuntimeException expected) {
            }
        }
        // The undamaged text loads one object and an empty array loads none, so the failures above
        // come only from the damage.
        assertEquals(1, load(file(good)).length);
        assertEquals(0, load(file("[]")).length);
    }
}
