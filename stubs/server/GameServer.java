/*
 * A small stand-in for the game server, which cannot be had. It speaks the client's protocol:
 * each request is one JSON line, a map keyed by ConfigKeys tokens with its type (a ConfigValues
 * token) under key 22, and each is answered by one Command line {"p":{...},"c":[...]} that
 * echoes the type, with key 1 "0" for success or "1" plus a message under key 2. Users, rooms,
 * boards, mails and the per-user lists are generated and kept in memory; answers are computed
 * from the request's values. Images are served over http on port + 1.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.protocol.ConfigValues;

public class GameServer {
    private static final int[] TYPES = {130, 56, 62, 125, 8, 10, 11, 12, 45, 43, 41, 42, 44, 106, 47, 59, 37, 48, 131,
            132, 133, 134, 135, 136, 137, 138, 33, 111, 119};
    private static final int[] GAMES = {0, 1, 2, 3, 4, 6, 7, 8, 9, 11};
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** Per-user lists keyed by user name and list type number. */
    private final Map<String, List<Map<String, String>>> lists = new HashMap<>();
    private final Map<Integer, List<Map<String, String>>> boards = new HashMap<>();
    /** The room whose boards each user asked for last. */
    private final Map<String, Integer> askedRooms = new HashMap<>();
    /** Every mail copy, with its owner under "o" and its box (-1 in, 0 out) under "b". */
    private final List<Map<String, String>> mails = new ArrayList<>();
    private final Random random = new Random(7);
    private ServerSocket server;
    private HttpServer images;
    private int port;
    private int nextId = 1;

    static String k(int n) {
        return ConfigKeys.getInstance().get(n);
    }

    static String v(int n) {
        return ConfigValues.getInstance().get(n);
    }

    private static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public synchronized void start(int port) throws IOException {
        this.port = port;
        server = new ServerSocket(port);
        images = HttpServer.create(new InetSocketAddress(port + 1), 0);
        images.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] png = png(exchange.getRequestURI().getPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                OutputStream body = exchange.getResponseBody();
                body.write(png);
                body.close();
            }
        });
        images.start();
        for (int i = 1; i <= 4; i++) {
            user("player" + i);
        }
        final ServerSocket listening = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = listening.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }).start();
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        }).start();
    }

    /** A 16x16 PNG whose colour follows the path, so every image differs. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, path.hashCode() + (i / 64) * 0x202020);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private String url(String name) {
        return "http://localhost:" + (port + 1) + "/" + name + ".png";
    }

    private void serve(Socket client) {
        String name = "guest";
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject json = new JSONObject(line);
                Map<String, String> request = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    String key = keys.next();
                    request.put(key, json.getString(key));
                }
                if (v(130).equals(request.get(k(22))) && request.get(k(27)) != null) {
                    name = request.get(k(27));
                }
                out.write(answer(name, request).toJson() + "\n");
                out.flush();
                if (v(33).equals(request.get(k(22)))) {
                    break;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** A map of key numbers to values. */
    private static Map<String, String> item(Object... pairs) {
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            item.put(k((Integer) pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return item;
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
    }

    private Map<String, String> user(String name) {
        Map<String, String> user = users.get(name);
        if (user != null) {
            return user;
        }
        int vip = random.nextInt(4);
        int level = 1 + random.nextInt(10);
        user = item(27, name, 90, 50000 + random.nextInt(50) * 1000, 6, url(name), 173, vip, 96, random.nextInt(100),
                28, level, 48, "Cấp " + level, 40, name, 41, 0, 42, "", 43, "01-01-1990", 44, "", 45, "", 46,
                name + "@localhost", 47, random.nextInt(500), 49, "VIP " + vip);
        passwords.put(name, "");
        List<Map<String, String>> hot = new ArrayList<>(), notes = new ArrayList<>(), achieves = new ArrayList<>(),
                missions = new ArrayList<>(), news = new ArrayList<>(), gallery = new ArrayList<>(),
                phones = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            hot.add(item(22, v(87), 3, nextId++, 6, url("item" + i)));
            notes.add(item(3, nextId++, 4, "Thông báo " + i, 2, name + " có tin mới số " + i, 5, now(), 34, i % 8, 35, i,
                    7, 0, 6, i % 8 == 2 ? url("player" + i) : ""));
            missions.add(item(3, nextId++, 4, "Chơi " + (i * 5) + " ván", 7, i % 2));
            news.add(item(3, nextId++, 4, "Tin tức " + i, 5, now(), 34, i % 3));
            gallery.add(item(3, nextId++, 27, "avatar" + i, 6, url("avatar" + i)));
            phones.add(item(27, "Số " + i, 45, "09" + (10000000 + random.nextInt(89999999))));
        }
        for (int game : GAMES) {
            achieves.add(item(23, game, 36, random.nextInt(50), 37, random.nextInt(10), 38, random.nextInt(50), 39,
                    random.nextInt(5)));
        }
        lists.put(name + "/87", hot);
        lists.put(name + "/131", notes);
        lists.put(name + "/132", achieves);
        lists.put(name + "/133", missions);
        lists.put(name + "/134", news);
        lists.put(name + "/135", gallery);
        lists.put(name + "/136", phones);
        for (String sender : new ArrayList<>(users.keySet()).subList(0, Math.min(2, users.size()))) {
            mail(sender, name, "Chào " + name, sender + " gửi lời chào", 0);
        }
        users.put(name, user);
        mail("player1", name, "Quà tặng", "Quà cho " + name, 5000);
        return user;
    }

    private void mail(String from, String to, String title, String body, int gift) {
        Map<String, String> mail = item(3, nextId++, 27, from, 9, to, 4, title, 2, body, 5, now(), 7, 0, 8, gift, 6,
                url(from));
        Map<String, String> sent = new HashMap<>(mail);
        mail.put("o", to);
        mail.put("b", "-1");
        sent.put("o", from);
        sent.put("b", "0");
        sent.put(k(8), "0");
        sent.put(k(7), "1");
        mails.add(mail);
        mails.add(sent);
    }

    private Map<String, String> findMail(String owner, String id) {
        for (Map<String, String> mail : mails) {
            if (owner.equals(mail.get("o")) && mail.get(k(3)).equals(id)) {
                return mail;
            }
        }
        return null;
    }

    private static Command child(Map<String, String> params) {
        Command command = new Command();
        command.getParams().putAll(params);
        command.getParams().remove("o");
        command.getParams().remove("b");
        return command;
    }

    /** Adds the items from offset k94 (default 0), at most k95 (default 10). */
    private static void page(Command reply, Map<String, String> request, List<Map<String, String>> items) {
        int offset = num(request.get(k(94)), 0);
        int count = num(request.get(k(95)), 10);
        for (int i = offset; i < items.size() && i < offset + count; i++) {
            reply.getChildren().add(child(items.get(i)));
        }
    }

    private static void fail(Command reply, String message) {
        reply.getParams().put(k(1), "1");
        reply.getParams().put(k(2), message);
    }

    private static int minChips(int roomId) {
        return 100 * (int) Math.pow(10, Math.max(0, (roomId % 100 - 1) / 2));
    }

    private List<Map<String, String>> boards(int roomId) {
        List<Map<String, String>> list = boards.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            int min = minChips(roomId);
            List<Integer> stakes = new ArrayList<>();
            for (int m = 1; m < 10; m++) {
                stakes.add(min * m);
            }
            Collections.shuffle(stakes, random);
            for (int j = 1; j <= 6; j++) {
                list.add(item(3, roomId * 10 + j, 24, roomId, 27, "Bàn " + j, 30, stakes.get(j - 1), 31, min * 20, 32,
                        random.nextInt(4), 33, 4));
            }
            boards.put(roomId, list);
        }
        return list;
    }

    private List<Map<String, String>> rooms(int game) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            int id = game * 100 + i;
            int players = 0;
            for (Map<String, String> board : boards(id)) {
                players += num(board.get(k(32)), 0);
            }
            list.add(item(24, id, 23, game, 27, "Phòng " + i, 12, (i - 1) / 2, 30, minChips(id), 32, players));
        }
        return list;
    }

    private int unread(String name) {
        int count = 0;
        for (Map<String, String> mail : mails) {
            if (name.equals(mail.get("o")) && "-1".equals(mail.get("b")) && "0".equals(mail.get(k(7)))) {
                count++;
            }
        }
        return count;
    }

    /** Seats the user when chip fits the board and the user's money; the reply carries the table. */
    private Command join(String name, Map<String, String> board, int chip, Map<String, String> request) {
        Map<String, String> user = user(name);
        int money = num(user.get(k(90)), 0);
        Command reply = new Command();
        if (board == null) {
            fail(reply, "Bàn không tồn tại");
        } else if (chip < num(board.get(k(30)), 0) || chip > num(board.get(k(31)), 0)) {
            fail(reply, "Mức cược phải từ " + board.get(k(30)) + " đến " + board.get(k(31)));
        } else if (chip > money) {
            fail(reply, "Không đủ tiền");
        } else if (num(board.get(k(32)), 0) >= num(board.get(k(33)), 4)) {
            fail(reply, "Bàn đã đủ người");
        } else {
            int seated = num(board.get(k(32)), 0) + 1;
            board.put(k(32), String.valueOf(seated));
            // the joining user, then as many other users as the board holds, with their money
            Map<String, String> players = new LinkedHashMap<>();
            players.put(name, user.get(k(90)));
            for (Map<String, String> other : users.values()) {
                if (players.size() < seated && other != user) {
                    players.put(other.get(k(27)), other.get(k(90)));
                }
            }
            reply = TableState.boardState(board.get(k(3)), players, request);
            reply.getParams().put(k(1), "0");
            reply.getParams().put(k(3), board.get(k(3)));
            reply.getParams().put(k(24), board.get(k(24)));
            reply.getParams().put(k(29), String.valueOf(chip));
        }
        return reply;
    }

    synchronized Command answer(String name, Map<String, String> request) {
        String type = request.get(k(22));
        int typeNumber = -1;
        for (int n : TYPES) {
            if (v(n).equals(type)) {
                typeNumber = n;
            }
        }
        Map<String, String> user = user(name);
        int money = num(user.get(k(90)), 0);
        Command reply = new Command();
        Map<String, String> p = reply.getParams();
        p.put(k(1), "0");
        switch (typeNumber) {
            case 62:
                for (int n : new int[] {40, 41, 42, 43, 44, 45}) {
                    if (request.containsKey(k(n))) {
                        user.put(k(n), request.get(k(n)));
                    }
                }
                // falls through: the reply is the stored profile
            case 130:
            case 56:
                p.putAll(user);
                page(reply, request, lists.get(name + "/87"));
                break;
            case 125: {
                int notes = 0;
                for (Map<String, String> note : lists.get(name + "/131")) {
                    notes += "0".equals(note.get(k(7))) ? 1 : 0;
                }
                p.putAll(item(125, unread(name), 127, notes));
                break;
            }
            case 8: {
                int game = num(request.get(k(23)), 0);
                int level = num(request.get(k(12)), Integer.MIN_VALUE);
                p.putAll(item(23, game));
                for (Map<String, String> room : rooms(game)) {
                    if (level == Integer.MIN_VALUE || level == num(room.get(k(12)), 0)) {
                        reply.getChildren().add(child(room));
                    }
                }
                if (level != Integer.MIN_VALUE) {
                    p.put(k(12), String.valueOf(level));
                }
                break;
            }
            case 10: {
                int roomId = num(request.get(k(24)), 0);
                askedRooms.put(name, roomId);
                p.putAll(item(24, roomId, 23, roomId / 100));
                page(reply, item(95, 100), boards(roomId));
                break;
            }
            case 11: {
                Map<String, String> found = null;
                for (Map<String, String> board : boards(num(request.get(k(24)), 0))) {
                    found = board.get(k(3)).equals(request.get(k(3))) ? board : found;
                }
                int chip = num(request.get(k(29)), found == null ? 0 : num(found.get(k(30)), 0));
                reply = join(name, found, chip, request);
                break;
            }
            case 12: {
                // first the room whose boards the user asked for last, then the whole game
                int game = num(request.get(k(23)), 0);
                List<Map<String, String>> candidates = new ArrayList<>();
                Integer asked = askedRooms.get(name);
                if (asked != null && asked / 100 == game) {
                    candidates.addAll(boards(asked));
                }
                for (Map<String, String> room : rooms(game)) {
                    candidates.addAll(boards(num(room.get(k(24)), 0)));
                }
                for (Map<String, String> board : candidates) {
                    if (num(board.get(k(30)), 0) <= money && num(board.get(k(32)), 0) < num(board.get(k(33)), 4)) {
                        reply = join(name, board, Math.min(money, num(board.get(k(31)), 0)), request);
                        reply.getParams().put(k(22), type);
                        return reply;
                    }
                }
                fail(reply, "Không có bàn phù hợp");
                break;
            }
            case 45:
                if (!mails.removeIf(mail -> name.equals(mail.get("o")) && mail.get(k(3)).equals(request.get(k(3)))
                        && mail.get("b").equals(request.get(k(84))))) {
                    fail(reply, "Thư không tồn tại");
                    break;
                }
                // falls through: the reply is the box without that copy
            case 43: {
                String box = request.get(k(84)) == null ? "-1" : request.get(k(84));
                List<Map<String, String>> copies = new ArrayList<>();
                for (Map<String, String> mail : mails) {
                    if (name.equals(mail.get("o")) && box.equals(mail.get("b"))) {
                        copies.add(0, mail);
                    }
                }
                p.putAll(item(84, box, 94, num(request.get(k(94)), 0), 125, unread(name)));
                page(reply, request, copies);
                break;
            }
            case 41:
            case 42: {
                Map<String, String> mail = findMail(name, request.get(k(3)));
                if (mail == null) {
                    fail(reply, "Thư không tồn tại");
                    break;
                }
                p.putAll(child(mail).getParams());
                p.put(k(84), mail.get("b"));
                if (typeNumber == 42) {
                    p.putAll(item(9, mail.get(k(27)), 4, "Re: " + mail.get(k(4))));
                    break;
                }
                mail.put(k(7), "1");
                int gift = num(mail.get(k(8)), 0);
                if (gift > 0) {
                    mail.put(k(8), "0");
                    user.put(k(90), String.valueOf(money + gift));
                    p.put(k(91), String.valueOf(gift));
                }
                break;
            }
            case 44: {
                String to = request.get(k(9));
                if (to == null || !users.containsKey(to)) {
                    fail(reply, "Không có người nhận " + to);
                } else {
                    mail(name, to, request.get(k(4)), request.get(k(2)), 0);
                    p.put(k(2), "Đã gửi thư cho " + to);
                }
                break;
            }
            case 106: {
                List<Map<String, String>> friends = new ArrayList<>();
                for (Map<String, String> other : users.values()) {
                    if (other != user) {
                        friends.add(item(27, other.get(k(27)), 6, other.get(k(6)), 90, other.get(k(90)), 28,
                                other.get(k(28))));
                    }
                }
                page(reply, request, friends);
                break;
            }
            case 47: {
                int mode = num(request.get(k(84)), 1);
                int parent = num(request.get(k(115)), 0);
                p.putAll(item(84, mode, 115, parent));
                for (int i = 1; i <= 3; i++) {
                    int id = (parent == 0 ? mode : parent) * 10 + i;
                    reply.getChildren().add(child(item(3, id, 27, "Nhóm " + id, 6, url("category" + id), 34,
                            mode == 1 && parent == 0 && i == 1 ? 1 : 0)));
                }
                break;
            }
            case 59:
            case 37: {
                int category = num(request.get(k(115)), 0);
                p.putAll(item(115, category));
                for (int i = 1; i <= 4; i++) {
                    int id = category * 10 + i;
                    reply.getChildren().add(child(item(3, id, 115, category, 27, "Gói " + id, 6, url("pack" + id), 90,
                            price(id))));
                }
                break;
            }
            case 48: {
                int category = num(request.get(k(115)), 0);
                int price = price(num(request.get(k(3)), 0));
                // charging packs (categories 2x) are paid outside the game: this stand-in answers unpaid
                int delta = -price;
                if (category / 10 == 2) {
                    fail(reply, "Chưa thanh toán");
                } else if (money + delta < 0) {
                    fail(reply, "Không đủ tiền");
                } else {
                    user.put(k(90), String.valueOf(money + delta));
                    p.putAll(item(115, category, 91, delta, 90, money + delta, 2, "Giao dịch thành công"));
                }
                break;
            }
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
                page(reply, request, lists.get(name + "/" + typeNumber));
                if (typeNumber == 131) {
                    for (Map<String, String> note : lists.get(name + "/131")) {
                        note.put(k(7), "1");
                    }
                }
                break;
            case 137: {
                String next = request.get(k(51));
                if (!passwords.get(name).equals(request.get(k(50))) || next == null || next.isEmpty()) {
                    fail(reply, "Mật khẩu không đúng");
                } else {
                    passwords.put(name, next);
                    p.put(k(2), "Đã đổi mật khẩu");
                }
                break;
            }
            case 138:
                p.put(k(2), "Cảm ơn góp ý của bạn");
                break;
            case 33:
            case 111:
            case 119:
                break;
            default:
                fail(reply, "Yêu cầu không hỗ trợ: " + type);
        }
        reply.getParams().put(k(22), type);
        return reply;
    }

    private static int price(int itemId) {
        return 1000 * (itemId % 10 + 1);
    }
}
