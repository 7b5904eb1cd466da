/*
 * Holds colours, line styles and line widths for targets, the coordinate system and the grid, and
 * exposes them to the property framework for storage. The constructor registers each member with
 * ACPropertyObject under a key name and binds it to the member by the member's name as a string,
 * so a member and its string must be renamed together. Colours are kept as hex strings made by
 * Integer.toHexString. createBaseValue only builds the default values, while initBaseValue builds
 * them and also writes them to Color.json in the parameters directory.
 */
package ru.zalritia.geoscamera.objects;

import android.content.Context;
import android.graphics.Color;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import java.io.File;

import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Класс описывает настройки цвета целей, системы координат и сетки
 *
 */
public class ColorSettings extends ACPropertyObject {
    /**
     * Equals the width that createBaseValue gives target and coordinate lines, although that
     * method writes the literal 3 instead of using this constant.
     */
    public static final int WIDTH_DEFAULT = 3;// дефолтное значение для толщины линии
    public static final int LINE_STILE_SOLID = 0;// стиль сплошной линии
    public static final int LINE_STILE_DASH = 1;// стиль штриховой линии

    /**
     * Name of the file under StorageDirs.getParamDir() that initBaseValue writes to.
     */
    public static final String COLOR_FILE_NAME = "Color.json";
    private String mTargetColorLight;//светлый цвет
    private String mTargetColorDark;//темный цвет
    /**
     * The style members are boxed and stay null until set, but their getters unbox them to int, so
     * a style must be set before it is read.
     */
    private Integer mTargetLineStyle;//стиль контура цели 0 - сплошная линия; 1 - штриховая линия
    private Integer mTargetLineWigth;//ширина линии контура цели

    private String mSystemCoordColorLight;//светлый цвет
    private String mSystemCoordColorDark;//темный цвет
    private Integer mSystemCoordLineStyle;//стиль линий системы координат 0 - сплошная линия; 1 - штриховая линия
    private Integer mSystemCoordLineWigth;//ширина линий системы координат

    private String mGridColor;//цвет сетки
    private Integer mGridWigth;//ширина линий сетки

    /**
     * Конструктор
     */
    public ColorSettings() {
        super.initialize();

        CStringField field = new CStringField();
        // These key strings, including the spelling Wigth, are the names used in stored data.
        // Changing a key means files saved earlier no longer match it.
        field.setName("TargetColorLight");
        field.setAssociatedField(this, "mTargetColorLight");
        addField(field);
        CStringField field1 = new CStringField();
        field1.setName("TargetColorDark");
        field1.setAssociatedField(this, "mTargetColorDark");
        addField(field1);
        CIntField field2 = new CIntField();
        field2.setName("TargetLineStyle");
        field2.setAssociatedField(this, "mTargetLineStyle");
        addField(field2);
        CIntField field3 = new CIntField();
        field3.setName("TargetLineWigth");
        field3.setAssociatedField(this, "mTargetLineWigth");
        addField(field3);

        CStringField field4 = new CStringField();
        field4.setName("SystemCoordColorLight");
        field4.setAssociatedField(this, "mSystemCoordColorLight");
        addField(field4);
        CStringField field5 = new CStringField();
        field5.setName("SystemCoordColorDark");
        field5.setAssociatedField(this, "mSystemCoordColorDark");
        addField(field5);
        CIntField field6 = new CIntField();
        field6.setName("SystemCoordLineStyle");
        field6.setAssociatedField(this, "mSystemCoordLineStyle");
        addField(field6);
        CIntField field7 = new CIntField();
        field7.setName("SystemCoordLineWigth");
        field7.setAssociatedField(this, "mSystemCoordLineWigth");
        addField(field7);

        CStringField field8 = new CStringField();
        field8.setName("GridColor");
        field8.setAssociatedField(this, "mGridColor");
        addField(field8);
        CIntField field9 = new CIntField();
        field9.setName("GridWigth");
        field9.setAssociatedField(this, "mGridWigth");
        addField(field9);
    }

