package vn.talribex.apps.ionline.notification;

/**
 * One row of the notification centre. type: 0 warning, 1 mail, 2 friend request, 3 gift,
 * 4 transfer, 5 level up, 6 event, 7 ads.
 */
public class NotifyItem {
    public String title;
    public String desc;
    public String date;
    public String avatarKey;
    public int type;
    /** How many notifications this row stands for. */
    public int count;
}
