/*
 * Runnable that calls the gallery's prepareUpdate and then update, in that order.
 */
package com.cyrador.tv.widget;

final class GalleryUpdateRunnable implements Runnable {

    GalleryUpdateRunnable(final VerticalGallery galleryArg) {
        gallery = galleryArg;
    }

    final VerticalGallery gallery;

    @Override
    public final void run() {
        gallery.prepareUpdate();
        gallery.update();
    }
}
