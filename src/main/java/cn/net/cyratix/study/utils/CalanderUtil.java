/*
 * Adds and deletes reminder events in the device calendar through the Android calendar content
 * provider. addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which
 * returns the first calendar row's _ID; when no row exists, it inserts a local calendar as a sync
 * adapter and queries again. It then inserts the event and a reminder row linked to the new event
 * id. It shows a failure toast at whichever step fails, or a success toast at the end.
 * deleteCalendarEvent scans every event and deletes each one whose title equals the given one.
 */
package cn.net.cyratix.study.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.widget.Alert;

import java.util.Calendar;
import java.util.TimeZone;

public class CalanderUtil {

    /**
     * Name, account name and account type for the calendar this class creates. The three URL
     * constants below address the provider's calendars, events and reminders tables.
     */
    private static String CALENDARS_NAME = "test";

    private static String CALENDARS_ACCOUNT_NAME = "test@gmail.com";

    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";

    private static String CALANDER_URL = "content://com.android.calendar/calendars";

    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";

    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    /**
     * Returns the _ID of the first calendar row of any account, not only the account this class
     * creates. Returns -1 when the query yields null or no rows. The finally block closes the
     * cursor on every path.
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null, null, null, null);
        try {
            if (null == cursor) {
                return -1;
            }
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a visible, owner-level calendar under the fixed account, with the app name as its
     * display name and the device time zone. Returns the new row id, or -1 when insert returns
     * null.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getResources().getString(R.string.app_name));
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // The calendar provider accepts new calendars only from sync adapters. The URI therefore
        // carries caller_is_syncadapter=true together with the same account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * After a successful add, it queries again instead of narrowing addId. The id returned is
     * again the first row's _ID.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * startlong and endlong are epoch milliseconds; they become the event's dtstart and dtend.
     */
    public static void addCalendarEvent(Context context,String title,String description,long startlong,long endlong) {
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            Toast.makeText(context,"设置日历提醒失败",Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        event.put("calendar_id", calId);

        //设定日历提醒的时间,注意开始时间和结束时间
        Calendar mCalendar = Calendar.getInstance();
        // Setting the millis and reading them back returns the same values, so start equals
        // startlong and end equals endlong, e.g. 5000 in gives 5000 out.
        mCalendar.setTimeInMillis(startlong);
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(endlong);
        long end = mCalendar.getTime().getTime();

        event.put("dtstart", start);
        event.put("dtend", end);
        // hasAlarm=1 flags the event as having reminders. The reminder row itself is inserted
        // below, once the event id is known.
        event.put("hasAlarm", 1);
        // The event time zone is a fixed zone id string, not the device default used for the
        // calendar above.
        event.put("eventTimezone", "Asia/Chongqing");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
        if (newEvent == null) {
            Toast.makeText(context,"设置日历提醒失败",Toast.LENGTH_SHORT).show();
            return;
        }

        //事件提醒的设定
        long eventID = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.MINUTES, 10);// 提前10分钟有提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
        if (uri == null) {
            Toast.makeText(context,"设置日历提醒失败",Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context,"设置日历提醒成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * The query has no selection, so the loop visits every event in the table.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null);
        try {
            if (eventCursor == null) {
                return;
            }
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                for (int i = 0; i < eventCursor.getCount(); i++) {

                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // A null or empty title matches nothing, so the scan then deletes no event.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        // Reads the _id column, which is the event row's key in the events table,
                        // and appends it to the events URI to target that single row.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取出主键
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), id);
                        int result = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 ends the scan early. The finally block still closes the
                        // cursor.
                        if (result == -1) {
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
                // The alert appears whenever a cursor was obtained, whether or not any event
                // matched.
                Alert.open("已取消日历提醒");
            }
        }
    }
}
