/*
 * Describes the page layout the user picks for a report (orientation, page size, comment layout
 * and photo grid) and maps that choice to a concrete form type and a photos-per-page count.
 * getFormType resolves the form from the four settings on each call. getFormName turns a form type
 * into its lowercase name. Only the four settings travel through a Parcel, stored as enum
 * ordinals, and the form type is recomputed after unparcelling.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportForm implements Parcelable {
	
	private ReportType orientation;	
	private PageSize pageSize;
	private CommentType layout;
	private PhotosPerPage formSize;
	private ReportFormType formType;

	/**
	 * These defaults resolve to FORM_1_A4_V_1X1 with one photo per page.
	 */
	public ReportForm() {
		setOrientation(ReportType.PORTRAIT);
		setPageSize(PageSize.A4);
		setLayout(CommentType.COMMON);
		setFormSize(PhotosPerPage.PORTRAIT_1x1);
	}
	
	public ReportForm(Parcel parcel) {
		// Each enum is rebuilt from its ordinal, so both sides must use the same enum order. An
		// ordinal out of range throws ArrayIndexOutOfBoundsException.
		orientation = ReportType.values()[parcel.readInt()];
		pageSize = PageSize.values()[parcel.readInt()];
		layout = CommentType.values()[parcel.readInt()];
		formSize = PhotosPerPage.values()[parcel.readInt()];		
	}

	/**
	 * Returns null for any type not listed in the switch, and a null formType throws on the
	 * switch.
	 */
	public static String getFormName(ReportFormType formType) {
		String name = null;

		switch (formType) {
		// 0
		case FORM_0_A4_V_1X1:
			name = new String("form_0_a4_v_1x1");
			break;
		// 1
		case FORM_1_A4_V_1X1:
			name = new String("form_1_a4_v_1x1");
			break;
		case FORM_1_A4_V_1X2:
			name = new String("form_1_a4_v_1x2");
			break;
		case FORM_1_A4_V_2X2:
			name = new String("form_1_a4_v_2x2");
			break;
		case FORM_1_A4_V_2X3:
			name = new String("form_1_a4_v_2x3");
			break;
		case FORM_2_A4_H_2X4:
			name = new String("form_2_a4_h_2x4");
			break;
		// 3			
		case FORM_3_A4_V_1X1:
			name = new String("form_3_a4_v_1x1");
			break;
		case FORM_3_A4_V_1X2:
			name = new String("form_3_a4_v_1x2");
			break;
		case FORM_3_A4_V_2X2:
			name = new String("form_3_a4_v_2x2");
			break;
		case FORM_3_A4_V_2X3:
			name = new String("form_3_a4_v_2x3");
			break;
		// 4
		case FORM_4_A4_H_2X4:
			name = new String("form_4_a4_h_2x4");
			break;
		// 5
		case FORM_5_A3_H_6X10:
			name = new String("form_5_a3_h_6x10");
			break;
		// 6
		case FORM_6_A3_H_3X5:
			name = new String("form_6_a3_h_3x5");
			break;
		// 7
		case FORM_7_A4_H_2X3:
			name = new String("form_7_a4_h_2x3");
			break;
		// 8
		case FORM_8_A4_H_2X4:
			name = new String("form_8_a4_h_2x4");
			break;
		default:
			break;
		}

		return name;
	}

	/**
	 * Picks a form by nesting first on orientation, then on layout or page size, then on the photo
	 * grid. Portrait ignores page size, and landscape ignores both page size and grid. Album uses
	 * size and grid, and A3 also accepts the 2x3 and 2x4 grids, mapping them to the A4 forms.
	 * Example: ALBUM, A3, ALBUM_2x3 gives FORM_7_A4_H_2X3, while PORTRAIT, COMMON, ALBUM_3x5
	 * matches no case and keeps the fallback.
	 */
	private ReportFormType resolveFormType(ReportType orientation,
			PageSize size, CommentType layout, PhotosPerPage geosType) {

		// Used when no form matches the combination
		ReportFormType formType = ReportFormType.FORM_1_A4_V_1X1;

		switch (orientation) {
		case PORTRAIT: {
			switch (layout) {
			case COMMON: {
				switch (geosType) {
				case PORTRAIT_1x1: {
					formType = ReportFormType.FORM_1_A4_V_1X1;
				}
					break;
				case PORTRAIT_1x2: {
					formType = ReportFormType.FORM_1_A4_V_1X2;
				}
					break;
				case PORTRAIT_2x2: {
					formType = ReportFormType.FORM_1_A4_V_2X2;
				}
					break;
				case PORTRAIT_2x3: {
					formType = ReportFormType.FORM_1_A4_V_2X3;
				}
					break;
				default:
					break;
				}
			}
				break;
			case SEPARATE: {
				switch (geosType) {
				case PORTRAIT_1x1: {
					formType = ReportFormType.FORM_3_A4_V_1X1;
				}
					break;
				case PORTRAIT_1x2: {
					formType = ReportFormType.FORM_3_A4_V_1X2;
				}
					break;
				case PORTRAIT_2x2: {
					formType = ReportFormType.FORM_3_A4_V_2X2;
				}
					break;
				case PORTRAIT_2x3: {
					formType = ReportFormType.FORM_3_A4_V_2X3;
				}
					break;
				default:
					break;
				}
			}
				break;
			default:
				break;
			}
		}
			break;
		case LANDSCAPE: {
			switch (layout) {
			case COMMON: {
				formType = ReportFormType.FORM_2_A4_H_2X4;				
			}
				break;
			case SEPARATE: {
				formType = ReportFormType.FORM_4_A4_H_2X4;				
			}
				break;
			default:
				break;
			}
		}
			break;
		case ALBUM: {
			switch (size) {
			case A4:
				switch (geosType) {
				case ALBUM_2x3:
					formType = ReportFormType.FORM_7_A4_H_2X3;
					break;
				case ALBUM_2x4:
					formType = ReportFormType.FORM_8_A4_H_2X4;
					break;
				default:
					break;
				}
				break;
			case A3:
				switch (geosType) {
				case ALBUM_3x5:
					formType = ReportFormType.FORM_6_A3_H_3X5;
					break;
				case ALBUM_6x10:
					formType = ReportFormType.FORM_5_A3_H_6X10;
					break;
				case ALBUM_2x3:
					formType = ReportFormType.FORM_7_A4_H_2X3;
					break;
				case ALBUM_2x4:
					formType = ReportFormType.FORM_8_A4_H_2X4;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
			break;
		}

		return formType;
	}

	public ReportType getOrientation() {
		return orientation;
	}

	public void setLayout(CommentType layout) {
		this.layout = layout;
	}

	public void setPageSize(PageSize pageSize) {
		this.pageSize = pageSize;
	}

	public void setFormSize(PhotosPerPage geosType) {
		this.formSize = geosType;
	}

	public void setOrientation(ReportType orientation) {
		this.orientation = orientation;
	}

	public PageSize getPageSize() {
		return this.pageSize;
	}

	public CommentType getLayout() {
		return this.layout;
	}

	/**
	 * Counts the cells in the grid, e.g. ALBUM_3x5 gives 15 and ALBUM_6x10 gives 60; any other
	 * value leaves -1. Report.countPages and createPages use the result as the page size.
	 */
	public int getPhotosPerPage() {
		int photoCount = -1;

		switch (formSize) {
		case PORTRAIT_1x1: {
			photoCount = 1;
		}
			break;
		case PORTRAIT_1x2: {
			photoCount = 2;
		}
			break;
		case PORTRAIT_2x2: {
			photoCount = 4;
		}
			break;			
		case PORTRAIT_2x3: {
			photoCount = 6;
		}
			break;
		case LANDSCAPE_2x4: {
			photoCount = 8;
		}
			break;
		case ALBUM_2x3: {
			photoCount = 6;
		}
			break;
		case ALBUM_2x4: {
			photoCount = 8;
		}
			break;
		case ALBUM_3x5: {
			photoCount = 15;
		}
			break;
		case ALBUM_6x10: {
			photoCount = 60;
		}
			break;
		default:
			break;
		}

		return photoCount;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}	

	public ReportFormType getFormType() {
		// Recomputed on every call so that it follows later setter changes, then stored in
		// formType, which writeToParcel leaves out.
		formType = resolveFormType(orientation, pageSize, layout, formSize);
		return formType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the ordinals in the order the Parcel constructor reads them. Any null setting
		// throws here.
		dest.writeInt(orientation.ordinal());
		dest.writeInt(pageSize.ordinal());
		dest.writeInt(layout.ordinal());
		dest.writeInt(formSize.ordinal());
	}

	public static final Parcelable.Creator<ReportForm> CREATOR = new ReportFormCreator();
}
