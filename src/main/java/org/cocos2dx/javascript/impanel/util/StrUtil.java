/*
 * Static string helpers: JSON lookup and validation with Gson, integer to Chinese numeral
 * conversion, and regex checks for digits, names and pure numbers.
 */
package org.cocos2dx.javascript.impanel.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtil {

    public static String getJsonValue(String strJson, String key) {
        Gson g = new Gson();
        // The input must be a JSON object whose values parse as strings.
        Type userMapType = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> retMap = g.fromJson(strJson, userMapType);
        Set<String> set = retMap.keySet();
        String value = null;
        // Linear scan with equals; returns null when the key is absent.
        for (String item : set) {
            if (key.equals(item)) {
                value = retMap.get(item);
                break;
            }
        }
        return value;
    }

    /**
     * Builds digit plus place unit from least significant digit, then regex passes collapse zeros.
     * Example 1005 builds 一千零百零十五, then 零[千百十] gives 一千零零五 and 零+ gives 一千零五. Example 10 builds
     * 一十零, trailing 零 is dropped, then a leading 一十 becomes 十, while 110 keeps 一百一十. Zero or
     * negative input gives an empty string.
     */
    public static String int2chineseNum(int num) {

        final String[] chineseNums = {"零", "一", "二", "三", "四", "五",
                "六", "七", "八", "九"};
        // Twelve positions cover every digit of a positive int, which has at most ten.
        final String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿",
                "十", "百", "千"};
        StringBuilder chineseNumber = new StringBuilder();
        int unitPos = 0;
        while (num > 0) {
            chineseNumber.insert(0, chineseNums[num % 10] + units[unitPos]);
            num = num / 10;
            unitPos++;
        }
        return chineseNumber.toString().replaceAll("零[千百十]", "零")
                .replaceAll("零+万", "万").replaceAll("零+亿", "亿")
                .replaceAll("亿万", "亿零").replaceAll("零+", "零")
                .replaceAll("零$", "").replaceAll("^一十", "十");
    }

    /**
     * 判断是否存在数字
     */
    public static boolean isContainNumber(String str) {
        // matches() needs the whole string to match and . skips line terminators, so a string
        // containing line breaks returns false.
        String patternStr = ".*\\d+.*";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断值是否为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings also count as empty.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * A number from 0 to 99 in Chinese numerals, e.g. 2 gives 二 and 12 gives 十二.
     */
    public static String formatNumber(int number) {
        String digits = "零一二三四五六七八九";
        if (number < 10) {
            return String.valueOf(digits.charAt(number));
        }
        String tens = number < 20 ? "十" : digits.charAt(number / 10) + "十";
        return number % 10 == 0 ? tens : tens + digits.charAt(number % 10);
    }

    public static boolean isMatchNickName(String str) {
        //只能为中文、字母大小写或者数字
        String patternStr = "^[\\u4E00-\\u9FA5A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isMatchRealName(String str) {
        //只能为中文或字母大小写
        String patternStr = "^[\\u4E00-\\u9FA5A-Za-z]+$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static Boolean isNumber(String str) {
        // Only ASCII digits; signs, decimals and empty strings are rejected.
        Pattern pattern = Pattern.compile("^[0-9]+$");
        return pattern.matcher(str).matches();

    }

    /**
     * 判断字符串是否为合法的json
     *
     * @param data json字符串
     * @return 是否合法
     */
    public static boolean validateJson(String data) {
        JsonParser parser = new JsonParser();
        boolean result = false;
        try {
            JsonElement element = parser.parse(data);
            // Only a JSON object is accepted; arrays, primitives and null elements give false.
            if (element != null && element.isJsonObject()) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }


}
