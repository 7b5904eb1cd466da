/*
 * Holds the image view of one icon grid cell so the adapter can reuse an inflated cell without
 * looking the view up again.
 */
package ru.zalritia.geoscamera.logo;

import android.widget.ImageView;

class IconViewHolder {

    final LogoViewerAdapter owner;
    ImageView image;

    IconViewHolder(LogoViewerAdapter owner) {
        this.owner = owner;
    }
}
