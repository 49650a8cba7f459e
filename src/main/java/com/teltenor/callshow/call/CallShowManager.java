/*
 * Builds and shows the incoming or outgoing call screen, but only while callCount is 1.
 * showCallScreen reads the configured show from CallShowDao, looks up the caller's location in the
 * number-location database, and resolves a contact name by trying the raw number and then spaced
 * and dashed forms of it. The stored Type, the file_is_no_zip_flag value and the call_video_full
 * preference together choose which page class builds the view. The chosen view goes to
 * CallWindowUtils.showWindow, and then callCount and the persisted show_num both go up by one.
 * Finally the static callReceiver is registered on the application context.
 */
package com.teltenor.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.location.LocationDb;
import com.teltenor.callshow.location.LocationDbManager;
import com.teltenor.callshow.utils.CallUtils;
import com.teltenor.callshow.utils.CallWindowUtils;
import com.teltenor.callshow.utils.PrefsUtils;

import java.util.Map;

/**
 * 显示来电秀界面
 */

public class CallShowManager {

    /**
     * The same static receiver instance is registered at the end of every screen that is shown,
     * using the action string built in showCallScreen.
     */
    static BroadcastReceiver callReceiver = new CloseCallReceiver();
    /**
     * Works as a gate: showCallScreen does anything only while this is 1, and increments it after
     * a screen is shown, so later calls do nothing until it is set back to 1.
     */
    public static int callCount = 1;// 来电次数
    /**
     * Holds the view last passed to showWindow. If Type matches none of the switch cases, the
     * value left from an earlier call is shown again.
     */
    public static View currentView;

    /**
     * Initialises the manager with the application context on every call, then wraps the opened
     * database for area-code and prefix queries.
     */
    private static LocationDb openLocationDb(Context context) {
        LocationDbManager.init(context.getApplicationContext());
        SQLiteDatabase db = LocationDbManager.getInstance().openDatabase("number_location.zip");
        return new LocationDb(db);
    }

