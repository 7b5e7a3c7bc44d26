/*
 * Builds the question queries for cursor loaders and hands a cursor row to GameQuestion, which
 * reads the row itself.
 */
package mobi.zenraria.ru.db;

import android.database.Cursor;

import mobi.zenraria.ru.levels.GameQuestion;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.QueryParams;

/** The game's questions: one by its id, or a level's in their order. */
public final class QuestionMapper {

    private QuestionMapper() {
    }

    public static QueryParams buildQuery(int questionId) throws ApiError {
        // The id is bound as text; SQLite compares it with the INTEGER-affinity question_id column
        // as a number. No sort order is given.
        return new QueryParams(AppProvider.uri(DatabaseHelper.TABLE_QUESTIONS), null, "question_id = ?",
                new String[]{String.valueOf(questionId)}, null);
    }

    public static QueryParams queryForLevel(String levelAlias) throws ApiError {
        if (levelAlias == null) {
            // A null alias throws an ApiError coded NO_ALIAS instead of running a query.
            throw new ApiError(0, 0, "NO_ALIAS", "questions without a level alias");
        }
        // Sorted by number, the question's place within its level.
        return new QueryParams(AppProvider.uri(DatabaseHelper.TABLE_QUESTIONS), null, "level_alias = ?",
                new String[]{levelAlias}, "number");
    }

    public static GameQuestion fromCursor(Cursor cursor) {
        return new GameQuestion(cursor);
    }
}
