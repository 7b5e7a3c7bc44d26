/*
 * Holds one question row, copied from a cursor into ContentValues, and reads typed fields out of
 * it by column name. Numeric getters go through number(), which turns a missing or unconvertible
 * column into 0, so flags read false and prices read 0. String getters return null for a missing
 * column. The setters change only this in-memory copy, not the stored row.
 */
package mobi.zenraria.ru.levels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/** A question of the game (a row of the questions table): two photos, its hints' prices and which are bought. */
public class GameQuestion {

    private final ContentValues values = new ContentValues();

    public GameQuestion(Cursor cursor) {
        // Copies the cursor's current row, so the cursor must already be placed on a row. Later
        // moves of the cursor do not affect this object.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    private int number(String column) {
        // getAsInteger gives null when the column is absent or its value cannot be converted, and
        // that null becomes 0 below.
        final Integer value = values.getAsInteger(column);
        return value == null ? 0 : value;
    }

    public int getId() { return number("question_id"); }

    public int getNumber() { return number("number"); }

    public int getEnergyCost() { return number("question_energy"); }

    public String getLeftImageUrl() { return values.getAsString("left_url"); }

    public String getRightImageUrl() { return values.getAsString("right_url"); }

    public String getLeftImageCaption() { return values.getAsString("left_caption"); }

    public String getRightImageCaption() { return values.getAsString("right_caption"); }

    public String getHintText() { return values.getAsString("hint"); }

    /** The assistant's hint, paid in energy. */
    public int getZenrariaHintPrice() { return number("help_price"); }

    public int getMorePhotoPrice() { return number("more_photo_price"); }

    public int getLettersPrice() { return number("letters_price"); }

    public boolean isAnswered() { return number("answered") != 0; }

    public boolean isMorePhotoBought() { return number("more_photo_bought") != 0; }

    /**
     * Flags are stored as 1 or 0, so isMorePhotoBought reads them back through number().
     */
    public void setMorePhotoBought(boolean bought) { values.put("more_photo_bought", bought ? 1 : 0); }

    /** The extra photo's thumbnail. */
    public String getFirstExtraPhoto() { return values.getAsString("first_extra"); }

    public void setFirstExtraPhoto(String url) { values.put("first_extra", url); }

    public String getSecondExtraPhoto() { return values.getAsString("second_extra"); }

    public void setSecondExtraPhoto(String url) { values.put("second_extra", url); }

    public boolean isLettersBought() { return number("letters_bought") != 0; }

    public void setLettersBought(boolean bought) { values.put("letters_bought", bought ? 1 : 0); }

    public String getLetters() { return values.getAsString("letters"); }

    public void setLetters(String letters) { values.put("letters", letters); }
}
