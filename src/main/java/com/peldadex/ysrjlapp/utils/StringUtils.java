/*
 * Static helpers, built on FStringUtils, that turn amount strings, counts, durations, URLs, phone
 * numbers and question records into display text. The amount formatters take the raw decimal
 * string unchanged and add a one-character currency prefix or suffix. They split at the first '.'
 * so the integer part and the decimal digits can carry different AbsoluteSizeSpan sizes, given
 * either as dp values converted to px or as dimension resources. Numeric tests and the badge count
 * go through the inherited strToBigDecimal, and the question builders colour the asker's name
 * before appending the rest. No state is kept between calls.
 */
package com.peldadex.ysrjlapp.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.DimenRes;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.FStringUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.account.UserInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装了一些关于字符串的处理工具
 */
public class StringUtils extends FStringUtils {

    public static final String YMB = "\uffe5";
    /**
     * Appended by formatAmountWithYuan, which relies on it being exactly one char so it can size
     * it apart from the number.
     */
    public static final String YUAN = "\u5143";
	
    public final static String formatBadgeCount(String bigDecimal) {
        // intValue drops the fraction, so "12.7" gives "12" and "150" gives "99+"; negative counts
        // pass through as they are.
        int count = FStringUtils.strToBigDecimal(bigDecimal).intValue();
        if (count > 99) {
            return "99+";
        }
        return count + "";
    }
    
