package app.shared.vip;

/**
 * Opens the VIP module's pages; the app supplies how (AppVipManager opens them as web pages).
 */
public abstract class VipManager {

    /** Opens the page at url under title. */
    public abstract void openPage(String title, String url);
}
