/*
 * Holds one selection: name, description, time range, a latitude/longitude box and photo names.
 * The constructor registers each value with the ACPropertyObject base as a named field so the scl
 * storage layer can read and write it. Each registration pairs a stored key, such as
 * "TopLatitude", with the private Java field it fills, given as a string. Renaming a Java field
 * therefore needs the matching string changed too.
 */
package ru.zalritia.geoscamera.selections;

import android.scl.sclBaseClasses.fields.CDoubleField;
import android.scl.sclBaseClasses.fields.CLongField;
import android.scl.sclBaseClasses.fields.CStringArrayField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

/** Physical representation of selection to be put in files. */
public class Selection extends ACPropertyObject {

  private String mSelectionName;
  private String mSelectionDesc;
  /**
   * Boxed types let each value stay null until it is set or loaded.
   */
  private Long mTimeFirst;
  private Long mTimeLast;
  private Double mTopLat;
  private Double mBottomLat;
  private Double mLeftLong;
  private Double mRightLong;
  /**
   * Holds the array passed to setPhotosNames as is; the getter returns that same array, so callers
   * share it.
   */
  private String[] mPhotosNames;

  /** Creates fields that are stored to JSON object */
  public Selection() {
    // Runs the base initialization before any field is registered through addField.
    super.initialize();
    // SELECTION META DATA
    CStringField fSelectionName = new CStringField();
    // The name passed to setName is the stored key, and the second argument of setAssociatedField
    // must exactly match a declared field name.
    fSelectionName.setName("SelectionName");
    fSelectionName.setAssociatedField(this, "mSelectionName");
    this.addField(fSelectionName);

    CStringField fSelectionDesc = new CStringField();
    // The stored key here is "Description", not the field's own wording.
    fSelectionDesc.setName("Description");
    fSelectionDesc.setAssociatedField(this, "mSelectionDesc");
    this.addField(fSelectionDesc);

    // SELECTION SERIALIZABLE STATE
    CLongField fTimeFirst = new CLongField();
    fTimeFirst.setName("TimeFirst");
    fTimeFirst.setAssociatedField(this, "mTimeFirst");
    this.addField(fTimeFirst);

    CLongField fTimeLast = new CLongField();
    fTimeLast.setName("TimeLast");
    fTimeLast.setAssociatedField(this, "mTimeLast");
    this.addField(fTimeLast);

    // The four coordinate fields describe a box: top and bottom latitudes, left and right
    // longitudes.
    CDoubleField fTopLat = new CDoubleField();
    fTopLat.setName("TopLatitude");
    fTopLat.setAssociatedField(this, "mTopLat");
    this.addField(fTopLat);

    CDoubleField fBottomLat = new CDoubleField();
    fBottomLat.setName("BottomLatitude");
    fBottomLat.setAssociatedField(this, "mBottomLat");
    this.addField(fBottomLat);

    CDoubleField fLeftLongitude = new CDoubleField();
    fLeftLongitude.setName("LeftLongitude");
    fLeftLongitude.setAssociatedField(this, "mLeftLong");
    this.addField(fLeftLongitude);

    CDoubleField fRightLongitude = new CDoubleField();
    fRightLongitude.setName("RightLongitude");
    fRightLongitude.setAssociatedField(this, "mRightLong");
    this.addField(fRightLongitude);

    CStringArrayField fPhotosNames = new CStringArrayField();
    // Photo names are stored as a string array under the key "PhotosList".
    fPhotosNames.setName("PhotosList");
    fPhotosNames.setAssociatedField(this, "mPhotosNames");
    this.addField(fPhotosNames);
  }

  public Double getBottomLat() {
    return mBottomLat;
  }

  public Double getLeftLong() {
    return mLeftLong;
  }

  public String[] getPhotosNames() {
    return mPhotosNames;
  }

  public Double getRightLong() {
    return mRightLong;
  }

  public String getSelectionDesc() {
    return mSelectionDesc;
  }

  public String getSelectionName() {
    return mSelectionName;
  }

  public Long getTimeFirst() {
    return mTimeFirst;
  }

  public Long getTimeLast() {
    return mTimeLast;
  }

  public Double getTopLat() {
    return mTopLat;
  }

  public void setBottomLat(Double mBottomLat) {
    this.mBottomLat = mBottomLat;
  }

  public void setLeftLong(Double mLeftLong) {
    this.mLeftLong = mLeftLong;
  }

  /**
   * Keeps the given array reference without copying it.
   */
  public void setPhotosNames(String[] mPhotosNames) {
    this.mPhotosNames = mPhotosNames;
  }

  public void setRightLong(Double mRightLong) {
    this.mRightLong = mRightLong;
  }

  public void setSelectionDesc(String mSelectionDesc) {
    this.mSelectionDesc = mSelectionDesc;
  }

  public void setSelectionName(String mSelectionName) {
    this.mSelectionName = mSelectionName;
  }

  public void setTimeFirst(Long mTimeFirst) {
    this.mTimeFirst = mTimeFirst;
  }

  public void setTimeLast(Long mTimeLast) {
    this.mTimeLast = mTimeLast;
  }

  public void setTopLat(Double mTopLat) {
    this.mTopLat = mTopLat;
  }

}
