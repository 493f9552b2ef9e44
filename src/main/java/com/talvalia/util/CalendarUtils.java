/*
 * Turns a Gregorian date given as text into a Chinese lunar date using ICU's ChineseCalendar,
 * spelling the month and day in Chinese numerals.
 */
package com.talvalia.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese lunar dates for the home screen.
 */
public class CalendarUtils {

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八",
			"九", "十", "冬", "腊" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	/**
	 * The lunar date of a Gregorian year, month (1 to 12) and day given as text, e.g. 2026, 12,
	 * 15 gives "农历冬月初七".
	 */
	public static String getLunarDate(String year, String month, String day) {
		// GregorianCalendar months start at 0, hence month - 1; text that is not a number throws
		// NumberFormatException.
		ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(
				Integer.parseInt(year), Integer.parseInt(month) - 1,
				Integer.parseInt(day)).getTime());
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		// ChineseCalendar months also start at 0, so MONTH 0 picks 正 and MONTH 11 picks 腊.
		return "农历" + leap + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月"
				+ lunarDay(lunar.get(ChineseCalendar.DAY_OF_MONTH));
	}

	/**
	 * Covers lunar days 1 to 30: 5 gives 初五, 15 gives 十 plus DIGITS[4], that is 十五, 20 gives 二十,
	 * 23 gives 廿三 and 30 gives 三十.
	 */
	private static String lunarDay(int day) {
		if (day <= 10) {
			return "初" + DIGITS[day - 1];
		}
		if (day < 20) {
			return "十" + DIGITS[day - 11];
		}
		if (day == 20) {
			return "二十";
		}
		if (day < 30) {
			return "廿" + DIGITS[day - 21];
		}
		return "三十";
	}
}
