/*
 * Makes sure the device has a user id before anything else, then fetches settings and the first
 * home page and shows every home video title. onCreate asks the server for an id, keyed by the
 * device's ANDROID_ID, only when none is stored yet. load runs only once an id is known. Both
 * Retrofit answers pass through answer, which hands on a successful non-null body or else shows a
 * toast.
 */
package com.elsanix.Sambalpuri.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.elsanix.Sambalpuri.R;
import com.elsanix.Sambalpuri.model.HomeFragmentModel;
import com.elsanix.Sambalpuri.model.Video;
import com.elsanix.Sambalpuri.services.ApiService;
import com.elsanix.Sambalpuri.services.RetrofitClient;
import com.elsanix.Sambalpuri.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Gets a user id for this device once, saves the server's settings (which also
 * counts this open), and lists the titles of the home rows.
 */
public class MainActivity extends AppCompatActivity {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        apiService = RetrofitClient.getApiService(this);
        String userId = Util.getUserId(this);
        // An empty stored id means this device has not been given one yet; once saved, that id is
        // used directly on later launches.
        if (userId.isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // load has to wait for the id, so it runs inside the callback after the id is saved. A
            // failed call only shows the toast, and nothing else loads.
            apiService.getUserId(deviceId).enqueue(answer(newUserId -> {
                Util.saveUserId(this, newUserId);
                load(newUserId);
            }));
        } else {
            load(userId);
        }
    }

    private void load(String userId) {
        // The two calls are enqueued together and may finish in either order, since neither uses
        // the other's result.
        apiService.getSettings(userId, Util.getAppOpenCount(this)).enqueue(answer(setting -> Util.saveSetting(this, setting)));
        apiService.getHomeFragment(userId, 0).enqueue(answer(this::showTitles));
    }

    private void showTitles(HomeFragmentModel home) {
        StringBuilder titles = new StringBuilder();
        // Rows are read in this fixed order and a null row is skipped. For example, a two-video
        // recommended row and a null continue row give two titles, each followed by a newline.
        for (ArrayList<Video> row : Arrays.asList(home.getRecommendedVideos(), home.getContinueWatchingVideos(),
                home.getNewVideos(), home.getEvergreensongs(), home.getOldsongs())) {
            if (row != null) {
                for (Video video : row) {
                    titles.append(video.getTitle()).append('\n');
                }
            }
        }
        ((TextView) findViewById(R.id.titles)).setText(titles);
    }

    /** A callback that hands on the answer's body, and shows a toast when the call fails. */
    private <T> Callback<T> answer(Consumer<T> onAnswer) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A success code with a null body also counts as a failure, so onAnswer never
                // receives null.
                if (response.isSuccessful() && response.body() != null) {
                    onAnswer.accept(response.body());
                } else {
                    // onFailure is reused with a null Throwable only to show the same toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toast.makeText(MainActivity.this, R.string.call_failed, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
