package vn.talribex.apps.ionline.entity;

/**
 * One news entry. badgeType: 0 none, 1 new, above 1 hot.
 */
public class NewsItem {
    public String title;
    public String time;
    public int badgeType;
}
