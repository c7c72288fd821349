/*
 * Splits the text on ';', then splits each part at its first '=' and trims both sides. Only
 * resultStatus and result are kept; other keys are dropped, and missing keys stay empty strings.
 */
package cn.net.cyratix.study.utils.alipay;

/**
 * Parses the Alipay SDK result text "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(String raw) {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // "{9000}" becomes "9000"; a value without braces is kept as it is.
            if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
