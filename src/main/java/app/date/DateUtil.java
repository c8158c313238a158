package app.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期工具类,完成日期加减等工作
 * 
 * @ClassName: DateUtil
 */
public class DateUtil {

	/**
	 * 给指定的日期加上days天
	 * 
	 * @param date
	 *            原始日期
	 * @param days
	 *            需要加上的天数
	 * @Title: addDays
	 * @return Date 新的日期
	 */
	public static Date addDays(Date date, int days) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}
}
