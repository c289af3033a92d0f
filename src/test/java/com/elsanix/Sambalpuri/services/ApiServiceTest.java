/*
 * Robolectric tests that run the real Retrofit ApiService against a local StubServer, which is
 * started before each test on the port named in R.string.base_url. Most tests run calls
 * synchronously through body. The launcher test instead lets MainActivity enqueue its calls and
 * pumps the main looper until the answers arrive, because the client posts its callbacks to the
 * main thread. ids turns a video list into space-separated ids, and the assertions compare those
 * strings.
 */
package com.elsanix.Sambalpuri.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.elsanix.Sambalpuri.R;
import com.elsanix.Sambalpuri.activity.MainActivity;
import com.elsanix.Sambalpuri.model.Category;
import com.elsanix.Sambalpuri.model.Favourite;
import com.elsanix.Sambalpuri.model.HomeFragmentModel;
import com.elsanix.Sambalpuri.model.Video;
import com.elsanix.Sambalpuri.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

import retrofit2.Call;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiService api = RetrofitClient.getApiService(context);
    private StubServer server;

    @Before
    public void startServer() throws IOException {
        // Taking the port from the same base_url that the client uses keeps the two in step.
        // Because a new server is built for each test, its users, favourites and history start
        // empty.
        server = new StubServer(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's server.
        server.stop();
    }

    private static <T> T body(Call<T> call) throws IOException {
        // execute runs on this thread. Retrofit gives a null body for an unsuccessful response,
        // such as the 404 the server sends for a script it does not know.
        return call.execute().body();
    }

    private static String ids(List<Video> videos) {
        StringBuilder ids = new StringBuilder();
        for (Video video : videos) {
            ids.append(video.getId()).append(' ');
        }
        // trim drops the trailing space, so an empty list gives the empty string, which later
        // tests compare against for no results.
        return ids.toString().trim();
    }

    @Test
    public void launcherSavesUserAndSettingsAndShowsHomeRows() throws InterruptedException {
        // Sets the device id that onCreate reads, because the user id request is keyed by it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        TextView titles = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.titles);
        String defaultKey = context.getString(R.string.apiKey);
        // The callbacks run only when the main looper is idled, so the loop sleeps and idles for
        // up to 500 rounds of 10 ms, about five seconds. It stops once titles appear and the saved
        // key differs from the resource default.
        for (int i = 0; i < 500 && (titles.length() == 0 || Util.getYoutubeApiKey(context).equals(defaultKey)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first device to ask a fresh server gets id 1, because the server numbers ids as its
        // count of known devices plus one.
        assertEquals("1", Util.getUserId(context));
        assertEquals("stub-youtube-key", Util.getYoutubeApiKey(context));
        // Only the start of the text is checked, which is the first two recommended titles.
        assertTrue(titles.getText().toString().startsWith("Dalkhai Dance\nGolden Melody\n"));
    }

    @Test
    public void userIdStaysWithItsDevice() throws IOException {
        // Asking again with the same device id must return the same user id, and a different
        // device must get a different one.
        String userId = body(api.getUserId("device-a"));
        assertEquals(userId, body(api.getUserId("device-a")));
        assertNotEquals(userId, body(api.getUserId("device-b")));
        assertTrue(api.updateUserName(userId, "Asha").execute().isSuccessful());
    }

    @Test
    public void settingsAreSavedAndAdFreeTurnsAdsOff() throws IOException {
        // The first save keeps the server's ads_visibility. After the user is made ad-free, the
        // server reports 0, and saving that turns shouldShowAds false.
        Util.saveSetting(context, body(api.getSettings("1", 1)));
        assertEquals("stub-youtube-key", Util.getYoutubeApiKey(context));
        assertTrue(Util.shouldShowAds(context));
        body(api.updateOnServerThatUserMadeAdFree("1"));
        Util.saveSetting(context, body(api.getSettings("1", 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void categoriesAndHomeRows() throws IOException {
        // The three category calls return different lists, so each is checked by a different
        // property: a size, a name and an id.
        assertEquals(4, body(api.getCategories()).size());
        assertEquals("Comedy", body(api.getCategories2()).get(0).getName());
        assertEquals(6, body(api.getCategories3()).get(0).getId());
        // Watching video 4 first makes it the only id in the continue-watching row.
        body(api.insertUserVideo("1", "4", "1"));
        HomeFragmentModel home = body(api.getHomeFragment("1", 0));
        // No row has more than four ids, since each row is a single page from offset 0.
        assertEquals("3 9 7 1", ids(home.getRecommendedVideos()));
        assertEquals("4", ids(home.getContinueWatchingVideos()));
        assertEquals("12 11 10 9", ids(home.getNewVideos()));
        assertEquals("5 9", ids(home.getEvergreensongs()));
        assertEquals("6 10", ids(home.getOldsongs()));
        // The second category from getCategoryVideos and its videos are compared as one string.
        Category dance = body(api.getCategoryVideos("1")).getCategories().get(1);
        assertEquals("Dance 1 3 11", dance.getName() + " " + ids(dance.getVideos()));
    }

    @Test
    public void listsArePagedAndFiltered() throws IOException {
        // For each paged list, page 0 must not be empty and offset 1 must give a different result,
        // which shows the offset is sent and applied. The server skips offset videos rather than
        // whole pages.
        for (IntFunction<Call<ArrayList<Video>>> list : Arrays.<IntFunction<Call<ArrayList<Video>>>>asList(
                offset -> api.getHomeVideos("1", offset, ""), offset -> api.getLatestVideos(offset, ""),
                offset -> api.getTrendingVideos(offset, ""), offset -> api.getHomeVideosByCategoryId(offset, 2, ""),
                offset -> api.getHomeVideosBySubCategoryId(offset, 2, ""), offset -> api.getHDVideos(offset),
                offset -> api.getNotificationVideos("1", offset, ""))) {
            String first = ids(body(list.apply(0)));
            assertFalse(first.isEmpty());
            assertNotEquals(first, ids(body(list.apply(1))));
        }
        // The filter keeps only titles containing the text, still in trending order.
        assertEquals("9 5", ids(body(api.getTrendingVideos(0, "MELODY"))));
        assertEquals("7", ids(body(api.getSearchVideos("1", "market", 0))));
        // A keyword that matches nothing gives an empty list, so ids returns "".
        assertEquals("", ids(body(api.getSearchVideos("1", "nothing like it", 0))));
    }

    @Test
    public void favouritesAreKeptPerUser() throws IOException {
        body(api.addFavouriteVideo("1", "app", "3"));
        body(api.addFavouriteVideo("1", "app", "5"));
        // Favourites come back in the order they were added.
        assertEquals("3 5", ids(body(api.getFavouriteVideos("1", "app"))));
        // Suggestions for video 3 in category 2 leave out video 3 itself. The favourite flag is
        // true for user 1 but false for user 2, because favourites are kept per user.
        Favourite suggested = body(api.getSuggestedVideos("1", "3", 2, "app"));
        assertTrue(suggested.isFavourite());
        assertEquals("1 11", ids(suggested.getVideos()));
        assertFalse(body(api.getSuggestedVideos("2", "3", 2, "app")).isFavourite());
        // setFavouriteVideo toggles the favourite. Video 3 was a favourite, so it is removed,
        // leaving {5}. Video 7 was not, so it is added, giving {5, 7}. Removing 5 then leaves "7".
        assertFalse(body(api.setFavouriteVideo("1", "3")).isFavourite());
        assertTrue(body(api.setFavouriteVideo("1", "7")).isFavourite());
        body(api.removeFavouriteVideo("1", "app", "5"));
        assertEquals("7", ids(body(api.getFavouriteVideos("1", "app"))));
        body(api.removeAllFavouriteVideos("1", "app"));
        assertEquals("", ids(body(api.getFavouriteVideos("1", "app"))));
    }

    @Test
    public void historyIsNewestFirst() throws IOException {
        body(api.insertUserVideo("1", "12", "1"));
        body(api.insertUserVideo("1", "2", "1"));
        // Re-inserting 12 moves it to the front instead of adding it twice, so the count stays 2
        // and the order becomes 12 then 2.
        assertEquals("2", body(api.insertUserVideo("1", "12", "1")));
        assertEquals("12 2", ids(body(api.getHistoryVideos("1", 0, "app"))));
        // The notification video is the newest video that is not in this user's history.
        assertEquals("11", body(api.getNotificationVideo("1")).getId());
        body(api.removeHistory("1", "app", "12"));
        assertEquals("2", ids(body(api.getHistoryVideos("1", 0, "app"))));
        body(api.removeAllHistory("1", "app"));
        assertEquals("", ids(body(api.getHistoryVideos("1", 0, "app"))));
    }

    @Test
    public void messagesAdsAndAboutUs() throws IOException {
        // Each call answers with the count of messages of its kind. Comments are counted per
        // video, so user 1's comment on video 4 is again 1.
        assertEquals("1", body(api.addComment("1", "Nice & clear", "3")));
        assertEquals("2", body(api.addComment("2", "Yes", "3")));
        assertEquals("1", body(api.addComment("1", "Good", "4")));
        assertEquals("1", body(api.saveReview("1", "Five stars")));
        assertEquals("1", body(api.updateVideoError("not playing", "3", "1")));
        // feedback's body is read as raw text through string().
        assertEquals("1", body(api.feedback("Asha", "123", "idea", "More songs")).string());
        // The ad id from getAds is sent back to both seen calls, and only a successful status is
        // checked.
        String adId = body(api.getAds("1", "app")).getId();
        assertTrue(api.updateAdsSeen("1", "app", adId).execute().isSuccessful());
        assertTrue(api.updateBackAdsSeen("1", "app", adId).execute().isSuccessful());
        assertTrue(body(api.aboutUs()).contains("Sambalpuri"));
    }
}
