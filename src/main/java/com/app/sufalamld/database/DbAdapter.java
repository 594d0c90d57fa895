package com.app.sufalamld.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.modal.ClsMessage;

import java.util.ArrayList;

/**
 * This is a database adapter. It is used to handle database operation.
 * 
 */
public class DbAdapter implements KeyInterface {

    /** This id is used in message table. It is a unique id for all message */
    public static final String MESSAGE_ID = "id";
    /***
     * This text is used in message table. It is a message body.
     */
    public static final String MESSAGE_TEXT = "messageText";
    /**
     * This date is used in message table. It is a message date.
     */
    public static final String MESSAGE_DATE = "date";
    /**
     * This is a table name. It is used to store message data.
     */
    public static final String MESSAGE_TABLE = "message";

    /***
     * This name is used as the database name
     */
    private static final String DATABASE_NAME = "sufulam.sqlite";
    /**
     * This version is used as the database version
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every new instance overwrites this shared context, so it holds the one passed to the latest
     * constructor call.
     */
    private static Context ctx;
    /**
     * This string is used in creating message table
     */
    private static final String DATABASE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE + "(" + MESSAGE_ID + " INTEGER ,"
            + MESSAGE_TEXT + " text, " + MESSAGE_DATE + " text);";

    private SQLiteDatabase db;

    private final Context context;

    private DatabaseHelper mdbHelper;

    public DbAdapter(Context ctx) {
        this.context = ctx;
        DbAdapter.ctx = ctx;
    }

    /**
     * DatabaseHelper class used to create table.
     * 
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no primary key or unique rule on id; ids stay unique only because
            // insertMessage checks before inserting.
            db.execSQL(DATABASE_MESSAGE_TABLE);

        }

        /**
         * Nothing runs on upgrade, so raising DATABASE_VERSION leaves the existing table and its
         * rows as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---opens the database---
    public DbAdapter open() throws SQLException {
        // open must run before any read or write, since db stays null until then.
        mdbHelper = new DatabaseHelper(context);
        db = mdbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Close database
     */
    public void close() {
        // Closing the helper closes db too; call open again before reusing this adapter.
        mdbHelper.close();
    }

    /**
     * Insert a message list in message table and remember the id of the last one
     * 
     * @param messageList
     */
    public void insertMessageList(ArrayList<ClsMessage> messageList) {
        // A null list is ignored, and an empty list leaves the saved last id unchanged.
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                insertMessage(messageList.get(i));
                // The saved id is the last element in list order, not the highest; for ids 5, 9, 7
                // it stores 7.
                if (i == (messageList.size() - 1)) {
                    SufalamApp.preferenceData.setLongValue("lastMessageId", (int) messageList.get(i).getMessageId());
                }
            }
        }
    }

    /**
     * Insert message in message table
     * 
     * @param clsMessage
     */
    public long insertMessage(ClsMessage clsMessage) {
        long flag;
        // Acts as an upsert by id; returns the updated row count when the id exists, otherwise the
        // new row id, or -1 if the insert fails.
        if (containMessage(clsMessage.getMessageId())) {
            // Update message
            flag = update(clsMessage);
        } else {
            // Insert message
            flag = insert(clsMessage);
        }
        return flag;
    }

    /**
     * Insert record in message table
     * 
     * @param clsMessage
     */
    private long insert(ClsMessage clsMessage) {
        return db.insert(MESSAGE_TABLE, null, getContentValues(clsMessage));
    }

    /**
     * Update message
     * 
     * @param clsMessage
     */
    private long update(ClsMessage clsMessage) {
        // The id is a long, so it is placed into the where clause without quoting; every row with
        // that id gets the new values.
        return db.update(MESSAGE_TABLE, getContentValues(clsMessage), MESSAGE_ID + "=" + clsMessage.getMessageId(), null);
    }

    /**
     * Clear all message
     */
    public void clearMessage() {
        // Removes every row but leaves the saved lastMessageId preference as it is.
        db.delete(MESSAGE_TABLE, null, null);
    }

    /**
     * Gets the content values.
     * 
     * @param clsMessage
     *            the message
     * @return the content values
     */
    private ContentValues getContentValues(ClsMessage clsMessage) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(MESSAGE_ID, clsMessage.getMessageId());
        initialValues.put(MESSAGE_TEXT, clsMessage.getMessage());
        initialValues.put(MESSAGE_DATE, clsMessage.getMessageDate());
        return initialValues;
    }

    /**
     * Get the highest message id from table
     * 
     * @return 0 if no message is stored
     */
    public long getLastMessageId() {
        long lastId = 0;
        // Sorting by id descending puts the highest id in the first row; an empty table leaves the
        // result at 0.
        String strSql = "select * from " + MESSAGE_TABLE + " order by " + MESSAGE_ID + " desc";
        Cursor cursor = db.rawQuery(strSql, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                lastId = cursor.getLong(cursor.getColumnIndex(MESSAGE_ID));
            }
        }
        cursor.close();
        return lastId;
    }

    /**
     * It returns list of message store in database
     */

    public ArrayList<ClsMessage> getMessageList() {
        // Messages come back highest id first; an empty table gives an empty list, never null.
        String strQuery = "select * from " + MESSAGE_TABLE + " order by " + MESSAGE_ID + " desc";
        Cursor cursor = db.rawQuery(strQuery, null);
        ClsMessage clsMessage = null;
        ArrayList<ClsMessage> messageList = new ArrayList<ClsMessage>();
        if (cursor.getCount() > 0) {
            // move to first record reference of every field.
            if (cursor.moveToFirst()) {
                do {
                    clsMessage = new ClsMessage();
                    clsMessage.setMessageId(cursor.getLong(cursor.getColumnIndex(MESSAGE_ID)));
                    clsMessage.setMessageDate(cursor.getString(cursor.getColumnIndex(MESSAGE_DATE)));
                    clsMessage.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE_TEXT)));
                    messageList.add(clsMessage);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return messageList;
    }

    /**
     * Check for the message Id exist in message table or not
     * 
     * @param messageId
     */
    private boolean containMessage(long messageId) {
        String strQuery = "select * from " + MESSAGE_TABLE + " where " + MESSAGE_ID + "=" + messageId;
        Cursor cursor = db.rawQuery(strQuery, null);
        boolean flag = false;
        // Any matching row, even duplicates, counts as present.
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * Check whether any message exist in table or not
     */
    public boolean containRecord() {
        String strQuery = "select * from " + MESSAGE_TABLE;
        Cursor cursor = db.rawQuery(strQuery, null);
        boolean flag = false;
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();

        return flag;
    }
}
