package com.elsanix.Sambalpuri.model;

/**
 * One video as the server's video lists return it.
 */
public class Video {

    private String id;

    private String title;

    private int category_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
