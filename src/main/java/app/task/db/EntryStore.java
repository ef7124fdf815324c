/*
 * Reads and writes event rows in one SQLite table through helper. insertValue adds one value,
 * queryAll returns every row ordered by _id, and deleteByIds removes the rows of a sent batch,
 * matching them by rowId.
 */
package app.task.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.crypto.StringDecryptor;
import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class EntryStore {

    public String table;

    {
        StringDecryptor.decrypt(new byte[] {}, new byte[] { 114 , -32 });
    }

    public DbHelper helper;

    public long insertValue(String value) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StringDecryptor.fog.decrypt(new byte[] { 124 , -87 , 124 , -79 , 109 }, new byte[] { 25 , -33 }), value);

        // Returns the new row's id, or -1 when SQLite rejects the insert; SaveTask does not use
        // the result.
        return db.insert(table, null, values);
    }

    public List<TaskExecutor.Row> queryAll() {
        List<TaskExecutor.Row> rows = new ArrayList<>();
        // Ordering by _id keeps the upload array in insertion order. Column 0 is _id and column 1
        // is the event text.
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"_id", "event"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                TaskExecutor.Row row = new TaskExecutor.Row();
                row.rowId = cursor.getInt(0);
                row.name = cursor.getString(1);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public int deleteByIds(List<TaskExecutor.Row> rows) {
        SQLiteDatabase db = helper.getWritableDatabase();

        int len = rows.size();
        // The list must hold at least one row; sendCachedEvents calls this only after its empty
        // check.
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append(StringDecryptor.fog.decrypt(new byte[] { 79 , -62 , 116 , -117 , 89 , -27 , 48 , -125 }, new byte[] { 16 , -85 }));
        {
            sb.append(StringDecryptor.fog.decrypt(new byte[] { -26 }, new byte[] { -39 , 67 }));
            // This adds one piece for each row after the first, so three rows append it twice,
            // matching the three ids placed in args below.
            for (int i = 1 ; i < len ; ++i) {
                sb.append(StringDecryptor.fog.decrypt(new byte[] { 108 , -97 }, new byte[] { 64 , -96 }));
            }
        }
        sb.append(StringDecryptor.fog.decrypt(new byte[] { -26 }, new byte[] { -49 , -16 }));

        String where = sb.toString();
        String[] args = new String[len];
        for (int i = 0 ; i < len ; ++i) {
            args[i] = String.valueOf(rows.get(i).rowId);
        }

        return db.delete(table, where, args);
    }

}
