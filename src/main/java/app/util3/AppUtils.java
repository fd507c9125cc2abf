/*
 * Formats streaming status and per-link transport records into coloured lines appended to a
 * TextView, and also holds separate string, hashing, path, validation and masking helpers. The two
 * append methods fill a string resource with values right-aligned by padString. padString measures
 * characters in pixels through a static width table built on first use, so columns line up in a
 * proportional font. Colour spans are placed at positions computed from the padded field lengths,
 * so the resource text and the padding must stay in step. The remaining helpers stand alone,
 * except sha1Key, which goes through sha1Hex to toHex, and isEqual and isSame, which call
 * equalsNullSafe.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hm.live.R;

import app.config2.AppConfig;
import app.config2.SolleLin;
import app.errors.SipErrorMessages;
import app.model4.TaskState;
import app.stream.TransportRecord;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	/**
	 * Pixel widths indexed by character code 0-126, filled by initCharWidths on the first
	 * pixel-mode padString call; codes below 32 keep the fill value 13, and higher codes fall
	 * outside the array.
	 */
	private static int[] charWidths;

	/**
	 * Same as appendStatusDetail with a blank-line separator written first.
	 */
	public static void appendStatus(Context aContext, TextView textView,TaskState taskState){
		appendStatusDetail(aContext, textView, taskState, true);
	}
	/**
	 * Appends one state line, then one line per non-null item, all on the same background colour;
	 * a null taskState appends nothing, not even the separator.
	 */
	public static void appendStatusDetail(Context aContext, TextView textView,TaskState taskState,boolean separator){
		if(taskState==null)return;

		if(separator)
			textView.append("\n\n");

		int color = aContext.getResources().getColor(R.color.damu_gift_back_color);

		StringBuffer sb = new StringBuffer();
		if(taskState!=null){
			//mlp state
			String s1 = aContext.getString(R.string.r4_mlp_state);
			String s2 = aContext.getString(taskState.getState().getLabelRes());
			// Only the part after the s1 prefix is recoloured below, so the prefix keeps the
			// view's default text colour.
			String state = s1 + s2;
			if(taskState.getState()== SolleLin.Error){
				// In the Error state the count is shown with its looked-up message when one
				// exists, e.g. "(3: message)", and otherwise as just "(3)".
				String errorMsg = SipErrorMessages.getLinkErrorMessage(aContext,taskState.getCount());
				if(errorMsg!=null)
					state += "(" + taskState.getCount() + ": " + errorMsg +")";
				else
					state += "(" + taskState.getCount() +")";
			}
			
			SpannableString spannableString0 = new SpannableString(state);

			// Active is green; Error, Disable, Inactive and Unknown are red; any other state gets
			// no foreground span.
			switch(taskState.getState()){
			case Active:
				spannableString0.setSpan(new ForegroundColorSpan(Color.GREEN), s1.length(), state.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case Error:
			case Disable:
			case Inactive:
			case Unknown:
				spannableString0.setSpan(new ForegroundColorSpan(Color.RED), s1.length(), state.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default:
				break;
			}

			spannableString0.setSpan(new BackgroundColorSpan(color), 0, spannableString0.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(spannableString0);
			textView.append("\n");

			// With no item list, only the state line is written.
			if(taskState.getItems()==null)return;
			//items
			for(TaskState.TaskItem item : taskState.getItems()){
				if(item==null)
					continue;

				// A null title becomes one space so that padString and the format call always
				// receive a string.
				String m1 = item.getTitle()==null?" ":item.getTitle();
				String m2 = padString(m1,5,true);
				// The size is cast to int before formatting, so 12.7 shows as 12.
				String m3 = padFloat((int)item.getSize(),5,true);
				String m4 = padFloat(item.getIndex(),5,true);

				// sb is cleared after each item, so each SpannableString holds exactly one line
				// and its span offsets start at zero.
				sb.append(aContext.getString(R.string.r4_link_info_show,m2,m3,m4));
				sb.append("\n");
				SpannableString spInfo = new SpannableString(sb.toString());

				// An index of 800 or more colours the index field red and 200-799 yellow, while
				// lower values stay uncoloured; the fixed 19 ties the span to the text of
				// r4_link_info_show, so editing that resource shifts the coloured range.
				if(item.getIndex()>=800){
					spInfo.setSpan(new ForegroundColorSpan(Color.RED), 19+m2.length()+m3.length(), 19+m2.length()+m3.length()+m4.length()+2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(item.getIndex()>=200){
					spInfo.setSpan(new ForegroundColorSpan(Color.YELLOW), 19+m2.length()+m3.length(), 19+m2.length()+m3.length()+m4.length()+2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				spInfo.setSpan(new BackgroundColorSpan(color), 0, spInfo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setLength(0);
				textView.append(spInfo);
			}

		}
	}
	public static void appendInfoList(Context aContext, TextView textView,List<TransportRecord> infoList){
		appendInfoListDetail(aContext, textView, infoList, true);
	}
	/**
	 * Appends one coloured line per non-null record; a null list appends nothing, not even the
	 * separator.
	 */
	public static void appendInfoListDetail(Context aContext, TextView textView,List<TransportRecord> infoList,boolean spearator){
		if(infoList==null)return;

		if(spearator)
			textView.append("\n\n");

		int color = aContext.getResources().getColor(R.color.damu_gift_back_color);
		StringBuffer sb = new StringBuffer();
		for(TransportRecord record : infoList){
			if(record==null)
				continue;
			String nm1;
			// Names that begin with the usb_dongle string are left unpadded; all other names are
			// right-aligned to five 'a' widths.
			if(record.getName().startsWith(aContext.getString(R.string.usb_dongle))){
				nm1 = record.getName();
			}else{
				nm1 = padString(record.getName(),5,true);
			}
			String nm2 = padFloat(record.getRealKbitrate(),5,true);
			// Loss is divided by ten for display, e.g. 125 shows as 12.5.
			String nm3 = padFloat(record.getRealLoss()*1.0f/10.0f,5,true);
			String nm5 = padFloat(record.getRealRtt(),5,true);
			// An RTT of -1 is displayed as "--", and below it is coloured red like a high RTT.
			nm5 = nm5!=null?nm5.replace("-1","--"):nm5;

			sb.append(String.format(aContext.getString(R.string.transport_info_show), nm1,nm2,nm3,nm5));
			sb.append("\n");
			SpannableString spInfo= new SpannableString(sb.toString());
			// Loss of 100 or more colours the loss field red and 50-99 yellow; RTT of 800 or more,
			// or -1, is red and 200-799 yellow. The offsets 19 and 28 are fixed positions in the
			// transport_info_show text, so changing that resource moves these spans.
			if(record.getRealLoss()>=100){
				spInfo.setSpan(new ForegroundColorSpan(Color.RED), 19+nm1.length()+nm2.length(), 20+nm1.length()+nm2.length()+nm3.length()+1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if (record.getRealLoss()>=50) {
				spInfo.setSpan(new ForegroundColorSpan(Color.YELLOW), 19+nm1.length()+nm2.length(), 20+nm1.length()+nm2.length()+nm3.length()+1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(record.getRealRtt()>=800 || record.getRealRtt()==-1){
				spInfo.setSpan(new ForegroundColorSpan(Color.RED), 28+nm1.length()+nm2.length()+nm3.length(), 28+nm1.length()+nm2.length()+nm3.length()+nm5.length()+2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(record.getRealRtt()>=200){
				spInfo.setSpan(new ForegroundColorSpan(Color.YELLOW), 28+nm1.length()+nm2.length()+nm3.length(), 28+nm1.length()+nm2.length()+nm3.length()+nm5.length()+2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spInfo.setSpan(new BackgroundColorSpan(color), 0, spInfo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.append(spInfo);
			sb.setLength(0);
		}
	}
	/**
	 * Drops a trailing ".0" (12.0 gives "12", while 1.5 stays "1.5"), then pads like padString.
	 */
	public static String padFloat(float length, int expectedLength,boolean replaceSpaceWithPixelsWidth){
		String str = String.valueOf(length);
		if(str.endsWith(".0")){
			str = str.substring(0, str.length() - 2);
		}
		return padString(str,expectedLength,replaceSpaceWithPixelsWidth);
	}
	/**
	 * Left-pads str with spaces. In pixel mode the target is expectedLength times the width of
	 * 'a', and the pixel gap is turned into a whole number of spaces. For example, with an 'a'
	 * width of 13, a space width of 7 and a text width of 30, the gap is 65-30=35 and (35+3)/7=5
	 * spaces.
	 */
	public static String padString(String str,int expectedLength,boolean replaceSpaceWithPixelsWidth){
		int strLen ;
		if(replaceSpaceWithPixelsWidth){
			strLen = 0;
			if(charWidths==null)
				initCharWidths();
			for(int i=0;i<str.length();i++){
				int width = 0;
				try{
					// Characters with codes 127 and above overflow the table, and the caught
					// exception falls back to the width of 'a'.
					width = charWidths[str.charAt(i)];
				}catch(Exception ex){
					width = charWidths['a'];
				}
				strLen += width;
			}
			expectedLength = expectedLength * charWidths['a'];
		}else{
			strLen =  str != null ? str.length() : 0;
		}
		int n = expectedLength - strLen;
		if(replaceSpaceWithPixelsWidth){
			int spaceLen = charWidths[' '];
			// Adding half a space before integer division rounds to the nearest count; a negative
			// gap yields zero or fewer spaces, so the string is returned unpadded.
			n = (n + spaceLen/2)/spaceLen;
		}
		if (n > 0) {
			final char[] tmp = new char[n];
			Arrays.fill(tmp, ' ');
			return new String(tmp) + str;
		}
		return str;
	}
	/**
	 * Format a byte array into it's hex representation
	 *
	 * @param bytes
	 *            The bytes to hexify
	 * @return String containing hex characters
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder buff = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
			// rather than with a sign.
			int intval = (int) bytes[i] & 0xff;
			// Every byte takes exactly two characters, e.g. 10 becomes "0a".
			if (intval < 0x10) {
				buff.append("0"); // pad with a 0;
			}
			buff.append(Integer.toString(intval, 16));
		}
		return buff.toString();
	}
	/**
	 * Two nulls are equal, a single null is unequal, and otherwise String.equals decides.
	 */
	public static boolean equalsNullSafe(String s1, String s2) {
		if (s1 == null && s2 == null)
			return true;
		if(s1==null || s2==null)
			return false;
		return s1.equals(s2);
	}
	/**
	 * Same null rules as equalsNullSafe, but the final comparison ignores case.
	 */
	public static boolean equalsIgnoreCaseNullSafe(String s1, String s2) {
		if (s1 == null && s2 == null)
			return true;
		if(s1==null || s2==null)
			return false;
		return s1.equalsIgnoreCase(s2);
	}
	/**
	 * Average pixel width per character, measured by a fresh Paint at the given text size; null or
	 * empty text gives 0.
	 */
	private static float averageCharWidth(String text,float textSize){
		if(text == null || "".equals(text)) return 0.0f;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText(text)/(float)text.length();
	}
	/**
	 * Both builders insert ip exactly as given in front of a fixed port and the "/main" path.
	 */
	public static String buildRtsp8000Url(String ip) {
		return "rtsp://" + ip + ":8000/main";
	}
	public static String buildRtsp554Url(String ip) {
		return "rtsp://" + ip + ":554/main";
	}

	/**
	 * Returns the part between the last '/' and the last '.', e.g. "/a/b/song.mp3" gives "song". A
	 * dot that comes before the last slash, as in "/a.b/file", is ignored and "file" is returned.
	 * A blank result, as for "/dir/.hidden", falls back to the whole path.
	 */
	public static String getFileNameWithoutExtension(String filePath){
		if (filePath==null) return null;
		
		String fileName = null;
		try{
			int start = filePath.lastIndexOf("/")+1;
			int end = filePath.lastIndexOf(".");
			if (end < start) end = filePath.length();
			fileName = filePath.substring(start,end);
		}catch (Exception e) { }
		
		if (AppUtils.isBlank(fileName)) 
			fileName = filePath;
		
		return fileName;
	}
	
	/**
	 * Returns everything after the last '/', or the whole path when the remainder is blank, e.g.
	 * "dir/" returns "dir/".
	 */
	public static String getFileName(String filePath){
		if (filePath==null) return null;
		
		String fileName = null;
		try{
			fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		}catch (Exception e) { }
		
		if (AppUtils.isBlank(fileName))
			fileName = filePath;
		
		return fileName;
	}
	
	/**
	 * The key is the class name followed by each param with no separator, so only the
	 * concatenation affects the hash; the bytes use the platform default charset.
	 */
	public static String sha1Key(Class<?> aClazz,String...params) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(aClazz.getName());
		for(String param:params){
			strBuff.append(param);
		}
		return AppUtils.sha1Hex(strBuff.toString().getBytes());
	}

	/**
	 * Returns the 20-byte digest as 40 lowercase hex characters; null input or an unavailable
	 * algorithm gives null.
	 */
	public static String sha1Hex(byte[] data) {
		if (data == null)
			return null;
		MessageDigest alg = null;
		try {
			alg = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			return null;
		}
		alg.update(data);
		return toHex(alg.digest());
	}

	/**
	 * Returns the first dotted quad anywhere in body whose four parts are each 0-255, or null if
	 * there is none; the pattern is compiled on every call.
	 */
	public static String extractIpAddress(String body) {
		Pattern IP_PATTERN = Pattern
				.compile("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");
		final Matcher m = IP_PATTERN.matcher(body);
		if (m.find()) {
			return m.group();
		}
		return null;
	}

	/**
	 * The listed placeholders, compared ignoring case, become null. One pair of surrounding quotes
	 * is stripped only when the text inside has no whitespace: "\"home\"" becomes "home", but
	 * "\"my wifi\"" keeps its quotes.
	 */
	public static String cleanSsid(String location) {
		if (location == null) {
			return null;
		}
		if ("[unknown ssid]".equalsIgnoreCase(location)
				|| "[unknow ssid]".equalsIgnoreCase(location)
				|| "[]".equalsIgnoreCase(location)
				|| "unknow ssid".equalsIgnoreCase(location)
				|| "unknown ssid".equalsIgnoreCase(location)) {
			return null;
		} else if (location.matches("\"\\S+?\"")) {// strip surrounding quotes
			return location.substring("\"".length(),
					location.length() - "\"".length());
		}else{
			return location;
		}
	}

	/**
	 * Values of 1048576 or more are divided by 1048576 and cut to two decimals, e.g. 1572864 gives
	 * "1.5GB"; smaller values are divided by 1024 and truncated, e.g. 2048 gives "2MB".
	 */
	public static String formatSize(long size) {
		if(size>=1024*1024){
			return size*100/(1024*1024)/100.0 +"GB";
		}else{
			return size/1024 +"MB";
		}
	}
	/**
	 * Turns seconds into mm:ss without wrapping minutes into hours, e.g. 125 gives "02:05" and
	 * 3725 gives "62:05".
	 */
	public static final String formatDuration(long duration) {
		int m = (int) (duration / 60);
		int s = (int) (duration % 60);
		return String.format("%02d:%02d", m, s);
	}

	/**
	 * Returns the first signing certificate of this app's own package; any exception, including
	 * one from an empty signature array, yields null.
	 */
	public static Signature getAppSignature(Context context) {
		PackageInfo packageInfo;
		try {
			//注意， 第二个参数是GET_SIGNATURES
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			//获取到签名证书
			return packageInfo.signatures[0];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * A string whose trimmed length is 16 or less is returned untrimmed; a longer one is trimmed
	 * and then cut to its first 16 characters.
	 */
	public static String trimTo16Chars(String str){
		if (str==null || str.trim().length()<=16){
			return str;
		}
		
		return str.trim().substring(0, 16);
	}
	
	/**
	 * Measures each printable ASCII character (32-126) at text size 24 and stores the width
	 * truncated to an int.
	 */
	private static void initCharWidths(){
		charWidths = new int[127];
		Arrays.fill(charWidths, 13);
		for(int i=32; i<=126; i++){
			String c0 = String.valueOf((char)i);
			charWidths[i] = (int) averageCharWidth(c0, 24);
		}
	}
	
	/**
	 * Null, spaces, tabs, carriage returns and line feeds count as blank; other whitespace, such
	 * as a non-breaking space, does not.
	 */
	public static boolean isBlank(String str) {
		if (str == null || "".equals(str.replace(" ", "")))
			return true;

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != 0x20 // 空格
					&&  str.charAt(i) != 0x09 // 制表符
					&&  str.charAt(i) != 0x0D // 回车
					&&  str.charAt(i) != 0x0A) {// 换行
				return false;
			}
		}
		return true;
	}

	/**
	 * With the config bypass on, every input passes, even null; otherwise the number must be
	 * exactly 11 digits starting with 1.
	 */
	public static boolean isPhoneNumber(String phonenumber) {
		if (AppConfig.isPhoneCheckBypassed()) return true;
		if (phonenumber==null) 
			return false;
		
		String format =  "^1[0-9]{10}$";
		return phonenumber.matches(format);
	}
	
	public static String removeSpaces(String aStr) {
		if (aStr == null) return null;
		return aStr.replace(" ", "");
	}
	
	/**
	 * Accepts 1 to 30 characters, each a letter, digit, whitespace or one of @ * _ - .
	 */
	public static boolean isValidDeviceName(String str){
		if (str==null) return false;
		
		//长度不超过30
		String regex = "^[a-zA-Z0-9\\s@*_\\-.]{1,30}+$";
		return str.matches(regex);
	}
	public static boolean isTrueString(String str){
		return "true".equalsIgnoreCase(str);
	}

	/**
	 * Fails on the first character outside the accepted XML ranges, and also on any double or
	 * single quote.
	 */
	public static boolean isValidXmlText(String str) {
		char[] ca = str.toCharArray(); 
		for(int i=0; i < ca.length; i++) { 
			boolean ok;
			ok = isXmlChar(ca[i]);
			if(!ok)
				return false;
			if(ca[i]=='\"' || ca[i]=='\''){
				return false;
			}
		}
		return true;
	}
	
	private static boolean isXmlChar(char ch) 
	{ 
		return(ch==0x9||ch==0xA||ch==0xD||(ch>=0x20&&ch<=0xD7FF)|| ch>=0xE000 && ch<=0xFFFD|| ch>=0x10000&&ch<=0x10FFFF); 
	}
	
	public static String maskAccount(String account){
		return maskWithStars(account,4);
	}
	
	public static String maskWithStars(String account, int countStars) {
		if(account==null)return "";
		
		StringBuffer strBuf = new StringBuffer();

		int endIndex = account.lastIndexOf('@');
		if (endIndex < 0)
			endIndex = account.length();		

		// the stars are centred on the part before '@'; the rest is kept
		String name = account.substring(0, endIndex);
		
		int middle = name.length() / 2;
		
		int start = middle - countStars/2;
		int end = middle + countStars/2;
		
		if (start < 0)
			return account;
		
		if (start > name.length())
			start = name.length();
		
		if (end > name.length())
			end = name.length();
		
		for (int i = 0; i < start; i++)
			strBuf.append(account.charAt(i));

		for (int i = start; i < end; i++) {
			strBuf.append('*');
		}

		for (int i = end; i < account.length(); i++) {
			strBuf.append(account.charAt(i));
		}

		return strBuf.toString();
	}

	/** True for null or the empty string. */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * isEqual and isSame both give exactly the result of equalsNullSafe.
	 */
	public static boolean isEqual(String a, String b) {
		return equalsNullSafe(a, b);
	}

	public static boolean isSame(String a, String b) {
		return equalsNullSafe(a, b);
	}
}
