package mobi.zenraria.ru.serverapi.model;

import org.json.JSONObject;

import java.io.Serializable;

/** An award of a right answer: coins and experience (TYPE_EXP), or a finished category's (TYPE_CATEGORY). */
public class Award implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_EXP = "exp";
    public static final String TYPE_CATEGORY = "category";

    private final String type;
    private final int amount;
    private final int coins;

    public Award(JSONObject award) {
        type = award.optString("type");
        amount = award.optInt("amount");
        coins = award.optInt("coins");
    }

    public String getType() { return type; }

    public int getAmount() { return amount; }

    public int getCoins() { return coins; }
}
