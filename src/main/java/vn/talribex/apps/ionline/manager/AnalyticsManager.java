package vn.talribex.apps.ionline.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import danhbai.bigkool.tienlenmiennam.R;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.talribex.apps.ionline.base.Application;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;
import vn.talribex.apps.ionline.util.dialog.ConnectionManager;

/**
 * Sends requests to the game server and hands its replies to the current screen. A request is a
 * map keyed by ConfigKeys tokens, its type under key 22, written as one JSON line by a single
 * writer thread; a reader thread parses each reply line into a Command and posts it to the main
 * thread. The first write opens the socket to server_address and logs the user in.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> images = new HashMap<>();
    private Socket socket;
    private Writer out;
    private BaseGameActivity screen;
    private Map<String, String> lastList;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /** The screen that receives replies; set by each screen when it resumes. */
    public void setScreen(BaseGameActivity activity) {
        screen = activity;
    }

    public BaseGameActivity getScreen() {
        return screen;
    }

    public void clearScreen(BaseGameActivity activity) {
        if (screen == activity) {
            screen = null;
        }
    }

    public Map<String, Bitmap> getImageCache() {
        return images;
    }

    public void send(Map<String, String> params, boolean showProgress) {
        if (showProgress) {
            ConnectionManager.getInstance().showProgress(screen);
        }
        final String line = new JSONObject(params).toString();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(line);
            }
        });
    }

    /** Builds a request of type value n with pairs of key number and value. */
    private static Map<String, String> request(int type, Object... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put(ConfigKeys.getInstance().get(22), ConfigValues.getInstance().get(type));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(ConfigKeys.getInstance().get((Integer) pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return params;
    }

    private void sendList(Map<String, String> params) {
        lastList = params;
        send(params, true);
    }

    /** Connects if needed; a null line only makes sure the session is up. Runs on the writer. */
    private void write(String line) {
        try {
            if (socket == null) {
                connect();
            }
            if (line != null) {
                out.write(line + "\n");
                out.flush();
            }
        } catch (IOException e) {
            disconnect();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConnectionManager.getInstance().hideProgress();
                }
            });
        }
    }

    private void connect() throws IOException {
        String[] address = Application.getInstance().getString(R.string.server_address).split(":");
        final Socket connection = new Socket(address[0], Integer.parseInt(address[1]));
        socket = connection;
        out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(connection);
            }
        }).start();
        out.write(new JSONObject(request(130, 27, userName())).toString() + "\n");
    }

    private void read(final Socket connection) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                final Command reply = Command.fromJson(new JSONObject(line));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (screen != null) {
                            screen.onReply(reply);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // the socket closed or sent a broken line; the next request reconnects
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (socket == connection) {
                    disconnect();
                }
            }
        });
    }

    private void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }

    /** The player's name, made once and kept in the app preferences. */
    private static String userName() {
        SharedPreferences preferences = Application.getInstance().getSharedPreferences("app_info_preference", Context.MODE_PRIVATE);
        String name = preferences.getString("user_name", null);
        if (name == null) {
            name = "user" + (1000 + new Random().nextInt(9000));
            preferences.edit().putString("user_name", name).apply();
        }
        return name;
    }

    /** Closes the connection after the requests already queued have been written. */
    public void close() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
    }

    public void resumeSession() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(null);
            }
        });
    }

    /** Sends the last room or board list request again. */
    public void refresh() {
        if (lastList != null) {
            send(lastList, false);
        }
    }

    public void loadAvatar(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Bitmap cached = images.get(key);
        if (cached != null) {
            if (screen != null) {
                screen.onImage(key, key, cached);
            }
            return;
        }
        ImageLoader.getInstance().loadImage(key, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                images.put(key, bitmap);
                if (screen != null) {
                    screen.onImage(key, uri, bitmap);
                }
            }
        });
    }

    public void requestUserInfo() {
        send(request(56), false);
    }

    public void updateProfile(String accountInfo, int gender, String address, String birthday, String status,
            String fullname, String phone) {
        send(request(62, 46, accountInfo, 41, gender, 42, address, 43, birthday, 44, status, 40, fullname, 45, phone), false);
    }

    /** After a profile update the user info is fetched again, so every screen shows the change. */
    public void trackProfileUpdated() {
        requestUserInfo();
    }

    public void requestCounters() {
        send(request(125), false);
    }

    public void requestRooms(int gameId, int roomLevel) {
        sendList(request(8, 23, gameId, 12, roomLevel));
    }

    public void requestBoards(int gameId, int roomId) {
        sendList(request(10, 23, gameId, 24, roomId));
    }

    public void joinBoard(int chip, int boardId, int roomId, int minChips, int maxChips) {
        send(request(11, 29, chip, 3, boardId, 24, roomId, 30, minChips, 31, maxChips), true);
    }

    public void quickPlay(int gameId) {
        send(request(12, 23, gameId), true);
    }

    /** box -1 is the inbox, 0 the outbox. */
    public void requestMails(int box, int offset, int count) {
        send(request(43, 84, box, 94, offset, 95, count), false);
    }

    public void readMail(int mailId, int box) {
        send(request(41, 3, mailId, 84, box), true);
    }

    /** Deletes the copy in that box; the reply is the box without it. */
    public void deleteMail(int mailId, int box) {
        send(request(45, 3, mailId, 84, box), true);
    }

    /** Asks for a mail to answer; the reply opens the compose dialog. */
    public void replyMail(int mailId, int box) {
        send(request(42, 3, mailId, 84, box), true);
    }

    public void sendMail(String recipient, String title, String body) {
        send(request(44, 9, recipient, 4, title, 2, body), true);
    }

    /** mode: 1 list, 2 charging, 3 promo; parent 0 asks for the top level, which opens its screen. */
    public void requestCategories(int mode, int parentId, int count) {
        send(request(47, 84, mode, 115, parentId, 95, count), true);
    }

    public void buyItem(int categoryId, int itemId) {
        send(request(48, 115, categoryId, 3, itemId), true);
    }

    public void changePassword(String oldPassword, String newPassword) {
        send(request(137, 50, oldPassword, 51, newPassword), true);
    }

    public void sendFeedback(String text) {
        send(request(138, 2, text), true);
    }

    public void requestFriends() {
        send(request(106, 94, 0, 95, 50), true);
    }

    public void requestNotifications() {
        send(request(131, 94, 0, 95, 20), false);
    }

    public void requestAchievements() {
        send(request(132), false);
    }

    public void requestMissions() {
        send(request(133), false);
    }

    public void requestNews() {
        send(request(134, 94, 0, 95, 20), false);
    }

    public void requestPhones() {
        send(request(136), false);
    }
}
