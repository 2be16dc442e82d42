/*
 * Static helpers that cache downloaded images on disk with expiry times, query device, screen,
 * network and app state, and call JavaScript in a WebView. In the image cache, ImageFileSave
 * removes expired files with ImgDelAfterDateCheck, downloads with copy using getDeviceHeader as
 * the User-Agent, and records an end time with SetPreference. The last two share one
 * SharedPreferences file, keyed by file name with dots turned into underscores, and store end
 * times as seconds since the epoch. The connect and read timeouts are public static fields, so a
 * change applies to every later download.
 */
package com.mz.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class MZUtils {
    public static final int IO_BUFFER_SIZE = 4 * 1024;
    public static int mConnectTimeOut = 2000;
    public static int mReadTimeOut = 1500;



    // Removes expired files from dirPath and downloads the image unless it is already there;
    // the handler receives arg1 = 0 when done and arg1 = 1 when the download failed
    public static void ImageFileSave(final Context context, final String downUrl, final String fileName, final Handler handler, final String dirPath, final String endTime) {

        // One Message carries the outcome in arg1. The download blocks the calling thread, so this
        // method must run off the main thread.
        Message msg = new Message();

        String EndFileName = fileName.trim();

        boolean isEndDown = false;


        File dir = new File(dirPath);
        File[] afiles = dir.listFiles();


        if (afiles != null) {

            for (int i = 0; i < afiles.length; ++i) {

                // Every file in the directory is checked, not only the requested one, so each call
                // also removes any expired cached image; a file with no stored end time is kept.
                isEndDown = ImgDelAfterDateCheck(context, afiles[i].getName());

                if (isEndDown) {

                    File file = new File(dirPath, afiles[i].getName());
                    if (file.isFile()) {
                        file.delete();
                    }
                }

                // A still-valid file whose name matches case-insensitively ends the call with
                // success and no download; an expired match has just been deleted, so it falls
                // through and is fetched again.
                if (!isEndDown && afiles[i] != null && afiles[i].getName().equalsIgnoreCase(EndFileName)) {

                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    return;
                }

            }
        }

        try {

            URL url = new URL(downUrl);

            URLConnection urlCon = url.openConnection();

            urlCon.setRequestProperty("User-Agent", getDeviceHeader());
            urlCon.setConnectTimeout(mConnectTimeOut);
            urlCon.setReadTimeout(mReadTimeOut);
            InputStream is = urlCon.getInputStream();
            BufferedInputStream in = new BufferedInputStream(is, IO_BUFFER_SIZE);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            out.flush();

            // The whole image is buffered in memory before anything is written, so a failed
            // download leaves no partial file.
            byte[] data = dataStream.toByteArray();

            File imageFile = new File(dirPath, EndFileName);

            // A file of that name that already exists is left untouched and gets no new end time,
            // yet success is still reported.
            if (!imageFile.isFile()) {

                FileOutputStream fos = new FileOutputStream(imageFile.getAbsolutePath());
                fos.write(data);
                fos.close();

                if (endTime != null && !"".equals(endTime)) {
                    SetPreference(context, EndFileName, endTime);
                } else {
                    // Without a supplied end time, the image expires seven days from now, e.g. a
                    // current time of 1,000,000 s is stored as 1,604,800.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 7);
                    // stored end times are in seconds
                    SetPreference(context, EndFileName, String.valueOf(calendar.getTimeInMillis() / 1000));
                }

            }

            in.close();
            out.close();

            msg.arg1 = 0;
            handler.sendMessage(msg);

        } catch (Exception e) {
            if (MzLog.ISLOG){
                e.printStackTrace();
            }
            // Any exception ends here with arg1 = 1, including a non-numeric endTime rejected by
            // SetPreference after the file was already written.
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } catch (Error e) {
            // An Error such as OutOfMemoryError still sends a reply to the handler before it is
            // rethrown.
            msg.arg1 = 1;
            handler.sendMessage(msg);
            throw e;
        }
    }

    public static boolean ImgDelAfterDateCheck(Context context, String fileName) {
        //종료날짜가 지났는지 여부 판단

        fileName = fileName.replaceAll("[.]", "_");

        // The name was converted above, so "banner.png" is looked up as "banner_png", the same key
        // that SetPreference writes.
        SharedPreferences pref = context.getSharedPreferences("Search_of_endtime_float", Activity.MODE_PRIVATE);

        Long endtime = pref.getLong(fileName, 0);

        boolean isend = false;

        // A missing key reads as 0 and never counts as expired; otherwise the stored seconds are
        // scaled to milliseconds, e.g. 1,600 becomes 1,600,000 ms and counts as passed once the
        // clock is beyond it.
        if (endtime != 0 && endtime * 1000 < System.currentTimeMillis()) isend = true;

        return isend;
    }

    public static void SetPreference(Context context, String fileName, String endDate) {
        //이미지 다운로드 했다는 걸 preference 상에 기록해주기

        fileName = fileName.replaceAll("[.]", "_");
        // parseLong throws NumberFormatException for empty or non-numeric text before anything is
        // stored.
        Long endTime = Long.parseLong(endDate);


        MzLog.datalog("SetPreference  ");
        MzLog.datalog("filename : " + fileName);
        MzLog.datalog("endtime : " + endDate);

        SharedPreferences pref = context.getSharedPreferences("Search_of_endtime_float", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(fileName, endTime);
        // commit writes synchronously, so the end time is saved before ImageFileSave reports
        // success.
        edit.commit();

    }

    public static boolean checkNullString(String str) {
        // True for null, empty or whitespace-only text such as "  ".
        return (str == null || str.length() <= 0 || str.trim().length() <= 0);
    }

    @SuppressLint("NewApi")
    public static boolean chkGpsService(Context context) {
        String gps = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // Both provider names must appear somewhere in the allowed-providers list, e.g.
        // "gps,network"; GPS alone returns false.
        if (gps.matches(".*gps.*") && gps.matches(".*network.*")) {
            return true;
        }

        return false;
    }

    public static String toHexString(String key, byte[] bytes) {

        StringBuilder hex = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            // key is the output alphabet indexed by nibble, high nibble first, so it needs at
            // least 16 characters; the & 0x0f masks sign extension, e.g. byte 0xAB (-85) >> 4 is
            // -6, masked to 10, and its low nibble is 11.
            hex.append(key.charAt((bytes[i] >> 4) & 0x0f));
            hex.append(key.charAt(bytes[i] & 0x0f));
        }

        return hex.toString();
    }

    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        // read returns -1 only at end of stream, and only the bytes actually read are written, so
        // a short final read adds no leftover buffer contents.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    public static String checkColorFormat(String color) {

        String str = color.trim();

        // The # test runs on the untrimmed input while the result is trimmed, e.g. " ff0000 "
        // becomes "#ff0000"; a # anywhere in the text prevents the prefix.
        if (color.indexOf("#") == -1) {
            str = "#" + str;
        }

        return str;
    }

    public static String getDeviceHeader() {
        // Sent as the User-Agent by ImageFileSave; getModel removes the spaces from the model
        // name.
        return getModel() + " " + android.os.Build.VERSION.RELEASE + " Android MezzoSDKVer=2.0";
    }

    public static String getAppVer(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            // Any failure, including an unknown package, gives null instead of an exception.
            return null;
        }
    }

    public static int getColor(ColorDrawable colorDrawable) {
        // Drawing into a 1x1 ARGB bitmap and reading its pixel gives the drawable's color with
        // alpha included; the bitmap is recycled right after.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect bound = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

        colorDrawable.setBounds(bound);
        colorDrawable.draw(canvas);

        int color = bitmap.getPixel(0, 0);
        bitmap.recycle();

        return color;
    }

    public static String getModel() {
        // e.g. "Model X 1" becomes "ModelX1".
        return android.os.Build.MODEL.replaceAll(" ", "");
    }

    public static String getString(Context con, int res_id) {
        return con.getResources().getString(res_id);
    }

    @SuppressLint("NewApi")
    public static String getUUid(Context context) {
        String tmDevice, androidId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The "" prefix turns a null id into the text "null", so the hashCode calls below never
        // see null.
        tmDevice = "" + tm.getDeviceId();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits and the device id hash, shifted left by 16,
        // fills the low 64, so the same ids give the same UUID on every call, unlike getUUIDKey.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 16));

        return deviceUuid.toString();
    }

    public static String colorIntToString(int color) {
        // The mask drops the alpha byte, e.g. 0x80336699 gives "#336699".
        return String.format("#%06X", (0xFFFFFF & color));
    }
    public static int getScreenHeightInDPs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Pixels divided by density, then rounded, e.g. 1920 px at density 2.625 is 731.43 and
        // returns 731.
        return Math.round(dm.heightPixels / dm.density);
    }

    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        return Math.round(dm.widthPixels / dm.density);
    }

    public static int getIdentifierDrawable(Context context, String fileName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when this package has no drawable of that name.
        return resources.getIdentifier(fileName, "drawable", context.getPackageName());
    }
    // width, height 제한을 받기위한 코드
    public static int getBitmapOfWidth(String fileName) {
        try {
            // inJustDecodeBounds reads only the image header without allocating pixels; when the
            // file cannot be decoded, outWidth is -1, not 0.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outWidth;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBitmapOfHeight(String fileName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outHeight;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void writeToFile(Context context,String data,String filePath) {
        try {
            // openFileOutput writes into the app's private files directory and replaces any
            // existing contents; it accepts only a plain file name, and the exception thrown for a
            // path with separators is dropped silently by the last catch.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filePath, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            MzLog.e("File write failed: " + e.toString());
        }
        catch(Exception e){
        }
    }

    public static String getUUIDKey(){
        return UUID.randomUUID().toString();
    }
    @JavascriptInterface
    public static void javascriptCall(Handler progressHandler,final WebView webview, String func, final String... params) {
        // Wraps each parameter in single quotes: the first opens the argument list, each middle
        // one is followed by "', '", and the last closes it, e.g. "f" with "a", "b", "c" gives
        // "javascript:f('a', 'b', 'c')".
        int length = params.length;
        final StringBuilder builder = new StringBuilder("javascript:");
        if (length == 0) {
            builder.append(func + "()");
        } else if (length == 1) {
            builder.append(func + "('" + params[0] + "')");
        } else {
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    builder.append(func + "('" + params[0] + "', '");
                } else if (i == length - 1) {
                    builder.append(params[length - 1] + "')");
                } else {
                    builder.append(params[i] + "', '");
                }
            }
        }
        // Posting runs the load on the handler's thread, which has to be the thread the WebView
        // belongs to.
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(builder.toString());
            }
        });
    }

    public static boolean networkCheck(Context context) {
        // 네트워크 체크시작
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = manager.getActiveNetworkInfo();

        if (mobile != null) {
            // Only Wi-Fi and mobile networks count; other types such as Ethernet give false, and
            // unlike isOnline the connection state is not checked.
            if (mobile.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (mobile.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }

        return false;
    }

    // 인터넷 접속 여부 알아내는 메소드
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting also counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static String getVersionName(Context context) {
        MzLog.i("here in getVersionName");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MzLog.e("err NameNotFoundException -> " + e.toString());
        } catch (Exception e) {
            MzLog.e("err NameNotFoundException -> " + e.toString());
        }

        return null;
    }

    public static boolean isForeground(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean rtnValue = false;
        // True only when the screen is on and isAppIsInBackground finds this package in the
        // foreground.
        if (pm.isScreenOn() == true) {
            MzLog.d("화면 켜짐 상태 : 정상");
            if (isAppIsInBackground(context) == false) {
                rtnValue = true;
                MzLog.d("포그라운드 상태 : 정상");
            } else {
                MzLog.d("백그라운드 상태 : 비정상");
            }
        } else {
            MzLog.d("화면 꺼짐 상태 : 비정상");
        }
        return rtnValue;
    }

    // 현재 APP이 백그라운드에서 돌고있는지 확인하는 메소드
    public static boolean isAppIsInBackground(Context context) {
        // The default is background, so a failure or an empty list reports the app as background.
        boolean rtnValue = true;

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From API 21 on, the process list is searched for a foreground-importance process
            // that lists this package; on older versions, the package of the top activity of the
            // most recent task is compared.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null && appProcesses.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.importance ==
                                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String activeProcess : appProcess.pkgList) {
                                if (activeProcess.equals(context.getPackageName())) {
                                    rtnValue = false;
                                }
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                    ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
                    if (componentInfo.getPackageName().equals(context.getPackageName())) {
                        rtnValue = false;
                    }
                }
            }
        } catch (Exception e) {
            if (MzLog.ISLOG){
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return rtnValue;
    }

    /**
     * @param target      원본 가로 길이(너비)
     * @param permittance 최대 길이
     */
    public static int nearSize(int target, float permittance) {
        // Returns the largest multiple of target that does not exceed permittance, e.g. target 320
        // with permittance 1000 steps through 320, 640 and 960 and returns 960; if target alone
        // exceeds permittance, the result is 0.
        int start = 1;
        int result = 0;
        while (target * start <= permittance) {
            /** 디버그용 */
            MzLog.d("maxSize : " + permittance);
            MzLog.d("start : " + start);
            MzLog.d("result : " + (target * start));
            result = (target * start);
            start++;
        }

        return result;
    }
}
