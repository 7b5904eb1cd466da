/*
 * Represents a numbered vertex of a polygon on the coordinate grid and provides static geometry
 * helpers over arrays of vertices. Both constructors register id, xCoord and yCoord with the
 * property framework under the keys ID, xCoord and yCoord. getPerimetr sorts the vertices by id
 * before walking the closed outline. getSquare uses the array order as given, so callers must pass
 * the vertices already in outline order.
 */
package ru.zalritia.geoscamera.objects;

import android.scl.sclBaseClasses.fields.CFloatField;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Класс описывает положение точки на сетки координат
 */
public class Dots extends ACPropertyObject {
    public Integer id;// id точки
    public Float xCoord;// координата X
    public Float yCoord;// координата Y

    /**
     * Конструктор
     */
    public Dots() {
        initialize();
        CIntField field1 = new CIntField();
        field1.setName("ID");
        field1.setAssociatedField(this, "id");
        addField(field1);
        CFloatField field2 = new CFloatField();
        field2.setName("xCoord");
        field2.setAssociatedField(this, "xCoord");
        addField(field2);
        CFloatField field3 = new CFloatField();
        field3.setName("yCoord");
        field3.setAssociatedField(this, "yCoord");
        addField(field3);
    }

    /**
     * Конструктор
     */
    public Dots(int id, float xCoord, float yCoord) {
        // The default constructor leaves all three members null. The geometry helpers and hashCode
        // unbox them, so they must be set before use.
        this.id = id;
        this.xCoord = xCoord;
        this.yCoord = yCoord;

        initialize();
        CIntField field1 = new CIntField();
        field1.setName("ID");
        field1.setAssociatedField(this, "id");
        addField(field1);
        CFloatField field2 = new CFloatField();
        field2.setName("xCoord");
        field2.setAssociatedField(this, "xCoord");
        addField(field2);
        CFloatField field3 = new CFloatField();
        field3.setName("yCoord");
        field3.setAssociatedField(this, "yCoord");
        addField(field3);
    }

    /**
     * Метод возвращает периметр обекта
     */
    public static double getPerimetr(Dots[] dotsArray) {
        double result = 0;
        if (dotsArray != null) {
            // Sorts a copy, so the caller's array keeps its order.
            ArrayList<Dots> dots = sortListById(dotsArray);
            Dots dot1;
            Dots dot2;
            for (int i = 0; i < dots.size(); i++) {
                dot1 = dots.get(i);
                // The last vertex pairs with the first to close the outline. For example, (0,0),
                // (3,0), (3,4) gives 3 + 4 + 5 = 12. A single vertex pairs with itself and adds 0,
                // and an empty array gives 0.
                if (i + 1 < dots.size()) {
                    dot2 = dots.get(i + 1);
                } else {
                    dot2 = dots.get(0);
                }
                result += Math.sqrt(Math.pow((dot2.xCoord - dot1.xCoord), 2) + Math.pow((dot2.yCoord - dot1.yCoord), 2));
            }
        }
        return result;
    }

    /**
     * Метод возвращает точку с заданным ID
     */
    public static Dots getPointByID(ArrayList<Dots> dotByItem, int id) {
        Dots selectedDot = null;
        for (int i = 0; i < dotByItem.size(); i++) {
            Dots dot = dotByItem.get(i);

            // The Integer id is unboxed for the comparison with an int, so a dot with a null id
            // throws. Returns the first match, or null if no dot matches.
            if (dot.id == id) {
                selectedDot = dot;
                break;
            }
        }
        return selectedDot;
    }

    /**
     * Метод возвращает площадь обекта методом "Шнурка гаусса"
     */
    public static double getSquare(Dots[] _dots) {
        // A null or empty array has area 0.
        if (_dots == null || _dots.length == 0) return 0;
        double res = 0;
        int cnt = _dots.length;
        for (int i = 0; i < cnt; i++) {
            int inext = i + 1;
            if (inext == cnt) inext = 0;
            // Sums (x_i + x_next)(y_i - y_next), which equals twice the signed area. For the
            // square (0,0), (1,0), (1,1), (0,1) the terms are 0, -2, 0 and 0, so the result is 0.5
            // × |-2| = 1. Taking the absolute value makes the result the same for clockwise and
            // counter-clockwise order.
            res += (_dots[i].xCoord + _dots[inext].xCoord) * (_dots[i].yCoord - _dots[inext].yCoord);
        }
        return 0.5d * Math.abs(res);
    }

    public static ArrayList<Dots> sortListById(ArrayList<Dots> dots) {
        // Sorts the given list in place with DotIdComparator and returns that same list, not a
        // copy.
        ArrayList<Dots> result = dots;
        if (dots == null) {
            result = null;
        } else {
            Collections.sort(dots, new DotIdComparator());
        }
        return result;
    }

    public static ArrayList<Dots> sortListById(Dots[] dots) {
        ArrayList<Dots> result = null;
        if (dots == null) {
            result = null;
        } else {
            // Arrays.asList is wrapped in a new ArrayList, so the sort reorders the copy and not
            // the array.
            result = new ArrayList<>(Arrays.<Dots>asList(dots));
            result = sortListById(result);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj)
            result = true;
        else if (obj == null)
            result = false;
        else if (getClass() != obj.getClass())
            result = false;
        else {
            Dots other = (Dots) obj;
            // Coordinates are compared by bit pattern, as Float.equals does, so NaN equals NaN and
            // 0.0 differs from -0.0.
            if (id == null ? other.id != null : !id.equals(other.id))
                result = false;
            else if (Float.floatToIntBits(xCoord) != Float.floatToIntBits(other.xCoord))
                result = false;
            else if (Float.floatToIntBits(yCoord) != Float.floatToIntBits(other.yCoord))
                result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines id and the bit patterns of the two coordinates with the usual multiply-by-31
        // scheme, which agrees with equals. All three members must be non-null, because each is
        // unboxed here.
        int hash = 31 + id;
        hash = hash * 31 + Float.floatToIntBits(xCoord);
        hash = hash * 31 + Float.floatToIntBits(yCoord);
        return hash;
    }
}