    /**
     * 展示来电秀
     *
     * @param context
     * @param number
     */
    public static void showCallScreen(Context context, String number, boolean incoming) {
        if (CallShowManager.callCount == 1) {
            CallShowDao callShowDao = new CallShowDao(context);
            Map map = callShowDao.getSetInfo();
            // With no configured show, nothing is displayed, callCount stays at 1 and no receiver
            // is registered.
            if (map == null) {
                return;
            }
            // Values are read through toString, so a missing key throws a NullPointerException
            // instead of falling back to a default.
            String resPath = map.get("ResFile").toString();
            int type = Integer.valueOf(map.get("Type").toString());
            Map location = null;
            // Numbers of six characters or fewer keep the raw number as the name and a null
            // location.
            String name = number;
            LocationDb locationDb = openLocationDb(context);
            // getDigitCount counts characters, not digits. A leading 0 with more than six characters,
            // as both helpers need, is looked up by area code, e.g. "01012345678".
            if (startsWithZero(number) && getDigitCount(number) > 6) { // 有区号
                String areaCode = getAreaCode(number);
                location = locationDb.queryByAreaCode(areaCode);
                name = resolveNumberName(context, number);

            } else if (!startsWithZero(number) && getDigitCount(number) > 6) { // 没有区号
                // For example, "13812345678" gives the prefix "138" and the next four characters
                // "1234" for the lookup.
                String first_three_digits = getFirstThreeDigits(number);
                String three_seven = getDigitsThreeToSeven(number);
                location = locationDb.queryByPrefix(first_three_digits, three_seven);
                name = resolveDisplayName(context, number);

            }
            switch (type) {
                case 1:
                    // The ring is expected beside the video: ".../CSVideo.mp4" becomes
                    // ".../CSRing.mp3". A path without that file name is passed on unchanged.
                    String music_url = resPath.replace("CSVideo.mp4",
                            "CSRing.mp3");
                    CallUtils.playRing(context, music_url);
                    // Defaults to 1, which takes the full-screen branch; only a stored 0 selects
                    // the half-screen page.
                    int view_type = (Integer) PrefsUtils.get(context,
                            "call_video_full", 1);
                    if (view_type != 0) {
                        // A nonzero flag means the show has button and header coordinates in the
                        // map. A flag of 0 uses VideoCallPlayer, which takes no coordinates.
                        if (Integer.valueOf(map.get("file_is_no_zip_flag")
                                .toString()) != 0) {
                            int answer_button_x = Integer.valueOf(map.get(
                                    "answer_button_x").toString());
                            int answer_button_y = Integer.valueOf(map.get(
                                    "answer_button_y").toString());
                            // The "end_button" keys feed the reject-button coordinates.
                            int reject_button_x = Integer.valueOf(map.get(
                                    "end_button_x").toString());
                            int reject_button_y = Integer.valueOf(map.get(
                                    "end_button_y").toString());
                            int number_x = Integer.valueOf(map.get(
                                    "answer_header_x").toString());
                            int number_y = Integer.valueOf(map.get(
                                    "answer_header_y").toString());
                            int number_position = Integer.valueOf(map.get(
                                    "header_align").toString());
                            FullScreenCallPage fullScreenCallPage = new FullScreenCallPage(
                                    context, name, resPath, location,
                                    answer_button_x, answer_button_y,
                                    reject_button_x, reject_button_y, number_x,
                                    number_y, number_position, incoming);
                            currentView = fullScreenCallPage.createView();
                        } else {
                            VideoCallPlayer callPlayer = new VideoCallPlayer(
                                    context, name, resPath, location, incoming);
                            currentView = callPlayer.createView();
                        }

                    } else {
                        int answer_button_x = Integer.valueOf(map.get(
                                "answer_button_x").toString());
                        int answer_button_y = Integer.valueOf(map.get(
                                "answer_button_y").toString());
                        int end_button_x = Integer.valueOf(map
                                .get("end_button_x").toString());
                        int end_button_y = Integer.valueOf(map
                                .get("end_button_y").toString());
                        int answer_header_x = Integer.valueOf(map.get(
                                "answer_header_x").toString());
                        int answer_header_y = Integer.valueOf(map.get(
                                "answer_header_y").toString());
                        int header_align = Integer.valueOf(map.get(
                                "header_align").toString());
                        // In this constructor, incoming comes before the coordinates, unlike
                        // FullScreenCallPage and ZipCallPlayer, where it comes last.
                        HalfScreenCallPage halfScreenCallPage = new HalfScreenCallPage(
                                context, name, resPath, location, incoming,
                                answer_button_x, answer_button_y,
                                end_button_x, end_button_y, answer_header_x,
                                answer_header_y, header_align);
                        currentView = halfScreenCallPage.createView();
                    }

                    break;
                case 2:
                    // For Type 2 a flag of 0 selects the plain picture player, and a nonzero flag
                    // selects ZipCallPlayer with coordinates.
                    if (Integer.valueOf(map.get("file_is_no_zip_flag")
                            .toString()) == 0) {
                        PicCallPlayer callPlayer = new PicCallPlayer(context,
                                name, resPath, location, incoming);
                        currentView = callPlayer.createView();

                    } else {
                        int answer_button_x = Integer.valueOf(map.get(
                                "answer_button_x").toString());
                        int answer_button_y = Integer.valueOf(map.get(
                                "answer_button_y").toString());
                        int reject_button_x = Integer.valueOf(map.get(
                                "end_button_x").toString());
                        int reject_button_y = Integer.valueOf(map.get(
                                "end_button_y").toString());
                        int number_x = Integer.valueOf(map.get(
                                "answer_header_x").toString());
                        int number_y = Integer.valueOf(map.get(
                                "answer_header_y").toString());
                        int number_position = Integer.valueOf(map.get(
                                "header_align").toString());
                        ZipCallPlayer zipCallPlayer = new ZipCallPlayer(
                                context, name, resPath, location,
                                answer_button_x, answer_button_y,
                                reject_button_x, reject_button_y, number_x,
                                number_y, number_position, incoming);
                        currentView = zipCallPlayer.createView();

                    }

                    break;
                // Types 3 to 6 share CallView, and the type number is passed through as its own
                // argument.
                case 3:
                    CallView callView = new CallView(context, name, resPath,
                            3, location, incoming);
                    currentView = callView.createView();
                    break;
                case 4:
                    CallView callView1 = new CallView(context, name, resPath,
                            4, location, incoming);
                    currentView = callView1.createView();
                    break;
                case 5:
                    CallView callView2 = new CallView(context, name, resPath,
                            5, location, incoming);
                    currentView = callView2.createView();
                    break;
                case 6:
                    CallView callView3 = new CallView(context, name, resPath,
                            6, location, incoming);
                    currentView = callView3.createView();
                    break;
            }

            CallWindowUtils.showWindow(context, currentView);
            CallShowManager.callCount++;
            // Both branches store show_num + 1: a stored 0 becomes 1, and 4 becomes 5.
            int show_num = callShowDao.getShowNum();
            if (show_num == 0) {
                callShowDao.saveUserInfo("show_num", 1);
            } else {
                show_num++;
                callShowDao.saveUserInfo("show_num", show_num);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.teltenor.callshow.call.CallViewReceiver");
            intentFilter.setPriority(Integer.MAX_VALUE);
            // Registered on the application context rather than on the context that was passed in.
            context.getApplicationContext().registerReceiver(
                    CallShowManager.callReceiver, intentFilter);
        }
    }

    /**
     * Closes the database held by LocationDbManager; openLocationDb initialises and opens it again
     * on the next screen.
     */
    static void closeLocationDb() {
        LocationDbManager.close();
    }

    /**
     * Needs at least three characters; the caller only reaches this with more than six.
     */
    private static String getFirstThreeDigits(String phoneNumber) {
        return phoneNumber.substring(0, 3);
    }

    /**
     * Returns the four characters at indexes 3 to 6.
     */
    private static String getDigitsThreeToSeven(String phoneNumber) {
        return phoneNumber.substring(3, 7);
    }

    /**
     * Drops the leading 0 and takes two characters when the next one is 1 or 2, otherwise three.
     * For example, "01012345678" gives "10" and "05711234567" gives "571".
     */
    private static String getAreaCode(String number) {
        String areaCode = null;

        if (number.charAt(1) == '1' || number.charAt(1) == '2') {
            areaCode = number.substring(1, 3);
        } else {
            areaCode = number.substring(1, 4);
        }
        return areaCode;
    }

    /**
     * Tries the raw number, then a 3-4-rest split such as "138 1234 5678", then the same with
     * dashes. If none matches, it returns the dashed form, not the raw number.
     */
    private static String resolveDisplayName(Context context, String number) {
        String result = queryContactName(context, number);
        if (TextUtils.isEmpty(result)) {
            String spacedNumber = new StringBuilder(number.substring(0, 3))
                    .append(" ").append(number.substring(3, 7)).append(" ")
                    .append(number.substring(7)).toString();
            result = queryContactName(context, spacedNumber);
            if (TextUtils.isEmpty(result)) {
                // try 2
                String dashedNumber = spacedNumber.replaceAll(" ", "-");
                result = queryContactName(context, dashedNumber);
                if (TextUtils.isEmpty(result)) {
                    result = dashedNumber;
                }
            }
        }
        return result;

    }

    /**
     * Null or empty input gives false.
     */
    private static boolean startsWithZero(String number) {

        if (number != null && !number.isEmpty() && number.charAt(0) == '0') {
            return true;
        }
        return false;
    }

    /**
     * Returns the string length, so any character counts; null or empty gives 0.
     */
    private static int getDigitCount(String number) {
        if (number == null || number.isEmpty()) {
            return 0;
        }

        return number.length();
    }

    /**
     * A 12-character number is split 4-4-rest ("057112345678" gives "0571 1234 5678"); any other
     * length is split 4-3-rest ("01012345678" gives "0101 234 5678"). The dashed form is tried
     * next, and the raw number is returned if nothing matches.
     */
    private static String resolveNumberName(Context context, String number) {
        String exactName = queryContactName(context, number);
        if (!TextUtils.isEmpty(exactName)) {
            return exactName;
        }
        String spacedNumber = null;
        if (number.length() == 12) {
            spacedNumber = new StringBuilder(number.substring(0, 4)).append(" ")
                    .append(number.substring(4, 8)).append(" ")
                    .append(number.substring(8)).toString();
        } else {
            spacedNumber = new StringBuilder(number.substring(0, 4)).append(" ")
                    .append(number.substring(4, 7)).append(" ")
                    .append(number.substring(7)).toString();
        }
        // first
        String formattedName = queryContactName(context, spacedNumber);
        if (!TextUtils.isEmpty(formattedName)) {
            return formattedName;
        }

        // try 2
        String dashedNumber = spacedNumber.replaceAll(" ", "-");
        formattedName = queryContactName(context, dashedNumber);
        if (!TextUtils.isEmpty(formattedName)) {
            return formattedName;
        }

        return number;

    }

    /**
     * Matches the stored NUMBER column by exact equality, so a contact is found only when it is
     * stored in the same format as the string passed in. Returns null if there is no cursor or no
     * row.
     */
    private static String queryContactName(Context context, String number) {
        String[] cols = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getApplicationContext().getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        cols, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{number}, null);
        String result = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // When several contacts share the number, the first row's display name is used.
                cursor.moveToPosition(0);
                result = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }
            cursor.close();
        }
        return result;
    }
}
