/*
 * Holds static formatting helpers for rupiah amounts, Indonesian-locale dates and times, kilometre
 * distances and title case. There is also a reader that turns a UTF-8 response stream into a
 * JSONObject, which the network error handling uses to pull a message out of an error body. Every
 * method builds its own formatter per call and keeps no shared state.
 */
package com.obvaria.goboxdriver.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static String getRupiahCurrency(double amount){
        Locale indonesian = new Locale("in", "ID");
        // The Indonesian symbols below make '.' the grouping separator and ',' the decimal mark,
        // with at most two fraction digits and no trailing zeros. For example, 1500000.5 gives
        // "Rp. 1.500.000,5" and 1234.567 gives "Rp. 1.234,57".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols(indonesian);
        decimalFormat.setDecimalFormatSymbols(formatRp);
        return "Rp. " + decimalFormat.format(amount);
    }

    public static String getRupiahCurrency2(double amount){
        Locale indonesian = new Locale("in", "ID");
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols(indonesian);
        decimalFormat.setDecimalFormatSymbols(formatRp);
        // Same formatting as getRupiahCurrency, but the prefix has no dot: 2000 gives "Rp 2.000".
        return "Rp " + decimalFormat.format(amount);
    }


    public static String getDate(long millis) {
        Locale indonesian = new Locale("in", "ID");
        // Calendar.getInstance() uses the device's default time zone, so the same millis can
        // format differently on devices set to other zones. Month names come out in Indonesian, in
        // full.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date d = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm / dd MMMM yyyy", indonesian);
        return format.format(d);
    }

    public static String getSimpleDate(long millis) {
        Locale indonesian = new Locale("in", "ID");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date d = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", indonesian);
        return format.format(d);
    }

    public static String getHistoryDate(long millis) {
        Locale indonesian = new Locale("in", "ID");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date d = c.getTime();
        // Uses a 12-hour clock with an AM/PM marker after it, for example "01:05 PM, 03 Maret
        // 2016" style output, with the marker text taken from the Indonesian locale.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a, dd MMMM yyyy", indonesian);
        return format.format(d);
    }

    public static String getTime(long millis) {
        Locale indonesian = new Locale("in", "ID");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date d = c.getTime();
        // Uses a 12-hour clock with no AM/PM marker, so 13:05 and 01:05 both give "01:05".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm", indonesian);
        return format.format(d);
    }

    public static JSONObject convertToJson(InputStream resStream) throws IOException, JSONException {
        String inputStr;

        StringBuilder responseStrBuilder = new StringBuilder();

        // read the stream as UTF-8
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(resStream, "UTF-8"));

        // readLine drops the line breaks, so the lines are joined directly. JSON whitespace
        // between tokens is not needed, so the parse result is unchanged. Body text that is not a
        // JSON object makes the JSONObject constructor throw JSONException.
        while ((inputStr = streamReader.readLine()) != null)
            responseStrBuilder.append(inputStr);

        return new JSONObject(responseStrBuilder.toString());
    }

    public static String getDistanceInKilometers(double meters) {
        // Locale.ENGLISH fixes the decimal mark to '.' whatever the device locale. For example,
        // 1234 metres gives "1.23" and 500 gives "0.50".
        return String.format(Locale.ENGLISH, "%.2f", meters/1000);
    }

    public static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        // Uppercases the first character after each Unicode space separator and leaves all other
        // characters unchanged. For example, "jalan  raya" gives "Jalan  Raya" and "mACET" gives
        // "MACET". Tabs and newlines are not space separators, so a character after a tab keeps
        // its case. An empty input returns "".
        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }
}