        /**
         * Метод возвращает настройки цветов по умолчанию и сохраняет их в файл
         */
        public static ColorSettings initBaseValue(Context context) {
            // Each call writes the defaults to Color.json and returns the same object it saved.
            ColorSettings colorSettings = createBaseValue();
            //сохраняем настройки в локальные параметры программы
            ColorSettingsLoader.saveColorSettings(new File(StorageDirs.getParamDir(), COLOR_FILE_NAME), colorSettings);
            return colorSettings;
        }

        /**
         * The default colour settings, not written to the file: the renderers fall back to these
         * while drawing, so drawing never rewrites the stored settings.
         */
        public static ColorSettings createBaseValue() {
            ColorSettings colorSettings = new ColorSettings();
            // Integer.toHexString prints a packed ARGB int with the alpha first. For example,
            // opaque red gives "ffff0000". Leading zeros are dropped, so only colours with an
            // alpha of at least 0x10 keep all eight digits, and every default here is opaque.
            colorSettings.setTargetColorDark(Integer.toHexString(Color.RED));
            colorSettings.setTargetColorLight(Integer.toHexString(Color.YELLOW));
            // A style of 0 means LINE_STILE_SOLID.
            colorSettings.setTargetLineStyle(0);
            colorSettings.setTargetLineWigth(3);

            colorSettings.setSystemCoordColorDark(Integer.toHexString(Color.BLACK));
            colorSettings.setSystemCoordColorLight(Integer.toHexString(Color.WHITE));
            colorSettings.setSystemCoordLineStyle(0);
            colorSettings.setSystemCoordLineWigth(3);

            colorSettings.setGridColor(Integer.toHexString(Color.GRAY));
            // The grid width is 1, against 3 for target lines and coordinate lines.
            colorSettings.setGridWigth(1);
            return colorSettings;
    }

    public String getGridColor() {
        return mGridColor;
    }

    public Integer getGridWigth() {
        return mGridWigth;
    }

    public String getSystemCoordColorDark() {
        return mSystemCoordColorDark;
    }

    public String getSystemCoordColorLight() {
        return mSystemCoordColorLight;
    }

    /**
     * Unboxes the Integer member, so it throws NullPointerException if the style was never set.
     * The width getters return Integer and can return null.
     */
    public int getSystemCoordLineStyle() {
        return mSystemCoordLineStyle;
    }

    public Integer getSystemCoordLineWigth() {
        return mSystemCoordLineWigth;
    }

    public String getTargetColorDark() {
        return mTargetColorDark;
    }

    public String getTargetColorLight() {
        return mTargetColorLight;
    }

    public int getTargetLineStyle() {
        return mTargetLineStyle;
    }

    public Integer getTargetLineWigth() {
        return mTargetLineWigth;
    }

    public void setGridColor(String mGridColor) {
        this.mGridColor = mGridColor;
    }

    /**
     * The setters take an int and box it, so a member can't be reset to null through them.
     */
    public void setGridWigth(int mGridWigth) {
        this.mGridWigth = mGridWigth;
    }

    public void setSystemCoordColorDark(String mSystemCoordColorDark) {
        this.mSystemCoordColorDark = mSystemCoordColorDark;
    }

    public void setSystemCoordColorLight(String mSystemCoordColorLight) {
        this.mSystemCoordColorLight = mSystemCoordColorLight;
    }

    public void setSystemCoordLineStyle(int mSystemCoordLineStyle) {
        this.mSystemCoordLineStyle = mSystemCoordLineStyle;
    }

    public void setSystemCoordLineWigth(int mSystemCoordLineWigth) {
        this.mSystemCoordLineWigth = mSystemCoordLineWigth;
    }

    public void setTargetColorDark(String mTargetColorDark) {
        this.mTargetColorDark = mTargetColorDark;
    }

    public void setTargetColorLight(String mTargetColorLight) {
        this.mTargetColorLight = mTargetColorLight;
    }

    public void setTargetLineStyle(int mTargetLineStyle) {
        this.mTargetLineStyle = mTargetLineStyle;
    }

    public void setTargetLineWigth(int mTargetLineWigth) {
        this.mTargetLineWigth = mTargetLineWigth;
    }
}
