/*
 * Edits one Dots vertex's coordinates in place. setVertex must be called before the dialog is
 * shown, and setListener is optional. The inflated row layout fills two text fields from the
 * vertex. On OK, the parsed values are written straight into that same Dots instance and passed to
 * the listener; input that does not parse leaves the vertex as it was.
 */
package ru.zalritia.geoscamera.objects;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class VertexEditDialog extends DialogFragment implements DialogInterface.OnClickListener
{
    private EditText xEdit;
    private EditText yEdit;

    private Dots vertex;

    private VertexListener listener;

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.list_item_vertex, null);
        xEdit = (EditText)layout.findViewById(R.id.ed_x);
        yEdit = (EditText)layout.findViewById(R.id.ed_y);

        // If setVertex was never called, onCreateDialog returns null instead of a dialog, after
        // the fields were already looked up.
        if (vertex == null)
            return null;

        xEdit.setText(String.valueOf(vertex.xCoord));
        yEdit.setText(String.valueOf(vertex.yCoord));

        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        // The title is the point label followed by the vertex id, e.g. "<title_point> 7".
        builder.setTitle(getResources().getString(R.string.title_point) + " " + vertex.id);
        builder.setCustomView(layout);
        builder.setPositiveButton(R.string.dialog_btn_ok, this);
        builder.setNegativeButton(R.string.dialog_btn_cancel, this);

        return builder.create();
    }

    public void setVertex(Dots vertex) {
        this.vertex = vertex;
    }

    public void setListener(VertexListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        switch(i)
        {
            case DialogInterface.BUTTON_POSITIVE:
                if (vertex != null)
                {
                    String xStr = xEdit.getText().toString();
                    String yStr = yEdit.getText().toString();

                    // Both fields must parse before either one is assigned, so x "1.5" with y
                    // "abc" changes neither coordinate.
                    float xCorrect, yCorrect;
                    try{
                        xCorrect = Float.parseFloat(xStr);
                        yCorrect = Float.parseFloat(yStr);
                    }catch (NumberFormatException e){
                        return;
                    }

                    // This changes the caller's own Dots object, and the listener receives that
                    // same instance.
                    vertex.xCoord = xCorrect;
                    vertex.yCoord = yCorrect;
                    if (listener != null)
                    {
                        listener.onVertexChanged(vertex);
                        dismiss();
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }
}
