package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The texts of a report typed in the settings step, carried inside Report. The writers read them
 * under the names of the PDF labels: customer is the selection name, address the location, date
 * the comment, comment the description, object the author and organization the logo name.
 */
public class ReportSettings implements Parcelable {

	private String reportName;
	private String projectName;
	private String selectionName;
	private String author;
	private String location;
	private String comment;
	private String description;
	// Shared by setOrganization and setLogoName, so the default logo reaches the settings step
	// and the chosen one reaches the PDF.
	private String logoName;

	public ReportSettings() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public ReportSettings(Parcel p) {
		reportName = p.readString();
		projectName = p.readString();
		selectionName = p.readString();
		author = p.readString();
		location = p.readString();
		comment = p.readString();
		description = p.readString();
		logoName = p.readString();
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setSelectionName(String selectionName) {
		this.selectionName = selectionName;
	}

	public void setOrganization(String organization) {
		this.logoName = organization;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	/** The address found for the first photo fills the location. */
	public void showMessage(String address) {
		setLocation(address);
	}

	public String getReportName() {
		return reportName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getSelectionName() {
		return selectionName;
	}

	public String getAuthor() {
		return author;
	}

	public String getLocation() {
		return location;
	}

	public String getLogoName() {
		return logoName;
	}

	public String getCustomer() {
		return selectionName;
	}

	public String getObject() {
		return author;
	}

	public String getAddress() {
		return location;
	}

	public String getDate() {
		return comment;
	}

	public String getComment() {
		return description;
	}

	public String getOrganization() {
		return logoName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reportName);
		dest.writeString(projectName);
		dest.writeString(selectionName);
		dest.writeString(author);
		dest.writeString(location);
		dest.writeString(comment);
		dest.writeString(description);
		dest.writeString(logoName);
	}

	public static final Parcelable.Creator CREATOR = new ReportSettingsCreator();
}
