package com.elsanix.Sambalpuri.model;

/**
 * The app settings that getSettings returns. Gson fills the fields from the server's JSON keys, and
 * Util.saveSetting stores them in the preferences.
 */
public class Setting {

    private String exit_image_link;

    private String exit_image_click_link;

    private String youtube_api_key;

    private String local_ad_click_link;

    private String local_ad_img_type;

    private String local_ad_img_link;

    private int local_ad_frequency;

    private int ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public int getAds_visibility() {
        return ads_visibility;
    }
}
