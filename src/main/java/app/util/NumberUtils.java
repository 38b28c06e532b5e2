/*
 * Parses a trimmed integer, so " 42 " gives 42 while "4.2" or "" give 0; a null argument throws
 * from trim.
 */
package app.util;

public   class NumberUtils {



    public static int parseIntOrZero(String str) {
        int num = 0;
        try {
            String target = str.trim();
            // 将字符串转换为整数
            num = Integer.parseInt(target);
        } catch (NumberFormatException e) {
            // 无法解析为整数，保持默认值 0
            e.printStackTrace();
        }
        return num;
    }


}
