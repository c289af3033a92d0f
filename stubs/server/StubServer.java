/*
 * Stand-in for the app's PHP server, which can't be had here: a small working replacement that
 * answers each script that ApiService names from data.json beside it (videos in the order added),
 * and keeps users, favourites, history and messages in memory. The ad scripts are only a plain
 * stand-in for an ad service.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {

    static class Video {
        String id, title;
        int category_id, subcategory_id, views;
        boolean hd;
    }

    static class Category {
        int id, list;
        String name;
    }

    static class Data {
        List<Video> videos;
        List<Category> categories;
        JsonObject setting, ad;
        String about;
    }

    private static final int PAGE = 4;
    private final Data data;
    private final List<Video> newest, mostViewed;
    private final Map<String, String> userIds = new HashMap<>(), userNames = new HashMap<>();
    private final Set<String> adFreeUsers = new HashSet<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>(), messages = new HashMap<>();
    // Without an executor, HttpServer answers on one thread, one request at a time.
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        try (Reader reader = new FileReader("stubs/server/data.json")) {
            data = new Gson().fromJson(reader, Data.class);
        }
        newest = new ArrayList<>(data.videos);
        Collections.reverse(newest);
        mostViewed = new ArrayList<>(data.videos);
        mostViewed.sort(Comparator.comparingInt(v -> -v.views));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = (pair + "=").split("=", -1);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        Object answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
        byte[] body = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String script, Map<String, String> query) {
        String user = query.getOrDefault("userid", query.get("uid")), videoId = query.get("videoid");
        int offset = number(query, "offset");
        String filter = query.getOrDefault("filter", "");
        Set<String> userFavourites = favourites.computeIfAbsent(user, u -> new LinkedHashSet<>());
        List<String> userHistory = history.computeIfAbsent(user, u -> new ArrayList<>());
        switch (script) {
            case "getUserId.php":
                return userIds.computeIfAbsent(query.get("deviceid"), device -> String.valueOf(userIds.size() + 1));
            case "updateUserName.php":
                userNames.put(user, query.get("name"));
                return "1";
            case "getSettings.php":
                JsonObject setting = data.setting.deepCopy();
                setting.addProperty("ads_visibility", adFreeUsers.contains(user) ? 0 : setting.get("ads_visibility").getAsInt());
                return setting;
            case "updateOnServerThatUserMadeAdFree.php":
                adFreeUsers.add(user);
                return "1";
            case "getCategories.php":
            case "getCategories2.php":
            case "getCategories3.php":
                int list = Math.max(1, Integer.parseInt("0" + script.replaceAll("\\D", "")));
                return data.categories.stream().filter(c -> c.list == list).collect(Collectors.toList());
            case "getHomeFragment.php":
                return object("recommendedVideos", page(mostViewed, offset, ""),
                        "continueWatchingVideos", page(byIds(userHistory), offset, ""),
                        "newVideos", page(newest, offset, ""),
                        "evergreensongs", page(inCategoryNamed("Evergreen songs"), offset, ""),
                        "oldsongs", page(inCategoryNamed("Old songs"), offset, ""));
            case "getHomeFragment5.php":
                return object("categories", data.categories.stream().filter(c -> c.list == 1).map(c -> object("id", c.id,
                        "name", c.name, "videos", page(where(v -> v.category_id == c.id), 0, ""))).collect(Collectors.toList()));
            case "getHomeVideos.php":
                return page(data.videos, offset, filter);
            case "getLatestVideos.php":
            case "getNotificationVideos.php":
                return page(newest, offset, filter);
            case "getTrendingVideos.php":
                return page(mostViewed, offset, filter);
            case "getHomeVideosByCategoryId.php":
                return page(where(v -> v.category_id == number(query, "categoryid")), offset, filter);
            case "getHomeVideosBySubCategoryId.php":
                return page(where(v -> v.subcategory_id == number(query, "subcategoryid")), offset, filter);
            case "getHDVideos.php":
                return page(where(v -> v.hd), offset, "");
            case "getNotificationVideo.php":
                return newest.stream().filter(v -> !userHistory.contains(v.id)).findFirst().<Object>map(v -> v).orElse(JsonNull.INSTANCE);
            case "getSearchVideos.php":
                return page(data.videos, offset, query.get("keyword"));
            case "addFavouriteVideo.php":
                userFavourites.add(videoId);
                return String.valueOf(userFavourites.size());
            case "removeFavouriteVideo.php":
                userFavourites.remove(videoId);
                return String.valueOf(userFavourites.size());
            case "removeAllFavouriteVideos.php":
                userFavourites.clear();
                return "0";
            case "getFavouriteVideos2.php":
                return byIds(userFavourites);
            case "setFavouriteVideo.php":
                if (!userFavourites.remove(videoId)) {
                    userFavourites.add(videoId);
                }
                return object("favourite", userFavourites.contains(videoId));
            case "getSuggestedVideos2.php":
                return object("favourite", userFavourites.contains(videoId), "videos", page(where(v -> !v.id.equals(videoId)
                        && v.category_id == number(query, "categoryid")), 0, ""));
            case "insertUserVideo.php":
                userHistory.remove(videoId);
                userHistory.add(0, videoId);
                return String.valueOf(userHistory.size());
            case "getHistoryVideos2.php":
                return page(byIds(userHistory), offset, "");
            case "removeHistoryVideo.php":
                userHistory.remove(videoId);
                return String.valueOf(userHistory.size());
            case "removeAllHistoryVideos.php":
                userHistory.clear();
                return "0";
            case "addComment.php":
                return message("comment on " + videoId, query.get("comment"));
            case "saveReview.php":
                return message("review", query.get("review"));
            case "suggestion.php":
                return message("suggestion", query.get("message"));
            case "updateVideoError.php":
                return message("error", query.get("reason"));
            case "getAdsForVideoApp.php":
                return data.ad;
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php":
                return "1";
            case "aboutus.php":
                return data.about;
            default:
                return null;
        }
    }

    private static int number(Map<String, String> query, String name) {
        return Integer.parseInt(query.getOrDefault(name, "0"));
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private List<Video> where(Predicate<Video> keep) {
        return data.videos.stream().filter(keep).collect(Collectors.toList());
    }

    private List<Video> inCategoryNamed(String name) {
        return where(v -> data.categories.stream().anyMatch(c -> c.id == v.category_id && c.name.equals(name)));
    }

    private List<Video> byIds(Collection<String> ids) {
        return ids.stream().map(id -> where(v -> v.id.equals(id)).get(0)).collect(Collectors.toList());
    }

    private static List<Video> page(List<Video> videos, int offset, String filter) {
        return videos.stream().filter(v -> v.title.toLowerCase().contains(filter.toLowerCase()))
                .skip(offset).limit(PAGE).collect(Collectors.toList());
    }

    private String message(String kind, String text) {
        List<String> kept = messages.computeIfAbsent(kind, k -> new ArrayList<>());
        kept.add(text);
        return String.valueOf(kept.size());
    }
}
