// Stand-in for LitePal (org.litepal) over SQLiteDatabase: initialize opens the app's database and makes one
// table per model class in MODELS (in place of assets/litepal.xml), a column per field.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class LitePal {

    private static final String DB_NAME = "xinl.db";
    private static final int DB_VERSION = 1;
    /** The model classes, as litepal.xml would list them. */
    private static final String[] MODELS = {"com.belbedor.xinl.db.ChatAndInfo"};

    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        if (sHelper != null) return;
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String model : MODELS) {
                    db.execSQL(createTable(model));
                }
            }

            // Empty here: the library's LitePal alters tables to match the models when the version
            // in litepal.xml rises, but this stub changes nothing.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sHelper.getWritableDatabase();
    }

    private static String createTable(String model) {
        try {
            Class<?> cls = Class.forName(model);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(cls.getSimpleName().toLowerCase()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Class<?> t = field.getType();
                String type = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(type);
            }
            return sql.append(')').toString();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("LitePal model not found: " + model, e);
        }
    }
}
