/*
 * Static helpers for form input and app links: reading trimmed text from views, a length check for
 * phone numbers, a decimal-place input filter, a test for digit strings with an optional point,
 * and two deep links opened by key. The filter is a DigitsKeyListener subclass installed by
 * setLimitInputDecimal. The parent class first restricts input to digits and a decimal point, and
 * then the subclass caps how many digits may follow the point.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.cyratix.study.pdu.widget.Alert;

public class HUtil {

    /**
     * A null view yields "", and the text is trimmed of surrounding whitespace; the TextView and
     * Button overloads behave the same way.
     */
    public static String ValueOf(EditText v) {
        if (null == v) {
            return "";
        } else {
            return v.getText().toString().trim();
        }
    }

    public static String ValueOf(TextView v) {
        if (null == v) {
            return "";
        } else {
            return v.getText().toString().trim();
        }
    }

    public static String ValueOf(Button v) {
        if (null == v) {
            return "";
        } else {
            return v.getText().toString().trim();
        }
    }

    /**
     * Only the length is checked: any 11-character string passes, whatever its characters.
     */
    public static boolean hasMobile(String mobile) {
        if (null == mobile) {
            return false;
        } else if (mobile.length() == 11) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 金额输入框，只能输入最多两位小数，防止出现很多位小数
     *
     * @param editText
     */
    public static void setLimitInputDecimal(final EditText editText) {

        // Uses the default limit of two decimal places and leaves the field's input type
        // unchanged.
        editText.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    /**
     * 精度输入框
     *
     * @param editText
     * @param d_no     保留小数位数
     */
    public static void setLimitInputDecimal(final EditText editText, int d_no) {
        // Sets a numeric decimal keyboard before installing the filter with d_no places.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(d_no)});

    }


    /**
     * 数值输入框，只能输入最多两位小数，防止出现很多位小数
     */
    static class MoneyValueFilter extends DigitsKeyListener {
        private static final String TAG = "MoneyValueFilter";

        /**
         * Maximum digits allowed after the decimal point; setDigits changes it and returns this
         * for chaining.
         */
        private int digits = 2;

        public MoneyValueFilter() {
            super(false, true);
        }

        public MoneyValueFilter setDigits(int d) {
            digits = d;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The parent drops characters other than digits and the point; a non-null result means
            // it changed the input, so later checks work on that result.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);

            // if changed, replace the source
            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            int len = end - start;

            // if deleting, source is empty
            // and deleting can't break anything
            if (len == 0) {
                return source;
            }

            int dlen = dest.length();

            // Typing "." at the very start is turned into "0.".
            if (source.toString().equals(".") && dstart == 0) {
                return "0.";
            }

            // Find the position of the decimal .
            for (int i = 0; i < dstart; i++) {
                if (dest.charAt(i) == '.') {
                    // being here means, that a number has
                    // been inserted after the dot
                    // check if the amount of digits is right
                    return (dlen - (i + 1) + len <= digits) ?
                            new SpannableStringBuilder(source, start, end) :
                            "";
                }
            }

            // When the inserted text itself holds a point, the characters after it are counted:
            // those in dest after dend plus those in the source after the point. Inserting "."
            // after the "1" of "1234" gives (4-1)+1-1 = 3, which is over 2, so it is rejected.
            for (int i = start; i < end; i++) {
                if (source.charAt(i) != '.') {
                    continue;
                }
                return ((dlen - dend) + end - (i + 1) <= digits) ?
                        new SpannableStringBuilder(source, start, end) :
                        "";
            }

            return new SpannableStringBuilder(source, start, end);
        }


    }

    /**
     * Splits at the first point and requires both sides to pass StringUtils.isNumeric; a second
     * point stays in the right-hand part. s must not be null.
     */
    public static boolean isNumber(String s) {
        int i = s.indexOf(".");
        if (i < 0) {
            return StringUtils.isNumeric(s);
        } else {
            String a = s.substring(0, i);
            String b = s.substring(i + 1);
            return StringUtils.isNumeric(a) && StringUtils.isNumeric(b);
        }
    }

    /**
     * Appends the key to a fixed encoded deep link. startActivity throws when no installed app
     * handles the scheme, and that is caught to show an alert and return false.
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        //key=group_key
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * Puts the key in the uin parameter of the chat deep link. Returns true only when
     * startActivity does not throw.
     */
    public static boolean joinQQMessage(Context context, String key) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + key + "&version=1";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }
}
