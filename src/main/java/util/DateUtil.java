/*
 * Parses with a SimpleDateFormat in the default locale and time zone and drops the milliseconds,
 * so 90500 ms gives 90. Only ParseException maps to 0.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * 按 pattern 解析日期文本，返回距 1970 年的秒数；解析失败返回 0。
     */
    public static long parseSeconds(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
