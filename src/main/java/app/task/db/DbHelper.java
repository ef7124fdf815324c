/*
 * Opens the app's SQLite database at schema version 1. onCreate builds one SQL statement from
 * StringDecryptor.fog.decrypt pieces and DbConstants.tableName() and runs it.
 */
package app.task.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.crypto.StringDecryptor;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, final String databaseName) {
        super(context, databaseName, null, 1);
    }

    public static String databaseName() {
        return StringDecryptor.fog.decrypt(new byte[] { 91 , 78 , 90 , 93 , 90 , 92 , 87 , 1 , 75 , 77 }, new byte[] { 47 , 47 });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.fog.decrypt(new byte[] { -63 , 115 , -57 , 96 , -42 , 100 , -94 , 117 , -61 , 99 , -50 , 100 , -94 }, new byte[] { -126 , 33 })).append(DbConstants.tableName())
        .append(StringDecryptor.fog.decrypt(new byte[] { 28 , 90 }, new byte[] { 60 , 114 }))
        .append(StringDecryptor.fog.decrypt(new byte[] { 40 , -25 , 19 }, new byte[] { 119 , -114 }))
        .append(StringDecryptor.fog.decrypt(new byte[] { -72 , 9 , -42 , 20 , -35 , 7 , -35 , 18 , -72 , 16 , -54 , 9 , -43 , 1 , -54 , 25 , -72 , 11 , -35 , 25 , -76 }, new byte[] { -104 , 64 }))
        .append(StringDecryptor.fog.decrypt(new byte[] { -119 , -51 , -119 , -43 , -104 }, new byte[] { -20 , -69 }))
        .append(StringDecryptor.fog.decrypt(new byte[] { 95 , 107 , 58 , 103 , 43 , 22 }, new byte[] { 127 , 63 }));

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
