/*
 * Declares the app's Retrofit HTTP endpoints, each a GET on a server script relative to the
 * Retrofit base URL, with method arguments sent as query parameters. Most paths carry a fixed
 * dbname query naming the database, and Retrofit appends each @Query argument after it. Each
 * method returns a Call that runs only when the caller executes or enqueues it. Its body is turned
 * into the declared model, String or raw ResponseBody by the converters set on the Retrofit
 * instance that builds this interface.
 */
package com.elsanix.Sambalpuri.services;

import com.elsanix.Sambalpuri.model.Ad;
import com.elsanix.Sambalpuri.model.Category;
import com.elsanix.Sambalpuri.model.CategoryVideo;
import com.elsanix.Sambalpuri.model.Favourite;
import com.elsanix.Sambalpuri.model.HomeFragmentModel;
import com.elsanix.Sambalpuri.model.Setting;
import com.elsanix.Sambalpuri.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    // Database name passed to every server script
    String DB_NAME = "dbuser_sambalpurivideo";
    /**
     * The constant can be joined into the annotation because interface fields are implicitly
     * static final and this one is a compile-time constant; a ResponseBody result is raw, so the
     * caller reads and closes it itself.
     */
    @GET("addFavouriteVideo.php?dbname=" + DB_NAME)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoId);

    /**
     * A String result needs a converter that yields plain strings on the Retrofit instance; a null
     * argument makes Retrofit leave that parameter out of the URL.
     */
    @GET("addComment.php?dbname=" + DB_NAME)
    Call<String> addComment(@Query("userid") String userId, @Query("comment") String comment, @Query("videoid") String videoId);

    /**
     * The three ad calls use scripts without a dbname parameter and name the user parameter uid
     * rather than userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userId, @Query("package") String packageName);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userId, @Query("package") String packageName, @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userId, @Query("package") String packageName, @Query("adid") String adId);

    /**
     * Three category lists from separate scripts, none taking arguments beyond the fixed dbname.
     */
    @GET("getCategories.php?dbname=" + DB_NAME)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname=" + DB_NAME)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname=" + DB_NAME)
    Call<ArrayList<Category>> getCategories3();

    @GET("getSettings.php?dbname=" + DB_NAME)
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int count);

    /**
     * The offset goes to the script unchanged, as in the other paged list calls below.
     */
    @GET("getHistoryVideos2.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("package") String packageName);

    @GET("getFavouriteVideos2.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String packageName);

    /**
     * Method and script names differ here: this reads getHomeFragment5 and yields a CategoryVideo,
     * while getHomeFragment below reads getHomeFragment.php and yields a HomeFragmentModel.
     */
    @GET("getHomeFragment5.php?dbname=" + DB_NAME)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userId);

    /**
     * The filter is sent as given; a null filter is dropped from the query string.
     */
    @GET("getHomeVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);


    /**
     * The category and subcategory ids are ints, unlike the String user and video ids elsewhere,
     * so they are sent as decimal text, e.g. 12 becomes categoryid=12.
     */
    @GET("getHomeVideosByCategoryId.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subcategoryid, @Query("filter") String filter);

    /**
     * Retrofit percent-encodes the keyword, so spaces and non-Latin text reach the script intact.
     */
    @GET("getSearchVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getHomeFragment.php?dbname=" + DB_NAME)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userId, @Query("offset") int offset);

    @GET("removeFavouriteVideo.php?dbname=" + DB_NAME)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoid);

    @GET("removeHistoryVideo.php?dbname=" + DB_NAME)
    Call<ResponseBody> removeHistory(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoid);

    @GET("removeAllFavouriteVideos.php?dbname=" + DB_NAME)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userId, @Query("package") String packageName);

    @GET("removeAllHistoryVideos.php?dbname=" + DB_NAME)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userId, @Query("package") String packageName);

    @GET("updateVideoError.php?dbname=" + DB_NAME)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoid, @Query("userid") String userid);

    /**
     * Suggestions come back as a Favourite object, not a Video list.
     */
    @GET("getSuggestedVideos2.php?dbname=" + DB_NAME)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId, @Query("videoid") String videoId, @Query("categoryid") int categoryId, @Query("package") String packageName);

    /**
     * Sends the device id and reads the response body as a String.
     */
    @GET("getUserId.php?dbname=" + DB_NAME)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    @GET("updateUserName.php?dbname=" + DB_NAME)
    Call<ResponseBody> updateUserName(@Query("userid") String userId, @Query("name") String fbUserName);

    @GET("suggestion.php?dbname=")
    Call<ResponseBody> feedback(@Query("name") String name, @Query("mobile") String phoneNo, @Query("type") String type, @Query("message") String feedback);

    @GET("setFavouriteVideo.php?dbname=" + DB_NAME)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId, @Query("videoid") String videoId);

    @GET("saveReview.php?dbname=" + DB_NAME)
    Call<String> saveReview(@Query("userid") String userId, @Query("review") String review);

    @GET("getHDVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + DB_NAME)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    /**
     * Returns one Video, whereas getNotificationVideos below pages a list with offset and filter.
     */
    @GET("getNotificationVideo.php?dbname=" + DB_NAME)
    Call<Video> getNotificationVideo(@Query("userid") String userId);

    @GET("getNotificationVideos.php?dbname=" + DB_NAME)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("insertUserVideo.php?dbname=" + DB_NAME)
    Call<String> insertUserVideo(@Query("userid") String userId, @Query("videoid") String videoId, @Query("catid") String catId);

    @GET("aboutus.php?dbname=" + DB_NAME)
    Call<String> aboutUs();
}
