/*
 * Fragment that shows the storage tabs in a ViewPager. onCreate loads the tab names from
 * storage_tabs_names, which StoragePagerAdapter uses for its count and titles. onCreateView builds
 * the pager inside the fragment's content frame and opens the tab chosen by setInitialTab.
 */
package ru.zalritia.geoscamera;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class StorageFragment extends Fragment {

    private GeosActivity activity;
    private ViewPager viewPager;
    private StoragePagerAdapter pagerAdapter;
    private int initialTab;

    String[] tabNames;

    /**
     * Public no-argument constructor, required for the system to re-create the fragment.
     */
    public StorageFragment() {
    }

    /**
     * Takes effect only if called before onCreateView; the value is not saved in the Bundle, so a
     * re-created fragment opens tab 0.
     */
    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a GeosActivity.
        this.activity = (GeosActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabNames = getResources().getStringArray(R.array.storage_tabs_names);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout contentView = (LinearLayout) inflater.inflate(
                R.layout.fragment_storage, null);
        FrameLayout contentFrame = (FrameLayout) contentView
                .findViewById(R.id.content_frame);

        viewPager = (ViewPager) inflater.inflate(R.layout.view_pager, null);
        pagerAdapter = new StoragePagerAdapter(this, getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialTab);

        contentFrame.addView(viewPager);

        return contentView;
    }
}