	/**
     * 格式化显示价格字符串，前面加上¥，小数点之后的部分使用较小的字号
     *
     */
    public static SpannableString getMoneyFormatString(String bigDecimal, final int firstSize, final int secondSize) {
        // An empty or null input returns an empty span; firstSize and secondSize are in dp and are
        // converted to px here.
        if (TextUtils.isEmpty(bigDecimal)) {
            return new SpannableString("");
        }
        final int bigTextSize = AndroidUtils.dip2px(Utils.getAppContext(), firstSize);
        final int smallTextSize = AndroidUtils.dip2px(Utils.getAppContext(), secondSize);
        String[] values = bigDecimal.split("\\.");
        // Splitting "12.50" gives two parts, so "¥12.50" gets the large size on "¥12." (0 to
        // indexOf('.')+1 = 4) and the small size on "50". Inputs like "12", "12." (split drops the
        // trailing empty part) or "1.2.3" take the else branch.
        if (values.length == 2) {
            String xiaoshu = "¥" + bigDecimal;
            SpannableString styledText = new SpannableString(xiaoshu);
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, xiaoshu.indexOf(".") + 1, 0);///设置整数部分的大小
            styledText.setSpan(new AbsoluteSizeSpan(smallTextSize), styledText.toString().indexOf(".") + 1, styledText.length(), 0);///设置小数部分的大小
            return styledText;
        } else {
            String xiaoshu = "¥" + bigDecimal;
            SpannableString styledText = new SpannableString(xiaoshu);
            // bigDecimal.length() + 1 covers the prefix plus every input character, so the whole
            // text is large.
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, bigDecimal.length() + 1, 0);///设置整数部分的大小
            return styledText;
        }
    }

    /**
     * Uses three sizes: the prefix at index 0 takes yuanTextId, the integer part with its '.'
     * takes firstTextDimenId, and the digits after the first '.' take secondTextDimenId. For
     * "8.05" the text "￥8.05" gets the prefix at 0..1, "8." at 1..3 and "05" at 3..5.
     */
    public static SpannableString formatAmount(String bigDecimal, @DimenRes int yuanTextId,@DimenRes int firstTextDimenId, @DimenRes
            int secondTextDimenId, boolean isBlod) {
        if (TextUtils.isEmpty(bigDecimal)) {
            return new SpannableString("");
        }
        final int bigTextSize = ResourceUtils.getDimensionPixelSize(firstTextDimenId);
        final int smallTextSize = ResourceUtils.getDimensionPixelSize(secondTextDimenId);
        final int smallestTextSize = ResourceUtils.getDimensionPixelSize(yuanTextId);
        String xiaoshu = "￥" + bigDecimal;
        SpannableString styledText;
        String[] values = xiaoshu.split("\\.");
        if (values.length < 2) {
            styledText = new SpannableString(xiaoshu);
            styledText.setSpan(new AbsoluteSizeSpan(smallestTextSize), 0, 1, 0);
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 1, xiaoshu.length(), 0);///设置整数部分的大小
        } else {
            styledText = new SpannableString(xiaoshu);
            styledText.setSpan(new AbsoluteSizeSpan(smallestTextSize), 0, 1, 0);
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 1, xiaoshu.indexOf(".") + 1, 0);///设置整数部分的大小
            styledText.setSpan(new AbsoluteSizeSpan(smallTextSize), xiaoshu.indexOf(".") + 1, xiaoshu.length(), 0);///设置小数部分的大小
        }
        // Bold covers the full text on top of the size spans; the two kinds of span combine.
        if (isBlod) {
            styledText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, xiaoshu.length(), 0);
        }
        return styledText;
    }
    
    /**
     * Same as the five-argument overload, except that the currency prefix shares the integer size
     * instead of having its own.
     */
    public static SpannableString formatAmount(String bigDecimal, @DimenRes int firstTextDimenId, @DimenRes
            int secondTextDimenId, boolean isBlod) {
        if (TextUtils.isEmpty(bigDecimal)) {
            return new SpannableString("");
        }
        final int bigTextSize = ResourceUtils.getDimensionPixelSize(firstTextDimenId);
        final int smallTextSize = ResourceUtils.getDimensionPixelSize(secondTextDimenId);
        String xiaoshu = "￥" + bigDecimal;
        SpannableString styledText;
        String[] values = xiaoshu.split("\\.");
        if (values.length < 2) {
            styledText = new SpannableString(xiaoshu);
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, xiaoshu.length(), 0);///设置整数部分的大小
        } else {
            styledText = new SpannableString(xiaoshu);
            styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, xiaoshu.indexOf(".") + 1, 0);///设置整数部分的大小
            styledText.setSpan(new AbsoluteSizeSpan(smallTextSize), xiaoshu.indexOf(".") + 1, xiaoshu.length(), 0);///设置小数部分的大小
        }
        if (isBlod) {
            styledText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, xiaoshu.length(), 0);
        }
        return styledText;
    }
    
    public static SpannableString formatAmountWithYuan(String bigDecimal, @DimenRes int firstTextDimenId, @DimenRes
            int secondTextDimenId) {
        if (TextUtils.isEmpty(bigDecimal)) {
            return new SpannableString("");
        }
        final int bigTextSize = ResourceUtils.getDimensionPixelSize(firstTextDimenId);
        final int smallTextSize = ResourceUtils.getDimensionPixelSize(secondTextDimenId);
        // YUAN is one char, so length() - 1 separates the number from the suffix: "30" becomes
        // three chars, with the number at 0..2 large and the suffix at 2..3 small. No decimal
        // split is made here.
        String xiaoshu = bigDecimal + YUAN;
        SpannableString styledText;
        styledText = new SpannableString(xiaoshu);
        styledText.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, xiaoshu.length() - 1, 0);///设置整数部分的大小
        styledText.setSpan(new AbsoluteSizeSpan(smallTextSize), xiaoshu.length() - 1, xiaoshu.length(), 0);///设置小数部分的大小
        return styledText;
    }

    /**
     * 转数值
     *
     */
    public static String getFormatInputCountString(String countVale,int decimalNum){
        // Trims live input: "." becomes "0." and "00" becomes "0". Extra decimals are cut, not
        // rounded: "3.14159" with decimalNum 2 gives index 4 < 7 and so "3.14", while "3.1" stays
        // as it is. countVale must be non-null.
        String count=countVale;
        if(count.equals(".")){
            count = "0.";
        }else   if(count.equals("00")){
            count="0";
        }else if(countVale.contains(".")){
            int index = countVale.indexOf(".") + 1+decimalNum;
            if(index<countVale.length()){
                count= countVale.substring(0, countVale.indexOf(".") + 1+decimalNum);
            }
        }
        return count;
    }

    /**
     * Delegates with the fixed pattern "0.00", so the output has exactly two decimals whatever
     * scale is: "2.5" with scale 2 becomes "2.50". Non-numeric input throws NumberFormatException
     * from the BigDecimal constructor.
     */
    public static String getFormatNumber(String number,int scale){
        if (TextUtils.isEmpty(number)){
            return "";
        }
        BigDecimal decimal = new BigDecimal(number);
        decimal = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = new DecimalFormat("0.00");
        return getFormatNumber(number,scale,"0.00");
    }

    public static String getFormatNumber(String number,int scale,String format){
        if (TextUtils.isEmpty(number)||TextUtils.isEmpty(format)){
            return "";
        }
        BigDecimal decimal = new BigDecimal(number);
        // Rounds half-up to scale before formatting: "1.005" with scale 2 becomes 1.01, and with
        // "0.00" it prints "1.01".
        decimal = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = new DecimalFormat(format);
        return df.format(decimal);
    }



    public static SpannableString getGoodsListMoneyFormatString(String bigDecimal){
		// 17 dp for the prefix and integer part, 13 dp for the decimals.
		return  getMoneyFormatString(bigDecimal, 17, 13);
	}

    /**
     * bigDecimal 大于0
     */
    public static boolean moreThanZero(String bigDecimal){
        // compareTo ignores scale, so "0.00" counts as zero, both here and in equalsZero.
        return StringUtils.strToBigDecimal(bigDecimal).compareTo(BigDecimal.ZERO)>0;
    }

    /**
     * 等于0
     */
    public static boolean equalsZero(String bigDecimal){
        return StringUtils.strToBigDecimal(bigDecimal).compareTo(BigDecimal.ZERO)==0;
    }
    /**
     * 转换成有规律的名字
     */
    public static String generateName(String str){
    	// Returns String.hashCode as decimal text: equal inputs give equal names and the result
    	// may be negative. str must be non-null.
    	return  String.valueOf((str.hashCode()));
    }
    /**
     * 获取url中指定参数名的值
     */
    public static String getUrlParams(String url,String paramName){
    	
    	if(TextUtils.isEmpty(url)){
    		return "";
    	}
    	
    	// Only a URL with exactly one '?' is parsed; none or several give "". Values come back raw
    	// with no percent-decoding, and the first matching name wins.
    	String[] urls = url.split("\\?");//地址|参数
    	
    	if(urls.length != 2){
    		return "";
    	}
    	
    	String params = urls[1];
    	
    	String[] paramArr = params.split("&");
    	
    	for(String str:paramArr){
    		String[] paramField = str.split("=");
    		if(paramField[0].equals(paramName)){
    			// A bare key such as "y" in "a?x=1&y" returns "", and for "x=1=2" only "1" is
    			// returned.
    			return paramField.length > 1 ? paramField[1] : "";
    		}
    	}
    	return "";
    }

    public static String getMaskPhoneNumber(String phoneNumber) {
        // Only 11-character strings are masked, and the regex needs all digits: "13812345678"
        // becomes "138****5678". Any other input, null included, is returned unchanged.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phoneNumber;
    }

    /**
    * 获取字符串中指定类型的提示
     */
    public  static SpannableString getTipsString(String text,char start,char end){
        // Colours each start..end section with a fixed foreground colour, with both delimiters
        // included.
        if(TextUtils.isEmpty(text)){
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(text);

        List<Integer> points1 = new ArrayList<>();
        List<Integer> points2 = new ArrayList<>();

        char[] charArray = text.toCharArray();
        for(int i=0;i<charArray.length;i++){
            char c = charArray[i];
            if(c ==start){
                points1.add(i);
            }
            if(c == end){
                points2.add(i);
            }
        }
        // The i-th start is paired with the i-th end, so unequal counts or no start at all leave
        // the text unstyled. For "a[b]c[d]" the starts are 1 and 5 and the ends are 3 and 7, so
        // 1..4 and 5..8 are coloured.
        if(points1.size() != points2.size()||points1.size() == 0){
            return new SpannableString(text);
        }

        for(int i=0;i<points1.size();i++){
            Integer p1 = points1.get(i);
            Integer p2 = points2.get(i);
            // A pair whose end comes before its start, as in "]x[", is skipped rather than
            // swapped.
            if(p2 < p1){
                continue;
            }
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),p1,p2+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public static String getCountDownPayTime(final long millisUntilFinished){

        // Input is in milliseconds and output is mm:ss with no hour part: 125000 gives 125 s and
        // "02:05", 9000 gives "00:09", and a full hour gives "60:00".
        long ms = millisUntilFinished/1000l;
        long minute = ms/60l;
        String payTime ;
        if(minute != 0){
            long second=ms%60l;
            String before=minute < 10l ? "0" : "";
            String sec=second <10l ? ":0" :":";
            payTime=before+minute+sec+second;
        }else {
            payTime=(ms < 10l ? "00:0" : "00:")+ms;
        }
        return payTime;
    }

    /**
     * duration is in seconds and is formatted like getCountDownPayTime: 75 gives "01:15" and 7
     * gives "00:07".
     */
    public static String getVideoDurationTime(int duration) {
        String time ;
        long minute = duration/60;
        if(minute != 0){
            long second=duration%60;
            String before=minute < 10l ? "0" : "";
            String sec=second <10l ? ":0" :":";
            time=before+minute+sec+second;
        }else {
            time=(duration < 10 ? "00:0" : "00:")+duration;
        }
        return time;
    }

    public static CharSequence getQuestionText(QAInfo qaInfo) {

        // qaInfo and its question customer must be non-null, because getNickName is read even when
        // the question is anonymous.
        UserInfo userInfo = qaInfo.getQuestionCustomer();
        SpannableStringBuilder question = new SpannableStringBuilder();
        String nickName = userInfo.getNickName();
        // An anonymous value of 1 replaces the name with a fixed placeholder.
        if (qaInfo.getAnonymous() == 1) {
            nickName = "匿名用户";
        }
        question.append(nickName);
        int len = question.length();
        // The colour span is set before the rest is appended, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the appended text from inheriting it.
        question.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D28)), 0, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        question.append( " 提问: "+qaInfo.getQuestionContent());
        return question;
    }

    public static CharSequence getQuestionHighlightText(QAInfo qaInfo) {

        UserInfo userInfo = qaInfo.getQuestionCustomer();
        SpannableStringBuilder question = new SpannableStringBuilder();
        String nickName = userInfo.getNickName();
        if (qaInfo.getAnonymous() == 1) {
            nickName = "匿名用户";
        }
        question.append(nickName);
        int len = question.length();
        question.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D28)), 0, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String text=qaInfo.getHighlightContent();
        // Custom highlight tags become font tags so Html.fromHtml colours the matches. Any other
        // HTML in the content is interpreted too, and getHighlightContent must be non-null.
        text=text.replaceAll("<highlight>","<font color='#2CBC69'>").replaceAll("</highlight>","</font>");
        question.append( " 提问: ");
        question.append(Html.fromHtml(text));
        return question;
    }
}
