package ru.zalritia.geoscamera.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A pager of zoomable photos: a page's zoom is reset once a swipe to it settles, and a zoomed photo
 * pans instead of turning the page.
 */
public class ImageViewTouchViewPager extends ViewPager {
    PageSelectedListener pageListener;
    int lastPage;
    private final ImagePagerListener imageListener = new ImagePagerListener(this);

    public ImageViewTouchViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(imageListener);
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(imageListener);
    }

    /**
     * The pager keeps one listener, so the caller's listener is chained after the zoom reset.
     */
    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                imageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                imageListener.onPageSelected(position);
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                imageListener.onPageScrollStateChanged(state);
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageViewTouch) {
            return ((ImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
