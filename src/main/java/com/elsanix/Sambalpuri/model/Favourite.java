package com.elsanix.Sambalpuri.model;

import java.util.ArrayList;

/**
 * Whether the asked video is one of the user's favourites, and the suggested videos beside it.
 */
public class Favourite {

    private boolean favourite;

    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
