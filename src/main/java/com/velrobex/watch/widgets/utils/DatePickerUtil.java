/*
 * Static date helpers for a wheel date picker: they parse date strings with SimpleDateFormat, read
 * fields from a default-zone Calendar and build zero-padded day lists and localized month lists.
 * Parse failures are printed and then give an empty list, -1, null or the current month's length,
 * depending on the method. The month-list and month-conversion methods treat any Chinese-language
 * locale as numeric "01".."12" and other locales as Calendar display names, numbering months from
 * 1.
 */
package com.velrobex.watch.widgets.utils;

import com.velrobex.watch.widgets.wheel.Month;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatePickerUtil {

    public static int getCurrLocalDateCount(int field) {
        Calendar date = Calendar.getInstance();
        int t = date.get(field);
        return t;
    }

    /**
     * Parses the date only to learn its month's length, so "2024-02-10" with "yyyy-MM-dd" gives
     * "01".."29"; a parse failure gives an empty list.
     */
    public static ArrayList<String> getdaysOfMonth(String datestr, String formatstr) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
            Date date = sdf.parse(datestr);
            int days = getDaysOfMonth(date);
            for (int i = 1; i <= days; i++) {
                arrayList.add(String.format("%02d", i));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    /**
     * The result has min(month length, maxDay) entries: 2023, 2, 31 gives "01".."28", and maxDay
     * 15 gives "01".."15".
     */
    public static ArrayList<String> getMaxDays(int year, int month, int maxDay) {
        ArrayList<String> arrayList = new ArrayList<>();
        int days = getMonthMaxDay(year, month);
        for (int i = 1; i <= days; i++) {
            if (i <= maxDay) {
                arrayList.add(String.format("%02d", i));
            }
        }
        return arrayList;
    }

    /**
     * The month is 1-based because it is spliced into a "yyyy-MM-dd" string, so 2024, 2 returns
     * 29. On a parse failure the calendar keeps the current time, so the current month's length
     * comes back.
     */
    public static int getMonthMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(year + "-" + month + "-01");
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns -1 when the string does not match the pattern.
     */
    public static int getDateValue(String datestr, String format, int field) {
        int t = -1;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(datestr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            t = calendar.get(field);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * The month is 0-based as Calendar.MONTH gives it, so "2024-03-05" yields {2024, 2, 5}; the
     * Locale overload adds 1 and yields {2024, 3, 5}. Both return null on a parse failure.
     */
    public static int[] getDateValue(String datestr, String format) {
        int[] dateArr = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date date = simpleDateFormat.parse(datestr);
            dateArr = new int[3];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dateArr[0] = calendar.get(Calendar.YEAR);
            dateArr[1] = calendar.get(Calendar.MONTH);
            dateArr[2] = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateArr;
    }

    public static int[] getDateValue(String datestr, String format, Locale locale) {
        int[] dateArr = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
            Date date = simpleDateFormat.parse(datestr);
            dateArr = new int[3];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dateArr[0] = calendar.get(Calendar.YEAR);
            dateArr[1] = calendar.get(Calendar.MONTH) + 1;
            dateArr[2] = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateArr;
    }


    public static List<String> getMonthList(Locale locale) {
        List<String> monthList = new ArrayList<>();

        List<Month> monthArr = new ArrayList<>();
        // The map's iteration order is not by month, so each name is wrapped with its 1-based
        // number and the list is sorted by that number.
        Map<String, Integer> mothMaps = Calendar.getInstance().getDisplayNames(Calendar.MONTH,
                Calendar.SHORT, locale);
        for (String name : mothMaps.keySet()) {
            Month month = new Month(name, mothMaps.get(name) + 1);
            monthArr.add(month);
        }
        Collections.sort(monthArr, new Comparator<Month>() {
            @Override
            public int compare(Month o1, Month o2) {
                return (o1.getNumber() - o2.getNumber());
            }
        });

        for (Month month : monthArr) {
            // Compares languages only, so Chinese locales of any region get numbers instead of
            // names.
            if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
                monthList.add(String.format("%02d", month.getNumber()));
            } else {
                monthList.add(month.getName());
            }

        }

        return monthList;
    }


    /**
     * Null returns -1, and Chinese-language input must be digits, which are parsed as the number.
     * Other locales look the name up in the given style, which must match the style that produced
     * it (Calendar.SHORT for getMonthList), then shift the 0-based value to 1-based.
     */
    public static int toMonthNumner(String monthName, int style, Locale locale) {
        if (monthName == null) {
            return -1;
        }
        if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
            if (!monthName.matches("[0-9]*")) {
                return -1;
            } else {
                return Integer.parseInt(monthName);
            }
        } else {
            Map<String, Integer> mothMaps = Calendar.getInstance().getDisplayNames(Calendar.MONTH,
                    style, locale);
            return mothMaps.get(monthName) + 1;
        }
    }

    /**
     * Non-Chinese locales scan the display names for one whose value plus 1 equals monthNumber;
     * with no match, for example 13, the result is an empty string.
     */
    public static String toMonthName(int monthNumber, int style, Locale locale) {
        if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
            return String.format("%02d", monthNumber);
        } else {
            Map<String, Integer> mothMaps = Calendar.getInstance().getDisplayNames(Calendar.MONTH,
                    style, locale);
            String findName="";
            for (String name : mothMaps.keySet()) {
                int number=mothMaps.get(name) + 1;
                if (monthNumber==number){
                    findName=name;
                    break;
                }

            }
            return findName;
        }
    }
}
