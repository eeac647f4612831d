/*
 * Stores pending event records in one SQLite table and reads them back as GameEvent objects. A
 * process-wide instance from getInstance opens the database as soon as it is built, which runs
 * onCreate to make the table the first time. insertGameEvent maps each GameEvent field to a column
 * and reports whether the row went in. getAllGameEvent reads every row back, and clear deletes
 * them all; EventStatisticsAsyncTask calls clear after a reply with errNO 0. Every data column,
 * count and times included, is stored as text.
 */
package com.mirevo.gamecenter.netconnect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.mirevo.gamecenter.netconnect.bean.GameEvent;

import java.util.ArrayList;
import java.util.List;

public class GameDBHelper extends SQLiteOpenHelper {

    // 数据库参数
    public static final String DB_NAME = "gc_sdk.db";
    /**
     * Raising this number reaches onUpgrade, which only prints, so the existing table is kept as
     * it is.
     */
    public static final int DB_VERSION = 2;

    // 数据表名称
    public static final String TB_NAME = "event_statistics_table";

    // 字段名称
    public static final String EVENT_TYPE = "eventType";
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_NAME = "eventName";
    public static final String RELATION_PAGE = "relationPage";
    public static final String COUNT = "count";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String REMARK = "remark";
    public static final String USERNAME = "username";

    /**
     * The table has an autoincrement _id plus nine text columns, and "if not exists" lets the
     * statement run against a table that already exists without error.
     */
    public static final String SQL_CREATETABLE = "create table if not exists "
            + TB_NAME + " (" + BaseColumns._ID + " integer primary key autoincrement,"
            + EVENT_TYPE + " text, " + EVENT_ID + " text, " + EVENT_NAME
            + " text, " + RELATION_PAGE + " text, " + COUNT
            + " text, " + START_TIME + " text, " + END_TIME + " text, " +USERNAME +" text, "+ REMARK +" text"+ ");";

    private static GameDBHelper instance;

    /**
     * Creates one shared helper on the first call; later calls return it and ignore their context
     * argument.
     */
    public static GameDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GameDBHelper(context);
        }
        return instance;
    }

    private Context context;
    // 临时存储数据表名称
    private String tb_name;

    public GameDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.setContext(context);
        tb_name = TB_NAME;
        // Opening the database here creates the file at once, so onCreate or onUpgrade runs during
        // construction rather than on the first query.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Exceptions from creating the table are printed and swallowed, so construction still
        // succeeds.
        try {
            db.execSQL(SQL_CREATETABLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only prints the new version; no table is changed or rebuilt.
        System.out.println("数据库更新到 version" + newVersion);
    }

    /**
     * 删除所有记录
     *
     * @return 删除的记录数
     */
    public synchronized int clear() {
        int res = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row, and the return value is how many were removed,
        // which is 0 on an empty table.
        res = db.delete(tb_name, null, null);
        return res;
    }

    @Override
    public synchronized void close() {
        try {
            // Replaces the helper's own close by fetching the writable database and closing that
            // handle; exceptions are printed, not thrown.
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the new row id, or -1 when insert fails, and closes the database afterward. It is
     * not synchronized itself; insertGameEvent calls it while holding the helper's lock.
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        long err = db.insert(tb_name, null, values);

        db.close();
        return err;
    }

    /**
     * 记录待上报的事件信息
     */
    public synchronized boolean insertGameEvent(GameEvent eve) {
        boolean insertGameEventState = false;
        try {
            ContentValues values = new ContentValues();
            values.put(COUNT, eve.getCount());
            values.put(END_TIME, eve.getEndTime());
            values.put(EVENT_ID, eve.getEventId());
            values.put(EVENT_NAME, eve.getEventName());
            values.put(EVENT_TYPE, eve.getEventType());
            values.put(RELATION_PAGE, eve.getRelationPage());
            values.put(REMARK, eve.getRemark());
            values.put(START_TIME, eve.getStartTime());
            values.put(USERNAME, eve.getUsername());
            long err = this.insert(values);

            // A -1 row id and any exception both give false, so the caller only learns whether the
            // row was stored.
            if (err == -1) {
                insertGameEventState = false;
                System.out.println("Error from insertGameList:" + err);
            } else {
                insertGameEventState = true;
                System.out.println("insertGameList successful!");
            }
        } catch (Exception e) {
            insertGameEventState = false;
            e.printStackTrace();
        }
        return insertGameEventState;
    }

    /**
     * 获取数据库中所有历史记录
     *
     * @return list
     */
    public synchronized List<GameEvent> getAllGameEvent() {
        // Returns an empty list, never null, when the table is empty or the query throws.
        List<GameEvent> allList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // _id is not selected, so each GameEvent gets only the nine data columns.
            String[] columns = {COUNT, END_TIME, EVENT_ID, EVENT_NAME, EVENT_TYPE, RELATION_PAGE, REMARK, START_TIME, USERNAME};

            Cursor cursor = db.query(tb_name, columns, null, null, null, null, null);
            // moveToFirst is false on an empty cursor, so the loop is skipped. Otherwise rows are
            // read until isLast: with three rows the body runs three times and breaks after the
            // third.
            if (cursor.moveToFirst()) {
                while (true) {
                    GameEvent game = new GameEvent();
                    game.setCount(cursor.getString(cursor.getColumnIndex(COUNT)));
                    game.setEndTime(cursor.getString(cursor.getColumnIndex(END_TIME)));
                    game.setEventId(cursor.getString(cursor.getColumnIndex(EVENT_ID)));
                    game.setEventName(cursor.getString(cursor.getColumnIndex(EVENT_NAME)));
                    game.setEventType(cursor.getString(cursor.getColumnIndex(EVENT_TYPE)));
                    game.setRelationPage(cursor.getString(cursor.getColumnIndex(RELATION_PAGE)));
                    game.setRemark(cursor.getString(cursor.getColumnIndex(REMARK)));
                    game.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
                    game.setUsername(cursor.getString(cursor.getColumnIndex(USERNAME)));
                    allList.add(game);

                    if (cursor.isLast()) {
                        break;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
