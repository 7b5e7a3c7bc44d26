/*
 * Cursor adapter that shows each question row as a cell with its number. bindView maps the row
 * through QuestionMapper and picks the cell's background colour. The selection is kept as a
 * question id rather than a list position.
 */
package mobi.zenraria.ru.levels;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import mobi.zenraria.ru.db.QuestionMapper;

import zw.voice.pocket.game.en.R;

/** The questions of a level as numbered cells: the selected one and the answered ones stand out. */
public class QuestionAdapter extends CursorAdapter {

    /**
     * -1 means no question is selected.
     */
    private int selectedId = -1;

    public QuestionAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /** Selects the question of the id (-1: none). */
    public void setSelectedPosition(int questionId) {
        selectedId = questionId;
        // Redraws every cell, so the previously selected cell loses its highlight.
        notifyDataSetChanged();
    }

    public GameQuestion getQuestion(int position) {
        return QuestionMapper.fromCursor((Cursor) getItem(position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final GameQuestion question = QuestionMapper.fromCursor(cursor);
        ((TextView) view).setText(String.valueOf(question.getNumber()));
        // Selection wins over answered: a selected question that is already answered shows the
        // selected colour.
        view.setBackgroundResource(question.getId() == selectedId ? R.color.game_question_selected
                : question.isAnswered() ? R.color.game_question_answered : R.color.game_question_open);
    }
}
