/*
 * Collects app-wide constants: four small integer codes, a run of string identifiers, a
 * byte-to-megabyte divisor and an external-storage video directory. Every field is public static
 * final. The int and String literals are compile-time constants that Java inlines into callers,
 * but byte_format_mb and VIDEO_DOWNLOAD_PATH are not, so reading either of those initialises
 * Config and runs the storage and context lookup.
 */
package cn.net.cyratix.study;

import android.os.Environment;

public class Config {

    /**
     * Codes 1 to 4 are distinct values, so any handler comparing against them can tell the four
     * cases apart, and a new code needs an unused number.
     */
    public static final int UNIT_REQUEST_CODE = 0x01;
    public static final int UNIT_RESULT_CODE = 0x02;
    public static final int BACK_CODE = 0x03;
    public static final int CLOSE_UNIT_CODE = 0x04;
    //sharedpreferences key
    public static final String SHAREDPREFERENCES_KEY = "sharedpreferences_key";
    public static final String SETTINGS = "settings";
    //开机时间
    public static final String REBOOTTIME = "reboot";
    /**
     * Most of these strings equal their own constant name in lower case, so a value can be read
     * off the name.
     */
    public static final String STUDY = "study";
    public static final String QUESTION_SET_LIST = "question_set_list";
    public static final String COURSE_LIST = "course_list";
    public static final String  SPECIAL_EXAM = "special_exam";
    public static final String  TASK = "task";
    public static final String  DO_EXERCISES = "do_exercises";
    public static final String  HOME = "home";
    public static final String  COURSE = "course";
    public static final String  POINT = "point";
    public static final String  UNIT = "unit";
    public static final String  QUESTION = "question";
    public static final String  MYQUESTION_SET = "myquestion_set";
    public static final String  QUESTION_SET = "question_set";
    public static final String  COUPON = "coupon";
    public static final String  STARTUP = "startup";
    public static final String  STARTUP_FIRST = "startup_first";
    public static final String  PORTAL = "portal";
    public static final String  CODE = "code";
    public static final String  NEWS = "news";
    public static final String  USER_CENTER = "user_center";
    public static final String  DOWNLOAD = "download";
    public static final String  BINDING = "binding";
    public static final String  WRONGS = "wrongs";
    public static final String  MESSAGE = "message";
    public static final String  FAVORITE = "favorite";
    public static final String  STORES = "stores";
    public static final String  IDENTITY = "identity";
    /**
     * Unlike its neighbours, this one is camel case in both name and value.
     */
    public static final String serverTime="serverTime";
    public static final String  MYCOURSE = "mycourse";
    public static final String  MYDOWNLOAD = "mydownload";
    public static final String  HISTORY = "history";
    public static final String  ADDRESS = "address";
    public static final String  NOTES = "notes";
    public static final String  SUBJECTGROUP = "subjectgroup";
    public static final String  STORES_BROTHER = "stores_brother";
    public static final String  STORES_PRODUCT = "stores_product";
    public static final String  WEBVIEW = "webview";
    public static final String  PROGRESS = "progress";
    public static final String  FACTOR = "factor";
    /**
     * A fixed file name rather than an identifier, carrying its own dots and extension.
     */
    public static final String M3U8NAME = "v.f230.m3u8";
    public static final String USER_ORDER = "user_order";
    public static final String USER_WALLET = "user_wallet";
    public static final String USER_TRANSACTION= "user_transaction";

    /**
     * Bytes in a megabyte as a boxed Double; the 1024.0 makes the product floating point, so
     * 3145728 / byte_format_mb gives 3.0 rather than an integer quotient.
     */
    public static final Double byte_format_mb = 1024*1024.0;
    /**
     * Built once when Config is first loaded, so the App context must already exist by then. It
     * ends with "/", so a file name can be appended directly: external storage +
     * "/cn.net.cyratix.study/video/".
     */
    public static final String VIDEO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/"+ App.Companion.getContext().getPackageName() + "/video/";
}
