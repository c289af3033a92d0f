package com.elsanix.Sambalpuri.model;

/**
 * The ad that getAds returns. id goes back to the server with updateAdsSeen.
 */
public class Ad {

    private String id;

    private String image_link;

    private String click_link;

    public String getId() {
        return id;
    }
}
