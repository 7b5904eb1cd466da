/*
 * Feeds a grid with the files found in the icons directory and shows each file as an image through
 * Universal Image Loader. The file list is read once when the adapter is built. It is read again
 * only when reloadFiles is called, which also tells the grid to redraw. Cells are recycled by
 * keeping an IconViewHolder in each view's tag.
 */
package ru.zalritia.geoscamera.logo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.StorageDirs;

class LogoViewerAdapter extends BaseAdapter {

    final LogoViewerActivityNew activity;
    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * listFiles returns null when the directory is missing or cannot be listed, and getCount then
     * reports an empty grid.
     */
    File[] files = StorageDirs.getIconsDir().listFiles();

    public LogoViewerAdapter(LogoViewerActivityNew activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public File getFile(int i) {
        // There is no bounds check, so the index must be below getCount.
        return files[i];
    }

    public void reloadFiles() {
        files = StorageDirs.getIconsDir().listFiles();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object getItem(int i) {
        return getFile(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift when reloadFiles returns files in a
        // different set or order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IconViewHolder holder;
        if (view == null) {
            // The cell is inflated without a parent, so the inflater does not apply the root's
            // layout params from the item layout.
            view = inflater.inflate(R.layout.grid_item_icons, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo_image);
            holder = new IconViewHolder(this);
            holder.image = imageView;
            view.setTag(holder);
        } else {
            holder = (IconViewHolder) view.getTag();
        }
        final File file = getFile(i);
        String uri = null;
        if (file != null)
            uri = "file://" + file.getAbsolutePath();
        imageLoader.displayImage(uri, holder.image);
        return view;
    }
}
