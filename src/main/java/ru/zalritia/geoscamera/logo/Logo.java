/*
 * Holds a logo's icon file name, its top and bottom text blocks and the divider between them.
 * These members are bound to named property fields so the ACPropertyObject base can read and write
 * them by name. The icon visibility flag has no registered field and starts false.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclBaseClasses.fields.CObjectField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import org.apache.a.a.c;

public class Logo extends ACPropertyObject {

    private String mIconFileName;
    private LogoText mTopText;
    private LogoText mBottomText;
    private LogoDevider mDevider;
    private Boolean mIsIconVisible = false;

    public Logo() {
        super.initialize();

        // Each field pairs an external name with the Java member name given as a string, so
        // renaming a member requires changing the matching string here too.
        CStringField stringIconFile = new CStringField();
        stringIconFile.setName("IconFile");
        stringIconFile.setAssociatedField(this, "mIconFileName");
        addField(stringIconFile);

        CObjectField objectTopText = new CObjectField();
        objectTopText.setName("TopText");
        objectTopText.setAssociatedField(this, "mTopText");
        addField(objectTopText);

        CObjectField objectDevider = new CObjectField();
        objectDevider.setName("Devider");
        objectDevider.setAssociatedField(this, "mDevider");
        addField(objectDevider);

        CObjectField objectBottomText = new CObjectField();
        objectBottomText.setName("BottomText");
        objectBottomText.setAssociatedField(this, "mBottomText");
        addField(objectBottomText);
    }

    public LogoText getBottomText() {
        return mBottomText;
    }

    public LogoDevider getDevider() {
        return mDevider;
    }

    public String getIconFileName() {
        return mIconFileName;
    }

    public String getIconName() {
        // A null file name returns null at once, so c.d is never called with null; the stored name
        // itself is never modified.
        if (mIconFileName == null) {
            return null;
        } else {
            return c.d(mIconFileName);
        }
    }

    public LogoText getTopText() {
        return mTopText;
    }

    public boolean isIconVisible() {
        return mIsIconVisible;
    }

    public void setBottomText(LogoText bottomText) {
        this.mBottomText = bottomText;
    }

    public void setDevider(LogoDevider devider) {
        this.mDevider = devider;
    }

    public void setIconFileName(String iconFileName) {
        this.mIconFileName = iconFileName;
    }

    public void setIconVisible(boolean iconVisible) {
        mIsIconVisible = iconVisible;
    }

    public void setTopText(LogoText topText) {
        this.mTopText = topText;
    }
}
