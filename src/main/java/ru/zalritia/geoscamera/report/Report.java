/*
 * Assembles what is needed to build one photo report: the chosen form, the text settings, map
 * parameters and the photo paths split into pages. The form must be set before setPhotoPaths,
 * because the page size comes from form.getPhotosPerPage(). setPhotoPaths then counts pages with
 * countPages and fills them with createPages. Most text getters forward to the settings object and
 * the layout getters forward to the form, so each of those must be set before its getters are
 * called. The whole object round-trips through a Parcel, including the nested form, settings, tile
 * and pages.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.App;

public class Report implements Parcelable {

	private ReportForm form;
	private ReportSettings settings;
		
	private ArrayList<ReportPage> pages;
	private int pageCount;
	
	private String[] photoPaths;
	
	private MapTile mapTile;	
	
	private int photoCount;
		
	private int zoom;
	private int quality;
	
	private float mapScale;
	private float mapRotation;
	
	private File file;
	
	private final String tag = "Report";
	
	private final boolean debug = App.debugMode && false;
	
	public Report () {		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Each nested object is read with
	 * its own class's loader so the Parcel can rebuild it.
	 */
	public Report (Parcel p){
		file = new File(p.readString());
		
		form =
			 (ReportForm)p.readParcelable(ReportForm.class.getClassLoader());
		
		settings =
				(ReportSettings)p.readParcelable(ReportSettings.class.getClassLoader());
		
		mapTile = (MapTile)p.readParcelable(MapTile.class.getClassLoader());
		
		pages = p.readArrayList(ReportPage.class.getClassLoader());
		
		pageCount = p.readInt();
		photoCount = p.readInt();
				
		zoom = p.readInt();
		quality = p.readInt();
		
		mapScale = p.readFloat();
		mapRotation = p.readFloat();
		
		photoPaths = p.createStringArray();
	}
	
	public File getFile(){
		return this.file;
	}
	
	/**
	 * Returns null when photoNum is past the last path of that page, e.g. photoNum 2 on a page
	 * holding two photos. A pageNum outside the page list makes pages.get throw.
	 */
	public String getPhotoPath(int pageNum, int photoNum){
		ReportPage p = pages.get(pageNum);
		
		String[] temp = p.getFilePaths();
		
		String path = null;
		
		if(photoNum > temp.length - 1){
			return path;
		} else {
			path = temp[photoNum];
		}		
		
		return path;
	}
	
	public void setMapScale(float scale) {
		this.mapScale = scale;
	}
	
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	
	public void setFile(File file){
		this.file = file;
	}

	public void setMapTile(MapTile mapTile) {
		this.mapTile = mapTile;
	}

	public void setForm(ReportForm form) {
		this.form = form;
	}
	
	public void setSettings(ReportSettings settings) {
		this.settings = settings;
	}
	
	/**
	 * Slices paths into pageCount pages of pageSize each, with the last page taking the remainder.
	 * page.setMapType stores the page's photo count, and that count sizes its path array. Example
	 * with 5 paths and 2 per page: the pages get 2, 2 and 1 photos, the remaining count goes 3, 1,
	 * -1, and page 1 takes paths[2] and paths[3].
	 */
	private void createPages(String[] paths){
		int pageSize = form.getPhotosPerPage();
		
		int GeosPhotos = photoCount;
		int GeosPhotosOnPage;
		
		if(debug)Log.d(tag, "Pages = " + pageCount);
		if(debug)Log.d(tag, "GeosPhotos = " + photoCount);
		if(debug)Log.d(tag, "GeosPhotosOnPage = " + pageSize);
		
		for(int temp = 0; temp < pageCount; temp++){
			ReportPage page = new ReportPage();
			
			if( GeosPhotos > pageSize){
				GeosPhotosOnPage = pageSize;
			} else {
				GeosPhotosOnPage = GeosPhotos;
			}
			
			GeosPhotos = GeosPhotos - pageSize;
			
			page.setMapType(GeosPhotosOnPage);
			String[] files = 
					new String[page.getMapType()];
			
			for(int j=0;j<page.getMapType();j++){
				files[j] =
						paths[j + temp * pageSize];
			}
			page.setFilePaths(files);		
			pages.add(page);				
			
			if(debug)Log.d(tag, "Page " + temp + "; photos = " + page.getMapType() + "; remain = " + GeosPhotos);
		}		
	}
	
	/**
	 * Divides photos by photos per page and rounds up. For example, 5 photos at 2 per page give
	 * 5/2 = 2, plus 1 for the remainder, so 3 pages; 0 photos give 0 pages.
	 */
	private int countPages(int geosPhotos) {
		int temp = form.getPhotosPerPage();
		int PageCount = geosPhotos/temp;
		if(geosPhotos%temp > 0){
			PageCount = PageCount + 1;
		}			
		return PageCount;
	}	
	
	public void setPhotoPaths(String[] paths){
		
		if(form == null){
			throw new NullPointerException("Report Form is NULL. You must set Report Form first");
		}
		
		photoPaths = paths;
		photoCount = paths.length;
		pageCount = countPages(photoCount);
		
		// Replaces any earlier page list, so calling setPhotoPaths again rebuilds the pages from
		// scratch rather than appending to them.
		pages = new ArrayList<ReportPage>(pageCount);
		createPages(paths);
		
	}
	
	public int getPageCount(){
		return pageCount;
	}

	public void setMapRotation(float mapRotation) {
		this.mapRotation = mapRotation;
	}
	
	public void setQuality(int groupID) {
		this.quality = groupID;
	}

	public MapTile getMapTile() {
		return mapTile;
	}
	
	public ReportPage getPage(int pageNum){
		return pages.get(pageNum);
	}
	
	public ReportType getOrientation(){
		return form.getOrientation();
	}
	
	public MapTile[] getPageTiles(int pageNum) {
		return pages.get(pageNum).getTiles();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public ReportFormType getFormType(){
		return form.getFormType();
	}
	
	public ReportSettings getSettings(){
		return settings;
	}
	
	public String getReportName(){
		return settings.getReportName();
	}
	
	/**
	 * Derives the output file name from the report name held in settings, e.g. a report name r1
	 * gives r1.pdf.
	 */
	public String getFileName(){
		return getReportName() + ".pdf";
	}
	
	public String getAuthor(){
		return settings.getAuthor();
	}
	
	public String getCustomer(){
		return settings.getCustomer();
	}
	
	public String getObject(){
		return settings.getObject();
	}
	
	public String getAddress(){
		return settings.getAddress();
	}
	
	public String getDate(){
		return settings.getDate();
	}
	
	public String getComment(){
		return settings.getComment();
	}
	
	public String getOrganization(){
		return settings.getOrganization();
	}
	
	public String[] getPhotoPaths(){
		return this.photoPaths;
	}
	
	public int getPhotoCount(){
		return this.photoCount;
	}
	
	public int getPhotosPerPage(){
		return form.getPhotosPerPage();
	}
	
	public CommentType getPageLayout(){
		return form.getLayout();
	}
	
	public PageSize getPageSize(){
		return form.getPageSize();
	}
	
	public int getZoom() {
		return zoom;
	}
	
	public int getQuality(){
		return quality;
	}

	public float getMapScale() {
		return mapScale;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		
		// The file must be set before parcelling, since its absolute path is written first.
		dest.writeString(file.getAbsolutePath());
		
		dest.writeParcelable(form, flags);
		dest.writeParcelable(settings, flags);
		
		dest.writeParcelable(mapTile, flags);

		dest.writeList(pages);
		
		dest.writeInt(pageCount);
		dest.writeInt(photoCount);
		
		dest.writeInt(zoom);
		dest.writeInt(quality);
		
		dest.writeFloat(mapScale);
		dest.writeFloat(mapRotation);
		
		dest.writeStringArray(photoPaths);
	}

	public static final Creator<Report> CREATOR = new ReportCreator();

	public float getMapRotation() {
		return mapRotation;
	}	
	
}
