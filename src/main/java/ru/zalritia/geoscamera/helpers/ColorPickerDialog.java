/*
 * Shows a dialog in which the user picks a color on a ColorPicker and its transparency on an alpha
 * selector, then passes the merged ARGB value to a ColorSelectedCallback. configure has to run
 * before the dialog is created, because onCreateDialog seeds both widgets from the stored color.
 * While the user touches the picker, the picker's color is copied into the alpha selector. OK
 * combines the picker's RGB with the selector's alpha, and both buttons dismiss the dialog.
 */
package ru.zalritia.geoscamera.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chiralcode.colorpicker.ColorPicker;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.view.AlphaChangeListener;
import ru.zalritia.geoscamera.view.HsvAlphaSelectorView;

/**
 * Диалог для выбора цвета
 */
public class ColorPickerDialog extends DialogFragment
                               implements DialogInterface.OnClickListener, View.OnTouchListener, AlphaChangeListener {

    /**
     * Color picker
     */
    private ColorPicker colorPicker;
    /**
     * Текущий цвет
     */
    private int color;
    private TextView valueText;
    HsvAlphaSelectorView alphaSelector;
    private ColorSelectedCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        LinearLayout colorPickerView = (LinearLayout) inflater.inflate(R.layout.dialog_color_picker, null);
        colorPicker = (ColorPicker) colorPickerView.findViewById(R.id.color_picker);
        colorPicker.setColor(color);
        colorPicker.setOnTouchListener(this);
        valueText = (TextView) colorPickerView.findViewById(R.id.tv_current_value);
        // Shows transparency as the inverse of alpha, in percent, with integer division: alpha 255
        // gives 0, alpha 0 gives 100, and alpha 128 gives 127*100/255 = 49.
        int percent = (255 - Color.alpha(color)) * 100 / 255;
        valueText.setText(String.valueOf(percent));
        alphaSelector = (HsvAlphaSelectorView) colorPickerView.findViewById(R.id.alpha_selector);
        alphaSelector.setColor(color);
        // The selector gets the full color and, separately, its starting alpha, so an existing
        // transparency is kept.
        alphaSelector.setCurAlpha(Color.alpha(color));
        alphaSelector.setOnAlphaChangedListener(this);

        builder.setTitle(R.string.dialog_color_title);
        builder.setCustomView(colorPickerView);
        builder.setPositiveButton(android.R.string.ok, ColorPickerDialog.this);
        builder.setNegativeButton(android.R.string.cancel, ColorPickerDialog.this);

        return builder.create();
    }

    public void configure(int color, ColorSelectedCallback callback) {
        this.color = color;
        this.callback = callback;
    }
    /**
     * Изменение значения alpha-канала
     */
    @Override
    public void onAlphaChanged(HsvAlphaSelectorView alphaView, int alpha) {
        int percent = (255 - alpha) * 100 / 255;
        valueText.setText(String.valueOf(percent) + '%');
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                int selectedColor = colorPicker.getColor();
                int alpha = alphaSelector.getCurAlpha();
                // RGB comes from the picker and alpha from the selector, so picker color
                // 0xFF336699 with alpha 0x80 gives 0x80336699.
                int resultColor = Color.argb(alpha, Color.red(selectedColor),
                        Color.green(selectedColor), Color.blue(selectedColor));
                // With no callback configured the chosen color is dropped, but the dialog still
                // closes.
                if (callback != null) {
                    callback.onColorSelected(resultColor);
                }
                // после выбора цвета диалог закрывается, как и при отмене
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int selectedColor = colorPicker.getColor();
        alphaSelector.setColor(selectedColor);
        // Returning false leaves the touch unconsumed, so the picker still handles it itself.
        return false;
    }
}
