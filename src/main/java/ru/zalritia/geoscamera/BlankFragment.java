/*
 * Builds its whole view in code as a single TextView with fixed text, without inflating any layout
 * resource.
 */
package ru.zalritia.geoscamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

//-------------------------------------------------------------------------------------------------

/**
 * A simple placeholder fragment that shows a text label.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        TextView view = new TextView(getActivity());
        view.setText("Blank Fragment");
        return view;
    }
}
