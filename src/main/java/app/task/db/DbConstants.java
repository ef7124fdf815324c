/*
 * Supplies the table name, produced by StringDecryptor.fog.decrypt on each call, and inherits the
 * _ID column name from BaseColumns.
 */
package app.task.db;

import android.provider.BaseColumns;

import app.crypto.StringDecryptor;

public class DbConstants implements BaseColumns {

    static {
        StringDecryptor.fog.decrypt(new byte[] { -12 , -52 , -12 , -44 , -27 }, new byte[] { -111 , -70 });
    }

    public static String tableName() {
        return StringDecryptor.fog.decrypt(new byte[] { 3 , 54 , 2 , 37 , 2 , 36 , 15 , 8 , 18 , 33 , 18 , 57 , 3 }, new byte[] { 119 , 87 });
    }

}
