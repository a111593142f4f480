// Stand-in for Umeng push (not served by any registry): a local notification, under the name the callers use.
package com.umeng.message.local;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class b {
    private final String id = UUID.randomUUID().toString();
    private String title;
    private String content;
    private String ticker;
    private String date;
    private int repeatingNum;
    private int repeatingUnit;
    private int repeatingInterval = 1;

    public String a() {
        return id;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String content) {
        this.content = content;
    }

    public void c(String ticker) {
        this.ticker = ticker;
    }

    /**
     * The first fire time, in c's format.
     */
    public void d(String date) {
        this.date = date;
    }

    /**
     * How many times it fires again after the first time.
     */
    public void g(int repeatingNum) {
        this.repeatingNum = repeatingNum;
    }

    /**
     * 2 repeats by month, 3 by day; any other value does not repeat.
     */
    public void h(int repeatingUnit) {
        this.repeatingUnit = repeatingUnit;
    }

    /**
     * Months or days between two fire times.
     */
    public void i(int repeatingInterval) {
        this.repeatingInterval = repeatingInterval;
    }

    /**
     * How many times it still fires from now on; 0 once every fire time has passed or the date
     * can't be read.
     */
    public int h() {
        int next = nextIndex();
        return next < 0 ? 0 : repeats() - next + 1;
    }

    /**
     * The next fire time from now on, in c's format (the date itself once none is left).
     */
    public String p() {
        int next = nextIndex();
        return next < 0 ? date : new SimpleDateFormat(c.DATE_FORMAT).format(fireTime(next).getTime());
    }

    private int repeats() {
        return repeatingUnit == 2 || repeatingUnit == 3 ? repeatingNum : 0;
    }

    private Calendar fireTime(int index) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(c.a(date));
        } catch (Exception e) {
            return null;
        }
        calendar.add(repeatingUnit == 2 ? Calendar.MONTH : Calendar.DATE, index * repeatingInterval);
        return calendar;
    }

    private int nextIndex() {
        for (int index = 0; index <= repeats(); index++) {
            Calendar time = fireTime(index);
            if (time == null) {
                return -1;
            }
            if (time.getTimeInMillis() >= System.currentTimeMillis()) {
                return index;
            }
        }
        return -1;
    }
}
