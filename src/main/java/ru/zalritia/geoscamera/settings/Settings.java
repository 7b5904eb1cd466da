/*
 * Holds the app-wide settings: PathToGeos, report author and logo path, flags for showing
 * geo-objects and help, HVA, VVA and grid step. The constructor registers each member with
 * ACPropertyObject as a named, typed field tied to the member through its name as a string.
 * SettingsStorage saves and loads the object through that library's JSON adapter. The getters
 * return primitives unboxed from the Boolean and Float members.
 */
package ru.zalritia.geoscamera.settings;

import android.scl.sclBaseClasses.fields.CBooleanField;
import android.scl.sclBaseClasses.fields.CFloatField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

public class Settings extends ACPropertyObject {
	private String mPathToGeos;
	private String mAuthorReport;
	private String mLogoReport;
	private Boolean mIsGeoobjectsShow;
	private Float mHVA; 
	private Float mVVA;
	private Float mStepGrid;
	private Boolean mIsHelpShow;
	
	public Settings(){
		// The inherited setup runs before any field is added.
		initialize();
		// строка пути
		CStringField strField = new CStringField();
		strField.setName("PathToGeos");
		// The member is named by a string, so renaming mPathToGeos, or any other member below,
		// means updating its string too.
		strField.setAssociatedField(this, "mPathToGeos");
		this.addField(strField);
		// строка автора отчета
		strField = new CStringField();
		strField.setName("AuthorReport");
		strField.setAssociatedField(this, "mAuthorReport");
		this.addField(strField);
		// строка пути до логотипа в отчете
		strField = new CStringField();
		strField.setName("LogoReport");
		strField.setAssociatedField(this, "mLogoReport");
		this.addField(strField);
		// поле для признака отображения геообъектов
		CBooleanField boolField = new CBooleanField(); 
		boolField.setName("IsGeoobjectsShow");
		boolField.setAssociatedField(this, "mIsGeoobjectsShow");
		this.addField(boolField);
		// HVA and VVA are registered as float fields, like StepGrid.
		CFloatField floatField = new CFloatField();
		floatField.setName("HVA");
		floatField.setAssociatedField(this, "mHVA");
		this.addField(floatField);
		floatField = new CFloatField();
		floatField.setName("VVA");
		floatField.setAssociatedField(this, "mVVA");
		this.addField(floatField);
		// поле для шага сетки
		floatField = new CFloatField();
		floatField.setName("StepGrid");
		floatField.setAssociatedField(this, "mStepGrid");
		this.addField(floatField);
		// поле для признака отображения справочной информации
		boolField = new CBooleanField(); 
		boolField.setName("IsHelpShow");
		boolField.setAssociatedField(this, "mIsHelpShow");
		this.addField(boolField);
	
	}
	
	public String getAuthorReport() {
		return mAuthorReport;
	}
	
	public float getHVA() {
		return mHVA;
	}
	
	public boolean getIsGeoobjectsShow() {
		return mIsGeoobjectsShow;
	}
	
	public boolean getIsHelpShow() {
		return mIsHelpShow;
	}
	
	public String getLogoReport() {
		return mLogoReport;
	}
	
	public String getPathToGeos() {
		return mPathToGeos;
	}
	
	public float getStepGrid() {
		return mStepGrid;
	}
	
	public float getVVA() {
		return mVVA;
	}
	
	public void setAuthorReport(String authorReport) {
		mAuthorReport = authorReport;
	}
	
	public void setHVA(float hva) {
		mHVA = hva;
	}
	
	public void setIsGeoobjectsShow(boolean isGeoobjectsShow) {
		mIsGeoobjectsShow = isGeoobjectsShow;
	}
	
	public void setIsHelpShow(boolean isHelpShow) {
		mIsHelpShow = isHelpShow;
	}
	
	public void setLogoReport(String logoReport) {
		mLogoReport = logoReport;
	}
	
	public void setPathToGeos(String pathToGeos) {
		mPathToGeos = pathToGeos;
	}
	
	public void setStepGrid(float stepGrid) {
		mStepGrid = stepGrid;
	}
	
	public void setVVA(float vva) {
		mVVA = vva;
	}
}
