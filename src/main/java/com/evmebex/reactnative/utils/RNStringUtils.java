/*
 * Splits the query part of a URL into a key-value map. Escaped characters are not decoded, and the
 * url must not be null.
 */
package com.evmebex.reactnative.utils;

import java.util.HashMap;
import java.util.Map;

public class RNStringUtils {
    // 截取URL中?后面的部分
    private static String TruncateUrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;

        strURL = strURL.trim();

        arrSplit = strURL.split("[?]"); // 将url按?分割为两部分
        if (strURL.length() > 1) { // 保证url字符串长度大于1
            if (arrSplit.length > 1) { // 按？截取后，保证？之后至少还有一个字符串,说明url正确；
                if (arrSplit[1] != null) { // 如果？后面的值不为空
                    strPage = arrSplit[1]; // 则取？之后的值
                }
            }
        }
        return strPage;
    }

    /**
     * 解析出url参数中的键值对,
     * 如"index.jsp?Action=del&id=123"，解析出Action:del,id:123存入map中
     *
     * @param url
     * @return url请求参数部分
     */
    public static Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        String strUrlParam = TruncateUrlPage(url); // 取出参数部分，即?之后的部分
        if (strUrlParam == null) {
            return map;
        }
        String[] arrSplit = null;

        arrSplit = strUrlParam.split("[&]"); // 按&将参数分割，返回一至多个键值对
        // For example, "x=1&y&&z=" gives x:1, y:"" and z:"", and the empty piece between the two &
        // is skipped. "k=v=w" keeps only v, and a repeated key keeps its last value.
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]"); // 根据=将键值对再分割
            // 解析出的键值对保存在map里，=左边的为键，右边的为值
            if (arrSplitEqual.length > 1) {
                map.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else { // 参数只有键没有值
                if (!arrSplitEqual[0].equals("")) { // 防止&&分割时后面为空
                    map.put(arrSplitEqual[0], "");
                }
            }
        }
        return map;
    }
}
