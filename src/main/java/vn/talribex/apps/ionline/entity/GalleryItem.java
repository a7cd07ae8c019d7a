package vn.talribex.apps.ionline.entity;

/**
 * A media file on the device, by its file path, and whether the user picked it.
 */
public class GalleryItem {
    public String path;
    public boolean selected;

    public GalleryItem(String path) {
        this.path = path;
    }
}
