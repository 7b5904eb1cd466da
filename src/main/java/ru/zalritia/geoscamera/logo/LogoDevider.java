/*
 * Describes the divider line drawn between a logo's two text blocks: height, color, style, width,
 * offset and a visibility flag. The constructor sets defaults, registers five of these members as
 * named integer fields on the ACPropertyObject base, and finally replaces the color with the app's
 * grey. The getters unbox the stored Integers, which are all non-null after construction because
 * each one gets a value here.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class LogoDevider extends ACPropertyObject {

    private Integer mDeviderHeight;
    private Integer mDeviderColor;
    private Integer mDeviderStyle;
    private Integer mDeviderWidth;
    private Integer mDeviderOffset;
    /**
     * mIsVisible is not registered as a field below, so it is not exposed by name like the other
     * five members, and it starts false.
     */
    private Boolean mIsVisible;

    public LogoDevider () {
        // Defaults are assigned before initialize and the field registrations. The width of 280
        // equals the reference width LogoGraphView uses for scaling and measuring.
        mDeviderHeight = 0;
        mDeviderColor = 0;
        mDeviderStyle = 0;
        mDeviderWidth = 280;
        mDeviderOffset = 0;
        mIsVisible = false;
        super.initialize();

        CIntField iDeviderHeight = new CIntField();
        iDeviderHeight.setName("DeviderHeight");
        iDeviderHeight.setAssociatedField(this, "mDeviderHeight");
        addField(iDeviderHeight);

        CIntField iDeviderColor = new CIntField();
        iDeviderColor.setName("DeviderColor");
        iDeviderColor.setAssociatedField(this, "mDeviderColor");
        addField(iDeviderColor);

        CIntField iDeviderStyle = new CIntField();
        iDeviderStyle.setName("DeviderStyle");
        iDeviderStyle.setAssociatedField(this, "mDeviderStyle");
        addField(iDeviderStyle);

        CIntField iDeviderWidth = new CIntField();
        iDeviderWidth.setName("DeviderWidth");
        iDeviderWidth.setAssociatedField(this, "mDeviderWidth");
        addField(iDeviderWidth);

        CIntField iDeviderOffset = new CIntField();
        iDeviderOffset.setName("DeviderOffset");
        iDeviderOffset.setAssociatedField(this, "mDeviderOffset");
        addField(iDeviderOffset);

        // This overrides the 0 assigned above, so a new divider defaults to geos_grey. It needs
        // App.getAppContext() to be available whenever a LogoDevider is constructed.
        mDeviderColor = App.getAppContext().getResources().getColor(R.color.geos_grey);
    }

    public int getDeviderColor() {
        return mDeviderColor;
    }

    public int getDeviderHeight() {
        return mDeviderHeight;
    }

    public int getDeviderOffset() {
        return mDeviderOffset;
    }

    public int getDeviderStyle() {
        return mDeviderStyle;
    }

    public int getDeviderWidth() {
        return mDeviderWidth;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setDeviderColor(int deviderColor) {
        this.mDeviderColor = deviderColor;
    }

    public void setDeviderHeight(int deviderHeight) {
        this.mDeviderHeight = deviderHeight;
    }

    public void setDeviderOffset(int deviderOffset) {
        this.mDeviderOffset = deviderOffset;
    }

    public void setDeviderStyle(int deviderStyle) {
        this.mDeviderStyle = deviderStyle;
    }

    public void setDeviderWidth(int deviderWidth) {
        this.mDeviderWidth = deviderWidth;
    }

    public void setVisible(boolean visible) {
        this.mIsVisible = visible;
    }


}
