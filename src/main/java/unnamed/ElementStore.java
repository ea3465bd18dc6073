package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen control profiles and their elements. A profile (table config) has a name and a
 * touch sensitivity; each element row holds the columns the element editor writes.
 */
public final class ElementStore extends SQLiteOpenHelper {
    public static final String[] ELEMENT_COLUMNS = {"element_type", "element_up_value", "element_down_value",
            "element_left_value", "element_right_value", "element_middle_value", "element_sense", "element_width",
            "element_height", "element_layer", "element_central_x", "element_central_y", "element_radius",
            "element_thick", "element_color", "element_pressed_color", "element_background_color"};

    public ElementStore(Context context) {
        super(context, "overlay_elements.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, touch_sense INTEGER NOT NULL DEFAULT 100)");
        db.execSQL("CREATE TABLE element (_id INTEGER PRIMARY KEY AUTOINCREMENT, config_id INTEGER NOT NULL, "
                + "element_type INTEGER, element_up_value TEXT, element_down_value TEXT, element_left_value TEXT, "
                + "element_right_value TEXT, element_middle_value TEXT, element_sense INTEGER, element_width INTEGER, "
                + "element_height INTEGER, element_layer INTEGER, element_central_x INTEGER, element_central_y INTEGER, "
                + "element_radius INTEGER, element_thick INTEGER, element_color INTEGER, element_pressed_color INTEGER, "
                + "element_background_color INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens a write transaction on the store. */
    public final ConfigSession openSession() {
        return new ConfigSession(getWritableDatabase());
    }

    /** Updates a profile row. */
    public final int update(Long configId, ContentValues values) {
        return getWritableDatabase().update("config", values, "_id = ?", new String[]{String.valueOf(configId)});
    }

    /** The first profile, created with the given name when there is none. */
    public final long defaultConfig(String name) {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.query("config", new String[]{"_id"}, null, null, null, null, "_id", "1")) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        return db.insert("config", null, values);
    }

    public final int touchSense(long configId) {
        try (Cursor cursor = getReadableDatabase().query("config", new String[]{"touch_sense"}, "_id = ?",
                new String[]{String.valueOf(configId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 100;
        }
    }

    public final List<String> profileNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("config", new String[]{"name"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public final long insertElement(long configId, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("config_id", configId);
        return getWritableDatabase().insert("element", null, row);
    }

    public final List<ContentValues> elements(long configId) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("element", null, "config_id = ?", new String[]{String.valueOf(configId)},
                null, null, "element_layer, _id")) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(values);
            }
        }
        return rows;
    }
}
