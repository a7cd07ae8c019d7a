package vn.talribex.apps.ionline.entity;

/**
 * A picture by its image address (path), and whether the user picked it.
 */
public class GalleryItem {
    public String path;
    public boolean selected;

    public GalleryItem(String path) {
        this.path = path;
    }
}
