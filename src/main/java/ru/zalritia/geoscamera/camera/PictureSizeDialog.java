/*
 * Offers the camera's picture sizes as a single-choice list and passes the chosen Size to a
 * PictureSizeListener. setSizes copies the list and stores the current size. onCreateDialog finds
 * the current size in the copy to check its row, and labels each row with pixel count, dimensions
 * and a known aspect-ratio name. onClick returns the size at the tapped row.
 */
package ru.zalritia.geoscamera.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

/**
 * Диалог для выбора размера фотографии
 */
public class PictureSizeDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private static final boolean DEBUG = App.debugMode && false;

    private ArrayList<Size> sizes;

	private PictureSizeListener listener;

	/** Получаем число мегапиксел для заданного размерами изображения
	 * @param widthPx ширина изображения (px)
	 * @param heightPx высота изображения (px)
	 */
	private String formatPixelCount(int widthPx, int heightPx){
        if(DEBUG){Log.v("PictureSizeDialog", "getNumberOfPixels");}
        StringBuilder sb = new StringBuilder();
        int pixels = widthPx * heightPx;
        if(pixels < 1000) return sb.append(String.valueOf(pixels)).append("pixels").toString();
        pixels = pixels / 1000;
        if (pixels < 1000) return sb.append(String.valueOf(pixels)).append("KP").toString();
        pixels = pixels / 1000;
        if (pixels < 1000) return sb.append(String.valueOf(pixels)).append("MP").toString();
		return sb.append(String.valueOf(widthPx * heightPx)).append("pixels").toString();
	}

	private String[] getSizeLabels(List<Size> previewSizes){
        if(DEBUG){Log.v("PictureSizeDialog", "getSizesStringArray");}
        String[] strings = new String[previewSizes.size()];
		int index = 0;
		for (Size size : previewSizes) {
			strings[index] = formatPixelCount(size.width, size.height) + " " + size.width + " x " + size.height + " "
					+ getAspectRatioLabel(size.width, size.height);
			index++;
		}
		return strings;
    }

    private String getAspectRatioLabel(int width, int height){
		if(DEBUG){Log.v("PictureSizeDialog", "getAspectRatio");}
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		// Forcing '.' as the separator lets Double.parseDouble read the formatted text whatever
		// the device locale.
		decimalFormatSymbols.setDecimalSeparator('.');
		final DecimalFormat ff = new DecimalFormat("#.##", decimalFormatSymbols);
		ff.setMaximumFractionDigits(2);
		// The ratio is rounded to two decimals and then compared exactly. 4000/3000 = 1.333
		// becomes 1.33 and "4:3"; 1920/1080 = 1.777 becomes 1.78 and "16:9". Ratios not in the
		// list get an empty label.
		double ratio = Double.parseDouble(ff.format((double) width / (double) height));
		return (ratio == 1.33) ? new String("4:3")
				: ((ratio == 1.50) ? new String("3:2")
			: ((ratio == 1.56) ? new String("14:9")
				: ((ratio == 1.6) ? new String("16:10")
					: ((ratio == 1.78) ? new String("16:9") : "" )
					)));
	}

	private Size currentSize;

    private int selectedIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(DEBUG){Log.v("PictureSizeDialog", "onCreateDialog");}
        // Camera.Size equality compares width and height, so an equal size is found even if it is
        // a different object. With no match, indexOf gives -1 and no row is checked.
        selectedIndex = sizes.indexOf(currentSize);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Geos_Alert);
	    builder.setSingleChoiceItems(getSizeLabels(sizes), selectedIndex, this);
        return builder.create();
    }

    public void setSizes(List<Size> sizes, Size currentSize) {
	    // The copy means later changes to the caller's list do not shift the rows or the ids
	    // passed to onClick.
	    this.sizes = new ArrayList<Size>(sizes);
        this.currentSize = currentSize;
    }

	public void setListener(PictureSizeListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Size newsize = sizes.get(id);
		// This is a reference comparison. A size with the same width and height as currentSize,
		// but a different object, is still reported.
		if(listener != null && newsize != currentSize)listener.onPictureSizeSelected(newsize);
		dismiss();
	}

    /**
     * Retained across configuration changes, so the sizes from setSizes survive dialog recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(DEBUG){Log.v("PictureSizeDialog", "onCreate");}
        super.onCreate(savedInstanceState);
        
        // retain this fragment
        setRetainInstance(true);
        
    }

}
