/*
 * Small string checks: null-or-empty, and an 11-digit pattern starting with 1.
 */
package com.welvitec.ttslenterprise.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
  public static boolean isEmpty(String str) {
    return null == str || "".equals(str);
  }

  public static boolean isPhoneNumber(String phone) {
    // matches needs the whole string to fit: "11234567890" passes, while a leading "+" or a 12th
    // digit fails.
    Pattern pattern = Pattern.compile("1[1-9][0-9]{9}");
    Matcher matcher = pattern.matcher(phone);
    return matcher.matches();
  }

}
