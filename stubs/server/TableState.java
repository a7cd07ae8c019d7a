// Part of the game-server stand-in: the board state sent in the join reply.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.protocol.ConfigKeys;

/**
 * Seats the players (the joining user first, each with its money) at random seats of the board
 * and deals them from a freshly shuffled deck: 13 cards each for Tien len (game 0), 10 for Sam
 * (2) and 2 otherwise, plus 5 table cards for poker (9). Four seats for the first two games, nine
 * otherwise.
 * Params: game id 23 (read from the request, else from the board id, game * 1000 + room * 10 +
 * board), board id 186, own seat 184, table cards 183; each player child: name 27, money 90, seat
 * 180, card ids 181 ("id,id,...").
 */
public final class TableState {

    private static final Random RANDOM = new Random();

    private TableState() {
    }

    private static String key(int n) {
        return ConfigKeys.getInstance().get(n);
    }

    public static Command boardState(String boardId, Map<String, String> players, Map<String, String> request) {
        String gameId = request.get(key(23));
        int game = gameId == null ? Integer.parseInt(boardId) / 1000 : Integer.parseInt(gameId);
        int seatCount = game == 0 || game == 2 ? 4 : 9;
        int handSize = game == 0 ? 13 : game == 2 ? 10 : 2;
        List<Integer> deck = shuffled(52);
        List<Integer> seats = shuffled(seatCount);
        Command state = new Command();
        Map<String, String> params = state.getParams();
        params.put(key(23), String.valueOf(game));
        params.put(key(186), boardId);
        params.put(key(184), String.valueOf(seats.get(0)));
        int i = 0;
        for (Map.Entry<String, String> seated : players.entrySet()) {
            Command player = new Command();
            Map<String, String> info = player.getParams();
            info.put(key(27), seated.getKey());
            info.put(key(90), seated.getValue());
            info.put(key(180), String.valueOf(seats.get(i++)));
            info.put(key(181), deal(deck, handSize));
            state.getChildren().add(player);
        }
        if (game == 9) {
            params.put(key(183), deal(deck, 5));
        }
        return state;
    }

    private static List<Integer> shuffled(int count) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            list.add(i);
        }
        Collections.shuffle(list, RANDOM);
        return list;
    }

    /** Takes `count` cards off the top of the deck as "id,id,...". */
    private static String deal(List<Integer> deck, int count) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(deck.remove(deck.size() - 1));
        }
        return ids.toString();
    }
}
