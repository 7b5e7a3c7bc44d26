/*
 * Parses the result of an answer submission: whether it was correct, the answered count, the next
 * question id and the awards in array order. Absent fields read as false or 0, except the next
 * question.
 */
package mobi.zenraria.ru.serverapi.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import mobi.zenraria.ru.serverapi.model.Award;

public class AnswerResponse {

    private final boolean correct;
    private final ArrayList<Award> awards = new ArrayList<Award>();
    private final int answeredCount;
    private final int nextQuestionId;

    public AnswerResponse(JSONObject result) {
        correct = result.optBoolean("correct");
        answeredCount = result.optInt("answeredCount");
        // A missing value defaults to -1, so it is not confused with a question id of 0.
        nextQuestionId = result.optInt("nextQuestion", -1);
        final JSONArray items = result.optJSONArray("awards");
        for (int i = 0; items != null && i < items.length(); i++) {
            // One Award is made per array item, keeping the server's order.
            awards.add(new Award(items.optJSONObject(i)));
        }
    }

    public boolean isCorrect() { return correct; }

    public ArrayList<Award> getAwards() { return awards; }

    /** The questions of the level answered so far. */
    public int getAnsweredCount() { return answeredCount; }

    /** The question to go on with, -1 when none is left. */
    public int getNextQuestionId() { return nextQuestionId; }
}
