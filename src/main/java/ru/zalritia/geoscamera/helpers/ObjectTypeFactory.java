/*
 * Keeps one shared CObjectFactory that knows this app's object types. The private constructor
 * calls registerType eighteen times, each time pairing a string with the class of the same simple
 * name. getInstance builds that instance lazily on its first call and then returns the same one.
 * Any further type needs its own registerType line here.
 */
package ru.zalritia.geoscamera.helpers;

import android.scl.sclBaseClasses.object.CObjectFactory;
import android.scl.sclIO.objects.CComment;

import ru.zalritia.geoscamera.connections.CloudConnection;
import ru.zalritia.geoscamera.connections.ConnectionSettingsObject;
import ru.zalritia.geoscamera.connections.EmailConnection;
import ru.zalritia.geoscamera.connections.FTPConnection;
import ru.zalritia.geoscamera.filters.Filter;
import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.logo.Logo;
import ru.zalritia.geoscamera.logo.LogoDevider;
import ru.zalritia.geoscamera.logo.LogoText;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;
import ru.zalritia.geoscamera.selections.Selection;
import ru.zalritia.geoscamera.settings.Settings;

public class ObjectTypeFactory extends CObjectFactory {
    private ObjectTypeFactory() {
        // Keys are literal strings, so renaming a class leaves its key unchanged; the key must be
        // edited by hand to follow the new name.
        registerType("CComment", CComment.class);
        registerType("Filter", Filter.class);
        registerType("Selection", Selection.class);
        registerType("Logo", Logo.class);
        registerType("LogoText", LogoText.class);
        registerType("LogoDevider", LogoDevider.class);
        registerType("ConnectionSettingsObject", ConnectionSettingsObject.class);
        registerType("EmailConnection", EmailConnection.class);
        registerType("CloudConnection", CloudConnection.class);
        registerType("FTPConnection", FTPConnection.class);
        registerType("Dots", Dots.class);
        registerType("MarkerObject", MarkerObject.class);
        registerType("PolygonObject", PolygonObject.class);
        registerType("RectangleObject", RectangleObject.class);
        registerType("CircleObject", CircleObject.class);
        registerType("Geoobject", Geoobject.class);
        registerType("Settings", Settings.class);
        registerType("ColorSettings", ColorSettings.class);
    }

    private static ObjectTypeFactory instance;

    public static ObjectTypeFactory getInstance() {
        // The factory is created on the first call only; later calls return the same factory with
        // the types already registered.
        if (instance == null) {
            instance = new ObjectTypeFactory();
        }
        return instance;
    }
}
