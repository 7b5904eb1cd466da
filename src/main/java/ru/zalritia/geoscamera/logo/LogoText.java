/*
 * Describes one line of logo text: the string, its size, color, vertical offset, bold and italic
 * flags, and a visibility flag. The constructor sets defaults and registers every member except
 * the visibility flag as a named field on the ACPropertyObject base. Last, it replaces the color
 * with the app's grey.
 */
package ru.zalritia.geoscamera.logo;

import android.scl.sclBaseClasses.fields.CBooleanField;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class LogoText extends ACPropertyObject {
    
    /**
     * mText has no default and stays null until it is set, so getText can return null. The other
     * members all get values in the constructor, which keeps their unboxing getters from throwing.
     */
    private String mText;
    private Integer mTextSize;
    private Integer mTextColor;
    private Integer mTextOffset;
    private Boolean mBoldStyle;
    private Boolean mItalicStyle;
    private Boolean mIsVisible;
    
    public LogoText () {
        // A size of 12 equals the per-line text height that LogoGraphView assumes when computing
        // its scale.
        mTextSize = 12;
        mTextColor = 0;
        mTextOffset = 0;
        mBoldStyle = false;
        mItalicStyle = false;
        mIsVisible = false;
        super.initialize();

        CStringField iText = new CStringField();
        iText.setName("Text");
        // The string passed here must name the Java member exactly, so renaming the member
        // requires the same change here.
        iText.setAssociatedField(this, "mText");
        addField(iText);
        

        CIntField iTextSize = new CIntField();
        iTextSize.setName("TextSize");
        iTextSize.setAssociatedField(this, "mTextSize");
        addField(iTextSize);

        CIntField iTextColor = new CIntField();
        iTextColor.setName("TextColor");
        iTextColor.setAssociatedField(this, "mTextColor");
        addField(iTextColor);

        CIntField iTextOffset = new CIntField();
        iTextOffset.setName("TextOffset");
        iTextOffset.setAssociatedField(this, "mTextOffset");
        addField(iTextOffset);

        CBooleanField iBoldStyle = new CBooleanField();
        iBoldStyle.setName("BoldStyle");
        iBoldStyle.setAssociatedField(this, "mBoldStyle");
        addField(iBoldStyle);

        CBooleanField iItalicStyle = new CBooleanField();
        iItalicStyle.setName("ItalicStyle");
        iItalicStyle.setAssociatedField(this, "mItalicStyle");
        addField(iItalicStyle);

        // This overrides the 0 assigned above and gives new text the geos_grey color, so
        // construction depends on App.getAppContext() returning a usable context.
        mTextColor = App.getAppContext().getResources().getColor(R.color.geos_grey);
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextOffset() {
        return mTextOffset;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public boolean isBoldStyle() {
        return mBoldStyle;
    }

    public boolean isItalicStyle() {
        return mItalicStyle;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setBoldStyle(boolean boldStyle) {
        mBoldStyle = boldStyle;
    }

    public void setItalicStyle(boolean italicStyle) {
        mItalicStyle = italicStyle;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextOffset(int textOffset) {
        mTextOffset = textOffset;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }
}
