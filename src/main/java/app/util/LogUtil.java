/*
 * Writes tagged messages to the Android log when the static enabled flag is set, and appends warn
 * and error messages to a per-day text file whether or not that flag is set. warn and error both
 * pass through the synchronized writeLogFile. It picks a subdirectory into the shared static
 * logSubDir, appends one timestamped line, and then calls deleteOldLogs, which reads that same
 * field to prune old files. Because pruning runs inside the synchronized method, it works on the
 * subdirectory that the current write chose.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class LogUtil {
    /**
     * Defaults to false and gates only console output; warn and error still write their line to
     * the file when it is false.
     */
    public static boolean enabled;
    /**
     * deleteOldLogs multiplies this by three, so with 5 the newest 15 log files are kept.
     */
    private static int keepCount = 5;
    // 日志文件扩展名
    private static String fileExtension = ".txt";
    // 日志文件根路径
    private static String baseDir = "/sdcard";
    // 日志文件子路径
    private static String logSubDir;

    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * The yyyyMMdd pattern gives one file per calendar day, and because the fields run from year
     * down to day, sorting these names as strings orders them oldest first, which deleteOldLogs
     * relies on.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd");

    /**
     * An empty or null msg is replaced by a placeholder so Log never gets null; when enabled is
     * false the call does nothing.
     */
    public static void verbose(String tag, String msg) {

        if (enabled) {
            // 写控制台
            Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void debug(String tag, String msg) {

        if (enabled) {
            // 写控制台
            Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void info(String tag, String msg) {

        if (enabled) {
            // 写控制台
            Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    /**
     * The placeholder swap sits inside the enabled check, so when logging is off an empty msg goes
     * to the file as is, and a null one appears as the text "null" through string concatenation.
     */
    public static void warn(String tag, String msg) {

        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            // 写控制台
            Log.w(tag, msg);
        }
        // 写文件
        writeLogFile("warn的日志", tag, msg);
    }

    /**
     * Same flow as warn; only the type label in the file line differs.
     */
    public static void error(String tag, String msg) {

        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            // 写控制台
            Log.e(tag, msg);
        }
        // 写文件
        writeLogFile("error的日志", tag, msg);
    }

    /**
     * 写文件
     * <p>
     * Synchronized, because the shared date formatters are not thread-safe.
     */
    private static synchronized void writeLogFile(String type, String tag, String msg) {
        // One Date feeds both formatters, so the file name and the line's timestamp agree even for
        // a write made at midnight.
        Date nowtime = new Date();
        String needWriteFile = dateFormat.format(nowtime);
        // Line layout: time, type label, tag and message, separated by single spaces.
        String needWriteMessage = timeFormat.format(nowtime) + " " + type
                + " " + tag + " " + msg;

        // 按应用包名选择日志子目录
        switch ("com.tfking_bankrecruit") {
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;
            case "cn.bkw_fire_control":
                logSubDir = "/bkcontrol/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubDir = "/abuildingtfw/";
                break;
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;
            default:
                logSubDir = "/ytklog/";
                break;
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
        }

        // The switch above compares a fixed literal that equals none of its case labels, so the
        // default branch runs and files go under baseDir plus /ytklog/.
        String filePath = baseDir + logSubDir;
        File dirsPath = new File(filePath);

        // If the directory can't be made, the FileWriter below throws, and the IOException handler
        // catches and prints it.
        if (!dirsPath.exists())
            dirsPath.mkdirs();

        File mLogFile = new File(filePath, needWriteFile + fileExtension);

        // Append mode, so all warn and error lines of one day go into the same file, one per
        // line. Both writers are closed, flushing the line, even when a write fails.
        try (FileWriter filerWriter = new FileWriter(mLogFile, true);
             BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Pruning runs after the write, so today's file counts toward the limit.
        deleteOldLogs(); // 删除最近15天之前的日志
    }

    /**
     * 删除最近15天之前的日志
     */
    private static void deleteOldLogs() {
        File path = new File(Environment.getExternalStorageDirectory()
                + logSubDir);
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            ArrayList<String> filelist = new ArrayList<String>();
            int count = 0;
            // If listing fails, files is null, the list stays empty and count goes negative, so
            // nothing is deleted.
            if (files != null && files.length > 0)
                for (int i = 0; i < files.length; ++i) {
                    String filename = files[i].getName();
                    if (filename != null && filename.length() > 0
                            && filename.endsWith(".txt"))
                        filelist.add(filename);
                }
            // Example: 18 .txt files with keepCount 5 give 18 - 15 = 3, so after sorting the three
            // earliest names are deleted; 15 or fewer files give zero or less and nothing is
            // removed.
            count = filelist.size() - keepCount * 3;
            if (count > 0) {
                Collections.sort(filelist);
                for (int i = 0; i < count; i++) {
                    String filename = filelist.get(i);
                    File f = new File(path, filename);
                    f.delete();
                }
            }
        }
    }
}
