/*
 * Page-change listener for ImageViewTouchViewPager that forwards page selections to the pager's
 * pageListener and, when scrolling settles on a page other than lastPage, resets that page's zoom.
 * It finds the image by the tag "image#" plus the current index, zooms it to scale 1.0 with a
 * duration of 300, and stores the index in lastPage so the reset runs once per page change.
 */
package ru.zalritia.geoscamera.view;

import android.support.v4.view.ViewPager;
import android.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Change Listener, that prepares image to pager changing.
 */
class ImagePagerListener extends ViewPager.SimpleOnPageChangeListener {
    final ImageViewTouchViewPager pager;

    ImagePagerListener(ImageViewTouchViewPager pager) {
        super();
        this.pager = pager;
    }

    // page selected
    @Override
    public void onPageSelected(int position) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageSelected(position);
        }
    }

    // scroll state changed; 2 is the settling state
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 2) {
            if (pager.lastPage != pager.getCurrentItem()) {
                try {
                    ImageViewTouch touchView = (ImageViewTouch)
                            pager.findViewWithTag("image#" + pager.getCurrentItem());
                    // A missing tagged view skips the zoom but still records lastPage.
                    if (touchView != null) touchView.zoomTo(1.0f, 300);
                    pager.lastPage = pager.getCurrentItem();
                } catch (ClassCastException e) {
                    Log.e("ImageViewTouchViewPager",
                            "This view pager should have only ImageViewTouch as a children.", e);
                }
            }
        }
    }
}
