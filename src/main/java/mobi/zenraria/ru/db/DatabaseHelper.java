package mobi.zenraria.ru.db;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import mobi.zenraria.ru.AssistantApplication;

/**
 * The app's SQLite database: local copies of what the server sent, read by the screens' cursor
 * loaders through {@link AppProvider}.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_DANCES = "dances";
    public static final String TABLE_PACKS = "packs";
    public static final String TABLE_LEVELS = "levels";
    public static final String TABLE_QUESTIONS = "questions";

    DatabaseHelper(Context context) {
        super(context, "assistant.db", null, 2);
    }

    /** The database of the app's provider, of which Android makes one per process. */
    public static DatabaseHelper getInstance() {
        final ContentProviderClient client = AssistantApplication.getContext().getContentResolver()
                .acquireContentProviderClient(AppProvider.AUTHORITY);
        try {
            return ((AppProvider) client.getLocalContentProvider()).helper;
        } finally {
            client.release();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DANCES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL,"
                + " name TEXT, meta_data TEXT, video_version TEXT, audio_version TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PACKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL,"
                + " parent_alias TEXT, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LEVELS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL,"
                + " title TEXT, position INTEGER, opened INTEGER, unlock_price INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_QUESTIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id INTEGER,"
                + " level_alias TEXT, number INTEGER, question_energy INTEGER, left_url TEXT, right_url TEXT,"
                + " left_caption TEXT, right_caption TEXT, hint TEXT, help_price INTEGER, more_photo_price INTEGER,"
                + " letters_price INTEGER, answered INTEGER, more_photo_bought INTEGER, first_extra TEXT,"
                + " second_extra TEXT, letters_bought INTEGER, letters TEXT)");
    }

    /** The tables only copy the server: a new schema starts them empty. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DANCES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PACKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
        onCreate(db);
    }

    /** Puts the rows in place of the table's rows, then tells the table's loaders. */
    public void replace(String table, List<ContentValues> rows) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (ContentValues row : rows) {
                db.insertOrThrow(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        AssistantApplication.getContext().getContentResolver().notifyChange(AppProvider.uri(table), null);
    }

    /** Changes the values in the rows that match, then tells the table's loaders. */
    public void update(String table, ContentValues values, String where, String... whereArgs) {
        getWritableDatabase().update(table, values, where, whereArgs);
        AssistantApplication.getContext().getContentResolver().notifyChange(AppProvider.uri(table), null);
    }
}
