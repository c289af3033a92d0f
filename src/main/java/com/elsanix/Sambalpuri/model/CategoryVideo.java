package com.elsanix.Sambalpuri.model;

import java.util.ArrayList;

/**
 * What getCategoryVideos returns: the categories, each with its first videos.
 */
public class CategoryVideo {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
