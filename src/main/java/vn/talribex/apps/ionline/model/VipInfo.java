package vn.talribex.apps.ionline.model;

/**
 * The account's VIP state as AppConfig keeps it; only type 0 (or no info) may change the password.
 */
public class VipInfo {
    public int type;
}
