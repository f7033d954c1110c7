/*
 * Formats the current date or a given date as text in a few fixed patterns, parses text back into
 * Date objects, and shifts dates by minutes or days. The shifting methods use the parsing helpers
 * StringToDate and StringToDate_hhmm: they parse the input, add or subtract milliseconds, and
 * format the result with the same pattern. Every method is static, and the methods that parse or
 * format build a new SimpleDateFormat on each call, so no formatter is shared between calls or
 * threads. Parse failures reach the caller as IllegalArgumentException wrapping the
 * ParseException.
 */
package com.welvatra.moreset.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
     * 时间格式(yyyy-MM-dd HH:mm:ss)
     */
    public final static String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 时间格式(yyyy-MM-dd)
     */
    public final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Pattern with no separators, so the fields simply follow each other, e.g. March 5 gives the
     * month and day digits 0305 after the year; getPromotionDate builds the same shape by hand.
     */
    public final static String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    private final static String TAG="DateUtil";
	
	/**
	 * 按指定格式获取系统当前日期
	 * @param dateFormatStr 日期格式，为null时返回空串
	 * @return
	 */
	public static String getSysDate(String dateFormatStr){
		String systemDate = "";
		if (dateFormatStr != null) {
			Calendar date=Calendar.getInstance();
			// An invalid pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException, and nothing here catches it.
			SimpleDateFormat dateFormat=new SimpleDateFormat(dateFormatStr);
			systemDate= dateFormat.format(date.getTime());
		}
		return systemDate;
	}
	
	/**
	 * 获取系统当前日期，格式yyyy-MM-dd
	 * @return
	 */
	public static String getSysDate(){
		return getSysDate(DateUtil.DEFAULT_DATE_FORMAT);
	}
	
	/**
	 * 获取以系统当前日期偏移dayAmount天的日期，按指定格式输出
	 * @param dayAmount 偏移日期数,如：-1表示前一天，2表示后天
	 * @return
	 */
	public static String getNewDateFormSysDate(String dateFormatStr,int dayAmount){
		String newDate = "";
		if (dateFormatStr != null) {
			Calendar date=Calendar.getInstance();
			// Calendar.add rolls over month and year boundaries, so a dayAmount of -1 on the first
			// of a month gives the last day of the previous month; unlike the helpers below, it
			// moves by calendar days rather than by fixed milliseconds.
			date.add(Calendar.DATE,dayAmount);
			SimpleDateFormat dateFormat=new SimpleDateFormat(dateFormatStr);
			newDate= dateFormat.format(date.getTime());
		}
		return newDate;
	}
	
	/**
	 * 得到（yyyyMMdd）格式的日期字串
	 * @param cal 日期对象
	 * @return (yyyyMMdd)日期字串格式
	 */
	public static String getPromotionDate(Calendar cal){
		// Calendar.MONTH is zero-based, so values 0 to 8 need a leading zero once one is added,
		// e.g. MONTH 2 becomes "03" while MONTH 9 becomes "10"; days below 10 are padded the same
		// way, and the year is appended unpadded.
		StringBuffer sb = new StringBuffer();
		sb.append(cal.get(Calendar.YEAR));
		if (cal.get(Calendar.MONTH) < 9) sb.append("0");
		sb.append(cal.get(Calendar.MONTH)+1);
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) sb.append("0");
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		return sb.toString();
	}
	
	/**
	 * 得到（yyyy-MM-dd）格式的日期字串
	 * @param cal 日期对象
	 * @return (yyyy-MM-dd)日期字串格式
	 */
	public static String getTextDate(Calendar cal){
		// Same padding as getPromotionDate with hyphens between the fields, e.g. MONTH 11 and
		// DAY_OF_MONTH 7 append "-12-07" after the year; the fields are read from cal itself, so
		// cal's own time zone applies.
		StringBuffer sb = new StringBuffer();
		sb.append(cal.get(Calendar.YEAR));
		sb.append("-");
		if (cal.get(Calendar.MONTH) < 9) sb.append("0");
		sb.append(cal.get(Calendar.MONTH)+1);
		sb.append("-");
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) sb.append("0");
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		return sb.toString();
	}
	
	/**
	 * 从时间字串中取出小时和分钟
	 * 
	 * @param timeStr 时间字串(hh:mm...)
	 * @return 时间字串(hhmm)
	 */
	public static String switchTime(String timeStr) {
		String time = "";
		// A length above 4 guarantees indices 0 to 4 exist; characters 0-1 are the hour and 3-4
		// the minutes, with index 2 skipped, so "09:30:00" yields "0930", while null or short
		// input yields "".
		if (timeStr != null && timeStr.length() > 4) {
			String hour = timeStr.substring(0,2);
			String minutes = timeStr.substring(3,5);
			
			time = hour+minutes;
		}
		return time;
	}
	
	public static String getDateStr(Calendar cal) {
		// Formats cal's instant in the default time zone, not in cal's own zone as getTextDate
		// does.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr  = sdf.format(cal.getTime());
		return dateStr;
	}
	
	// 将短时间格式字符串转换为时间 yyyy-MM-dd
    public static Date StringToDate(String dstr) {
        // This initial value is always replaced or the method throws, so it is never returned as a
        // fallback.
        Date mdate = new Date();
        // SimpleDateFormat is lenient by default and parse reads only a leading match, so a month
        // 13 rolls into the next year and trailing text such as a time part is ignored.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mdate = sd.parse(dstr);
        } catch (ParseException e) {
            System.out.println("输入的日期格式有误！");
            // The message goes to the console first; callers receive IllegalArgumentException with
            // the original ParseException as its cause.
            throw new IllegalArgumentException("Unparseable date: " + dstr, e);
        }
        return mdate;
    }
	
	 // 将时间格式字符串转换为时间 yyyy-MM-dd HH:mm:ss
    public static Date StringToDate_mmss(String s) {
		   Date time = new Date();
	       // The seconds field is required, so a value without the ":ss" part fails to parse.
	       SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	       try{
	          time = sd.parse(s);
	       }catch(ParseException e){
	           System.out.println("输入的日期格式有误！");
	           throw new IllegalArgumentException("Unparseable date: " + s, e);
	       }
	       return time;
	   }
    
    // 将时间格式字符串转换为时间 yyyy-MM-dd HH:mm
    public static Date StringToDate_hhmm(String s) {
	   Date time = new Date();
       // Minute precision; a string that also carries ":ss" still parses because parse ignores the
       // trailing characters.
       SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       try{
          time = sd.parse(s);
       }catch(ParseException e){
           System.out.println("输入的日期格式有误！");
           throw new IllegalArgumentException("Unparseable date: " + s, e);
       }
       return time;
   }
    
    public static String getDate_hm(String datestr,int tt){
        
       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       
       // Parses, subtracts tt minutes in milliseconds and reformats, e.g. tt 30 subtracts
       // 1,800,000 ms so "…10:00" becomes "…09:30"; a negative tt moves forward.
       Date curDate = StringToDate_hhmm(datestr);
       Date date = new Date(curDate.getTime() -tt*60*1000);
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(date);
       String mdate = formatter.format(date);
       return mdate;
    }
    
    public static String getDate_add(String datestr,int tt){
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        Date curDate = StringToDate_hhmm(datestr);
        // Mirror of getDate_hm: tt 90 adds 5,400,000 ms, turning "…10:00" into "…11:30".
        Date date = new Date(curDate.getTime() +tt*60*1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String mdate = formatter.format(date);
        return mdate;
     }
    
    public static String getNextDate(String date_str){
        Date now=StringToDate(date_str);
        // Adds a fixed 86,400,000 ms to the parsed midnight and reformats, rather than stepping a
        // calendar day.
        Date nextDate = new Date(now.getTime() +3600*1000*24);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String nextDate_str = formatter.format(nextDate);
        return nextDate_str;
     }
    
    public static String getLastDate(String date_str){
        Date now=StringToDate(date_str);
        Date lastDate = new Date(now.getTime()-3600*1000*24);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastDate);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate_str = formatter.format(lastDate);
        return lastDate_str;
     }
    
    public static String getDateBefore(String date_str,int nday){
        Date now=StringToDate(date_str);
        // The 3600L literal makes the product long, e.g. nday 3 subtracts 259,200,000 ms; a
        // negative nday moves the date forward.
        Date lastDate = new Date(now.getTime()-nday*3600L*1000*24);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastDate);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate_str = formatter.format(lastDate);
        return lastDate_str;
     }
    
    public static String getNowDateStr(){
        Date date = new Date();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String nowdate = formatter2.format(date);
        return nowdate;
    }
    
    public static String TimeStamp2Date(String timestampString){
    	// Long.parseLong throws NumberFormatException for non-numeric text; the value is taken as
    	// milliseconds since the epoch because new Date(long) expects milliseconds.
    	Long  timestamp=Long.parseLong(timestampString);
        String date = new java.text.SimpleDateFormat(DEFAULT_DATETIME_FORMAT).format(new java.util.Date(timestamp)); 
        return date;
    }
    
    public static String getDate3(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Three days are 259,200,000 ms, which still fits in int arithmetic.
        Date date_3 = new Date(curDate.getTime() +3600*1000*24*3);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_3);
        String mdate = formatter.format(date_3);
        return mdate;
     }
}
