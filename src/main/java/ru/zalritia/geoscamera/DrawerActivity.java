/*
 * Base activity for screens with a left navigation drawer. onCreate inflates the drawer layout,
 * fills the drawer list from the geos_tabs_names array and routes clicks to subclasses through
 * selectItem. Subclasses place their own views in the content frame. Titles are kept in two fields
 * so DrawerToggle can show initialTitle while the drawer is open and currentTitle after it closes.
 */
package ru.zalritia.geoscamera;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public abstract class DrawerActivity extends FragmentActivity {
    private final String tag = "DrawerActivity";
    private final boolean debugEnabled = App.debugMode && false;

    public DrawerStateListener drawerListener;

    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    protected FrameLayout contentFrame;

    protected String[] drawerItems;
    protected int selectedPosition;

    public CharSequence initialTitle;
    protected CharSequence currentTitle;

    public void setDrawerListener(DrawerStateListener listener) {
        this.drawerListener = listener;
    }

    public abstract void selectItem(int position);

    /**
     * Valid only after onCreate, which assigns drawerLayout and drawerList.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        drawerItems = getResources().getStringArray(R.array.geos_tabs_names);
        initialTitle = getTitle();
        currentTitle = initialTitle;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        drawerList.setAdapter(new DrawerAdapter(this, this,
                R.layout.list_item_drawer, drawerItems));
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
    }

    /**
     * Adds to the frame without removing earlier children, so each call stacks another view.
     */
    public void setContent(View view) {
        contentFrame.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored first so DrawerToggle can restore it when the drawer closes.
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }
}
