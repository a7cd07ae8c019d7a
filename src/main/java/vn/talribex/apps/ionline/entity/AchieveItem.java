package vn.talribex.apps.ionline.entity;

/**
 * The player's record in one game; the counts are kept as the server sends them.
 */
public class AchieveItem {
    public int gameId;
    public String wins;
    public String draws;
    public String losses;
    public String giveUps;
}
