/*
 * Sends the app's HTTP requests over HttpURLConnection and returns each 200 response body as one
 * string, with the line breaks that readLine drops left out. Public entry points build a query
 * string or a body (URL-encoded, JSON or multipart), open a connection, read the status and then
 * either read the body or throw ApiException2. Ticketed calls read the session ticket, and for
 * some calls the user id, from LoginManager and add them as "ticket" and "unid" fields. The
 * User-Agent is built from resolveDeviceKey and the Android release. The static cookie is shared
 * by every instance.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.session.LoginManager;
import app.network.model.AppInfo;
import app.util2.DeviceInfo2;
import app.util3.HmLogger;
import app.util3.PrefsStore;
import app.stream4.MediaResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Error codes vary by helper. The GET helpers throw ApiException2 with the HTTP status plus 30000,
 * so a 404 becomes 30404, and let I/O exceptions propagate as they are. The POST, DELETE,
 * multipart and sendRequest helpers throw the raw status, or -1 for any other exception they
 * catch.
 */
public class HttpClient {

	private static final String TAG = "v5.f";

	/**
	 * Shared message for the ApiException2 thrown when LoginManager has no ticket; getWithTicket
	 * uses it without a code, and the other ticket checks pair it with 20001.
	 */
	public static String ticketNullMessage = "ticket is null";

	/**
	 * Code for the ApiException2 thrown by getWithTicket and getSigned when the stored user id is
	 * null or empty.
	 */
	public static int irregularNidCode = 900;

	public Map<String,String> headers = null;

	/**
	 * Opened from the "hmlive_sp" named store when the instance is built.
	 */
	private SharedPreferences prefs;

	private Context context;

	/**
	 * Static, so one value is shared by all instances; postKeyValueWithAgent sets it from the
	 * first 200 response that carries Set-Cookie, and only while it is still null.
	 */
	private static String cookie = null;

	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}

	/**
	 * Keeps the Context because LoginManager.getInstance and resolveDeviceKey need it on every
	 * ticketed or User-Agent request.
	 */
	public HttpClient(Context context){
		this.context = context;
		prefs = PrefsStore.getNamedPreferences("hmlive_sp");
	}

	/**
	 * Release string of the running Android build, such as "13", placed in the User-Agent.
	 */
	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Local nid: the user id that log-in stored (the server's "unid"); null when it is missing or
	 * empty.
	 */
    private String getLocalNid() {
		LoginManager lm = LoginManager.getInstance(context);
		String localNid = lm.getUserId();
		// Callers treat null as "not logged in properly" and throw with irregularNidCode before
		// any request is made.
		if(localNid == null || "".equals(localNid)) return null;
		return localNid;
	}

	// Hides the session ticket value before a URL or body is logged
	private static String maskTicket(String text) {
		// The pattern runs from "ticket=" up to the next '&' or the end of the text, so
		// "u?ticket=abc&unid=5" becomes "u?ticket=***&unid=5" and the other fields stay readable.
		return text.replaceAll("ticket=[^&]*", "ticket=***");
	}

	// Opens and connects a GET connection with the settings the GET helpers use, for the first
	// request and for the retry after a 400
	private HttpURLConnection openGet(URL url, Map<String, String> headers, boolean needUA) throws Exception {
		// Every request property below must be set before connect(); HttpURLConnection rejects
		// changes once the connection is made.
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		http.setDoInput(true);
		http.setRequestMethod("GET");
		http.setReadTimeout(10000);
		http.setConnectTimeout(10000);
		http.setUseCaches(false);
		if (needUA) {
			// Set before the caller's headers, so a "User-Agent" entry in headers replaces this
			// one.
			http.setRequestProperty("User-Agent", getUserAgent());
		}
		// Asks the server to close the socket after the response, so no keep-alive connection is
		// reused between calls.
		http.setRequestProperty("Connection", "Close");
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				http.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// Only connects; the caller sends the request by calling getResponseCode and then reads
		// the body.
		http.connect();
		return http;
	}

	/**
	 * Returns the Base64-decoded AppInfo.encodedVersion as text; if decoding throws, it falls back
	 * to the version name that DeviceInfo2 reports for this context.
	 */
	public static String resolveDeviceKey(Context context) {
		String versionName = null;
		try{
			// The decoded bytes become a String in the platform default charset.
			versionName = new String(Base64.decode(AppInfo.encodedVersion, Base64.NO_WRAP));
		}catch (Exception e){
			e.printStackTrace();
			versionName = DeviceInfo2.getVersionName(context);
		}
		return versionName;
	}

	/**
	 * Posts params and files as multipart/form-data and returns the 200 body. Content-Length is
	 * computed in full before any byte is written, so the byte counts in the first pass must match
	 * the writes in the second pass exactly. A null urlstr returns null without a request. A null
	 * fileList throws NullPointerException, because the first loop runs outside the try.
	 */
	public static String uploadMultipart(String urlstr,
			Map<String, String> params, MediaResource[] fileList) throws ApiException2 {
		if (urlstr == null)
			return null;
		// Boundary that separates the parts; it must match the value in the Content-Type header
		// below and the opening and closing lines written to the stream.
		String str = "----WebKitFormBoundaryltrGOrMoQ5JuAMb1";
		String end = "\r\n";
		String twoHyphens = "--";
		BufferedReader br = null;
		Exception eResult = null;
		int dataLen = 0;
		// First pass: adds up each file part's size. That is its header lines, plus the content,
		// plus the trailing CRLF written after the content (the final `end` here). A 100-byte data
		// part whose header lines take H bytes adds H + 100 + 2.
		for(MediaResource fitem : fileList) {
			String contentDis = "Content-Disposition: form-data; name=\""
					+ fitem.getName() + "\"; filename=\""
					+ fitem.getFileName() + "\"" + "\r\n";
			String contentType = "Content-Type: " + fitem.getContentType()
					+ "\r\n\r\n";
			dataLen = dataLen + (twoHyphens + str + end + contentDis + contentType
					+ end).getBytes().length;
			// Stream-backed parts are sized from getFile().length() while the bytes come from
			// getInputStream(), so the file and the stream must describe the same content or the
			// declared length will be wrong.
			if (fitem.getInputStream() != null) {
				dataLen = (int)(dataLen + fitem.getFile().length());
			} else {
				dataLen = dataLen + fitem.getData().length;
			}
		}
		// The text fields are built once here. The same bytes are counted into dataLen and later
		// written before the file parts, so the fields always precede the files on the wire.
		StringBuilder sb = new StringBuilder();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(twoHyphens);
				sb.append(str);
				sb.append(end);
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + end);
				sb.append(end);
				sb.append(entry.getValue());
				sb.append(end);
			}
		}
		// Adds the field section and the closing "--boundary--" CRLF line, the last bytes written
		// at the end of the body.
		dataLen += (sb.toString().getBytes().length + (twoHyphens + str
				+ twoHyphens + end).getBytes().length);
		HttpURLConnection http = null;
		OutputStream out = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			// For https URLs the cast checks that openConnection returned an HttpsURLConnection;
			// both branches are then configured the same way.
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("Connection", "keep-alive");
			http.setRequestProperty("Cache-Control", "max-age=0");
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + str);
			// The declared length is dataLen from the first pass. msgLen counts what is actually
			// written, and the "length end" log shows it so the two can be compared.
			http.setRequestProperty("Content-Length", "" + dataLen);
			http.setRequestProperty("Accept",
					"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			http.setDoOutput(true);
			http.setDoInput(true);
			// 150-second connect and read timeouts, far longer than the 10 seconds the other
			// helpers use, to allow for large uploads.
			http.setReadTimeout(150000);
			http.setConnectTimeout(150000);
			out = http.getOutputStream();
			int msgLen = 0;
			// Skipped when there are no params, matching the first pass, which then counted zero
			// bytes for this section.
			if (params != null && params.size() > 0) {
				out.write(sb.toString().getBytes());
				msgLen = msgLen + sb.toString().getBytes().length;
				out.flush();
			}
			// Second pass: writes each part's boundary and header lines, then its content, then a
			// CRLF. The header text is rebuilt the same way the first pass measured it.
			for (MediaResource fitem : fileList) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append(twoHyphens);
				sb1.append(str);
				sb1.append(end);
				sb1.append("Content-Disposition: form-data; name=\""
						+ fitem.getName() + "\"; filename=\"" + fitem.getFileName()
						+ "\"" + end);
				sb1.append("Content-Type: " + fitem.getContentType() + end
						+ end);
				out.write(sb1.toString().getBytes());
				msgLen = msgLen + sb1.toString().getBytes().length;
				// Streams are copied in 50 KB chunks with a flush after each one; the stream is
				// closed in the finally even when a write fails.
				if (fitem.getInputStream() != null) {
					byte[] tempbuff = new byte[1024 * 50];

					int size = 0;
					int i = 0;
					try {
						while (true) {
							size = fitem.getInputStream().read(
									tempbuff, 0, tempbuff.length);
							if (size == -1)
								break;
							HmLogger.logInfo(TAG, "upload:" + i++);
							out.write(tempbuff, 0, size);
							msgLen = msgLen + size;
							out.flush();
							HmLogger.logInfo(TAG, "length .... : " + msgLen);
						}
						HmLogger.logInfo(TAG, "length 000 : " + msgLen);
					} finally {
						fitem.getInputStream().close();
					}
				} else {
					out.write(fitem.getData(), 0, fitem.getData().length);
					msgLen = msgLen + fitem.getData().length;
					out.flush();
				}
				out.write(end.getBytes());
				msgLen = msgLen + end.getBytes().length;
			}
			// Reuses sb, now emptied, to write the closing boundary line "--" + boundary + "--"
			// CRLF.
			sb.setLength(0);
			sb.append(twoHyphens);
			sb.append(str);
			sb.append(twoHyphens);
			sb.append(end);
			out.write(sb.toString().getBytes());
			msgLen = msgLen + sb.toString().getBytes().length;
			out.flush();

			HmLogger.logInfo(TAG, "length end : " + msgLen);
			// 判断请求是否成功
			int returnCode = http.getResponseCode();
			// Only 200 counts as success. Any other status throws ApiException2 carrying that
			// status, which the catch below passes through unchanged.
			if (returnCode == HttpURLConnection.HTTP_OK) {
				// 获得返回的字符流
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				// 将返回的输入流转换成字符串
				String result = "";
				String read;
				// Lines are joined with no separator, so a multi-line response comes back as one
				// line.
				while ((read = br.readLine()) != null) {
					result = result + read;
				}
				HmLogger.logInfo(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}

		} catch (ApiException2 exception) {
			// Rethrown so the HTTP status code survives; only other exceptions fall to the generic
			// catch and become code -1 after the cleanup.
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (http != null) {
				http.disconnect();
			}
		}
		// Reached only through the generic catch. The original exception is printed, and the
		// caller sees "Http Error" with code -1.
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	@NonNull
	public String getUserAgent() throws Exception {
		// Gives a result of the form "HMLiveClient/<version> (Android <release>)", where the
		// version comes from resolveDeviceKey.
		return "HMLiveClient/"+resolveDeviceKey(context)
				+" (Android "+getAndroidVersion()+")";
	}

	/**
	 * Sends a DELETE with no body and an optional Authorization header, and returns the 200 body.
	 * A non-200 status throws it as the code, and other failures throw -1. A null urlstr returns
	 * null.
	 */
	public String deleteRequest(final String urlstr,
			String authorization) throws ApiException2 {
		if (urlstr == null)
			return null;
		BufferedReader br = null;
		Exception eResult = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setRequestProperty("Content-Type", "application/json");
			if (authorization != null) {
				http.setRequestProperty("Authorization", authorization);
			}
			http.setUseCaches(false);
			http.setRequestMethod("DELETE");
			// No body is written for DELETE, so output stays off and getResponseCode below is what
			// actually sends the request.
			http.setDoOutput(false);
			http.setDoInput(true);
			http.setReadTimeout(10000);
			http.setConnectTimeout(10000);
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				// 获得返回的字符流
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				// 将返回的输入流转换成字符串
				String result = "";
				String read;
				while ((read = br.readLine()) != null) {
					result = result + read;
				}
				HmLogger.logInfo(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}
		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	/**
	 * GET whose query always starts with ticket and unid, followed by params as key=value pairs.
	 * Values are appended as given, with no URL encoding. It throws before any network use when
	 * the ticket is null or the stored user id is missing.
	 */
	public String getWithTicket(String urlstr,
			Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		LoginManager lm = LoginManager.getInstance(context);
		String ticket = lm.getTicket();
		if(ticket == null) {
			throw new ApiException2(ticketNullMessage);
		}
		sb.append("ticket="+ticket);

		// The unid field carries the user id that getLocalNid reads from LoginManager.
		String nid = getLocalNid();
		if(nid == null || "".equals(nid)) throw new ApiException2("local_nid_irregular", irregularNidCode);
		sb.append("&unid="+nid);

		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		// urlstr is assumed to have no query of its own, because "?" is always appended here.
		urlstr += "?" + sb.toString();
		// Logged through maskTicket so the session ticket does not reach the log.
		HmLogger.logDebug(TAG, "Http get request url: " + maskTicket(urlstr));
		URL url = new URL(urlstr);
		// Sent without caller headers but with the User-Agent.
		HttpURLConnection http = openGet(url, null, true);
		BufferedReader br = null;
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			// On 400 the request is sent once more on a new connection and its status read a
			// second time. A 200 then returns the body; anything else is thrown with 30000 added.
			if(returnCode == 400) {
				HmLogger.logError(TAG, "400 再请求 ");
				http = openGet(url, null, true);
				int returnCode2 = http.getResponseCode();
				HmLogger.logInfo(TAG, "Http ResponseCode 2 : " + returnCode2);
				if(returnCode2 != HttpURLConnection.HTTP_OK) {
					throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode2 + 30000 );
				}
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				StringBuilder result = new StringBuilder();
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
				HmLogger.logDebug(TAG, "Http response body 2: " + result.toString());
				br.close();
				http.disconnect();
				return result.toString();
			}
			// Any status other than 200 or 400 fails at once with 30000 added, such as 500 giving
			// 30500.
			throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode + 30000);
		} else {
			br = new BufferedReader(new InputStreamReader(http.getInputStream()));
			String line = "";
			StringBuilder result = new StringBuilder();
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			HmLogger.logDebug(TAG, "Http response body : " + result.toString());
			br.close();
			http.disconnect();
			return result.toString();
		}
	}

	/**
	 * Plain GET without a ticket, with the User-Agent and no extra headers; it delegates to doGet.
	 */
	public String get(String urlstr,
			Map<String, String> params) throws Exception {
		return getWithHeaders(urlstr, params, null);
	}

	public String getWithHeaders(String urlstr, Map<String, String> params, Map<String, String> headers) throws Exception {
		return doGet(urlstr, params, headers, true);
	}

	/**
	 * General GET. It builds an optional query, sends the request through openGet with the given
	 * headers and User-Agent choice, and returns the 200 body. It uses the same single 400 retry
	 * and the same 30000 offset as getWithTicket.
	 */
	public String doGet(String urlstr, Map<String, String> params, Map<String, String> headers, boolean needUA) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each pair is written as "&k=v" and the first '&' is then cut off, so {a=1, b=2} gives
		// "a=1&b=2". A null or empty map leaves the URL unchanged, with no "?" added.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
			if (sb.length() > 0) {
				sb.replace(0, 1, "");
			}
		}
		String parameters = sb.toString();
		if (!"".equals(parameters)) {
			urlstr += "?" + parameters;
		}
		HmLogger.logDebug(TAG, "Http get request url: " + urlstr);
		URL url = new URL(urlstr);
		// The URL is logged without masking, which is fine here because this path never adds a
		// ticket.
		HttpURLConnection http = openGet(url, headers, needUA);
		BufferedReader br = null;
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			// A 400 is retried once on a new connection through openGet with the same headers. A
			// second non-200 status is thrown with 30000 added.
			if(returnCode == 400) {
				HmLogger.logError(TAG, "400 再请求 ");
				http = openGet(url, headers, needUA);
				int returnCode2 = http.getResponseCode();
				HmLogger.logInfo(TAG, "Http ResponseCode 2 : " + returnCode2);
				if(returnCode2 != HttpURLConnection.HTTP_OK) {
					throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode2 + 30000 );
				}
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				StringBuilder result = new StringBuilder();
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
				HmLogger.logDebug(TAG, "Http response body 2: " + result.toString());
				br.close();
				http.disconnect();
				return result.toString();
			}
			throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode + 30000);
		} else {
			// On this path the reader is closed and the connection disconnected in the finally,
			// even if reading fails partway.
			try {
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				StringBuilder result = new StringBuilder();
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
				HmLogger.logDebug(TAG, "Http response body : " + result.toString());
				return result.toString();
			} finally {
				if (br != null) {
					br.close();
				}
				http.disconnect();
			}
		}
	}

	/**
	 * GET with an optional query and no ticket, using the User-Agent. It retries once on 400 and
	 * adds 30000 to failure statuses, as doGet does.
	 */
	public String getWithQuery(String urlstr,
			Map<String, String> querymap) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each pair is written with a trailing '&' and the last character is removed, so {a=1}
		// gives "a=1". An empty or null map adds no "?".
		if (querymap != null && querymap.size() > 0) {
			for (Map.Entry<String, String> entry : querymap.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			urlstr += "?" + sb.toString();
		}
		HmLogger.logDebug(TAG, "Http get request url: " + urlstr);
		URL url = new URL(urlstr);
		HttpURLConnection http = openGet(url, null, true);

		BufferedReader br;
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			if(returnCode == 400) {
				HmLogger.logError(TAG, "400 再请求 ");
				http = openGet(url, null, true);
				int returnCode2 = http.getResponseCode();
				HmLogger.logInfo(TAG, "Http ResponseCode 2 : " + returnCode2);
				if(returnCode2 != HttpURLConnection.HTTP_OK) {
					throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode2 + 30000 );
				}
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				HmLogger.logDebug(TAG, "Https response body 2: " + sb.toString());
				br.close();
				http.disconnect();
				return sb.toString();
			}
			throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode + 30000);
		} else {
			br = new BufferedReader(new InputStreamReader(http.getInputStream()));
			String line = "";
			sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			HmLogger.logDebug(TAG, "Http response body : " + sb.toString());
			br.close();
			http.disconnect();
			return sb.toString();
		}
	}

	/**
	 * GET with an optional Authorization header. Unlike the other GET helpers it sends no
	 * User-Agent and does not retry on 400; any non-200 status is thrown at once with 30000 added.
	 */
	public String getWithAuth(String urlstr,
							  Map<String, String> querymap, String authorization) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (querymap != null && querymap.size() > 0) {
			for (Map.Entry<String, String> entry : querymap.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
			urlstr += "?" + sb.toString();
		}
		HmLogger.logDebug(TAG, "Http get request url: " + urlstr);
		URL url = new URL(urlstr);
		HttpURLConnection http;
		if (urlstr.startsWith("https")) {
			http = (HttpsURLConnection) url.openConnection();
		} else {
			http = (HttpURLConnection) url.openConnection();
		}
		BufferedReader br;
		http.setDoInput(true);
		http.setRequestMethod("GET");
		http.setReadTimeout(10000);
		http.setConnectTimeout(10000);
		http.setUseCaches(false);
		http.setRequestProperty("Connection", "Close");
		// Content-Type is sent only together with Authorization; a call without authorization
		// sends neither header.
		if (authorization != null) {
			http.setRequestProperty("Authorization", authorization);
			http.setRequestProperty("Content-Type", "application/json");
		}
		http.connect();
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode + 30000);
		} else {
			br = new BufferedReader(new InputStreamReader(http.getInputStream()));
			String line = "";
			sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			HmLogger.logDebug(TAG, "Http response body : " + sb.toString());
			br.close();
			http.disconnect();
			return sb.toString();
		}
	}

	/**
	 * POSTs params as a flat JSON object, with every value as a JSON string, and an optional
	 * Authorization header, then returns the 200 body. A non-200 status is thrown as the code, and
	 * other failures as -1.
	 */
	public String postJsonWithAuth(final String urlstr,
							  Map<String, String> params, String authorization) throws ApiException2 {
		if (urlstr == null)
			return null;
		PrintWriter pw = null;
		BufferedReader br = null;
		Exception eResult = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setRequestProperty("Content-Type", "application/json");
			if (authorization != null) {
				http.setRequestProperty("Authorization", authorization);
			}
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setReadTimeout(10000);
			http.setConnectTimeout(10000);
			JSONObject json = null;
			// With null params no body is written; getResponseCode then sends the POST with an
			// empty body.
			if (params != null) {
				json = new JSONObject();
				for(String key : params.keySet()) {
					json.put(key, params.get(key));
				}
				HmLogger.logInfo(TAG, "Http Param : " + json.toString());
				// PrintWriter writes through the platform default charset; closing it in the
				// finally also closes the connection's output stream.
				pw = new PrintWriter(http.getOutputStream());
				pw.print(json.toString());
				pw.flush();
			}
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				String line = "";
				String result = "";
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				HmLogger.logInfo(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}

		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	/**
	 * Same as postJsonWithAuth without an Authorization header: a JSON object of string values,
	 * Content-Type application/json, and a 10-second timeout.
	 */
	public String postJson(final String urlstr,
			Map<String, String> params) throws ApiException2 {
		if (urlstr == null)
			return null;
		PrintWriter pw = null;
		BufferedReader br = null;
		Exception eResult = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setRequestProperty("Content-Type", "application/json");
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setReadTimeout(10000);
			http.setConnectTimeout(10000);
			JSONObject json = null;
			if (params != null) {
				json = new JSONObject();
				for(String key : params.keySet()) {
					json.put(key, params.get(key));
				}
				HmLogger.logInfo(TAG, "Http Param : " + json.toString());
				pw = new PrintWriter(http.getOutputStream());
				pw.print(json.toString());
				pw.flush();
			}
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				String line = "";
				String result = "";
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				HmLogger.logInfo(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}

		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	/**
	 * Shortcut for request with a 10-second timeout.
	 */
	public String request(HttpMethod method, String urlstr,
			Map<String, String> queries, String param, boolean needTicket) throws ApiException2 {
		return this.request(method, urlstr, queries, param, needTicket, 10000);
	}

	/**
	 * Shortcut for sendRequest with no extra headers.
	 */
	public String request(HttpMethod method, String urlstr,
						  Map<String, String> queries, String param, boolean needTicket, int timeout) throws ApiException2 {
		return this.sendRequest(method, urlstr, null, queries, param, needTicket, timeout);
	}

	/**
	 * General request for any HttpMethod. It sends an optional ticket plus queries as the query
	 * string, the User-Agent, a JSON Content-Type, the caller's headers and an optional raw body,
	 * with tout milliseconds as both timeouts. A null urlstr returns null.
	 */
	public String sendRequest(final HttpMethod method, String urlstr,
			Map<String, String> headers, Map<String, String> queries,
			String param, boolean needTicket, int tout)
			throws ApiException2 {
		if (urlstr == null)
			return null;
		StringBuffer sb = new StringBuffer();
		Boolean hasQuery = false;
		// When needTicket is set, the ticket is put first in the query, and a null ticket throws
		// code 20001 before any connection is opened.
		if (needTicket) {
			LoginManager lm = LoginManager.getInstance(context);
			String ticket = lm.getTicket();
			if (ticket == null) {
				throw new ApiException2(ticketNullMessage, 20001);
			} else {
				sb.append("ticket=" + ticket);
				hasQuery = true;
			}
		}
		// hasQuery decides whether an '&' is needed, so ticket=T with {a=1} gives "ticket=T&a=1",
		// while {a=1} alone gives "a=1".
		if (queries != null) {
			for (Map.Entry<String, String> entry : queries.entrySet()) {
				if (hasQuery) {
					sb.append("&");
				} else {
					hasQuery = true;
				}
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		// "?" is added only when something was appended, so a call with no ticket and no queries
		// leaves the URL unchanged.
		urlstr += sb.length() > 0 ? ("?" + sb.toString()) : "";
		BufferedReader br = null;
		PrintWriter pw = null;
		Exception eResult = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + maskTicket(urlstr));
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setUseCaches(false);
			http.setRequestMethod(method.name());
			http.setRequestProperty("User-Agent", getUserAgent());
			http.setRequestProperty("Content-Type", "application/json");
			// Caller headers are applied after the defaults, so they can replace accept,
			// User-Agent or Content-Type.
			if(headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					http.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Output is enabled only for POST and PUT; param is written as the body only when it
			// is non-null.
			if(method == HttpMethod.GET || method == HttpMethod.DELETE){
				http.setDoOutput(false);
			}else{
				http.setDoOutput(true);
			}
			http.setDoInput(true);
			http.setReadTimeout(tout);
			http.setConnectTimeout(tout);
			if(param == null) {

			} else {
				pw = new PrintWriter(http.getOutputStream());
				pw.print(param);
				HmLogger.logDebug(TAG, "Http param :" + param);
				pw.flush();
			}
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				String line = "";
				String result = "";
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				HmLogger.logDebug(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				// The status is thrown as-is, so callers can tell HTTP errors from the -1 that the
				// generic catch produces.
				throw new ApiException2("Http Error", returnCode);
			}
		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	/**
	 * GET with the same ticket, unid and params query as getWithTicket. It differs in that a null
	 * ticket throws code 20001 and a final non-200, non-400 status is thrown as "REQUEST_FAILURE".
	 */
	public String getSigned(String urlstr,
							Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		LoginManager lm = LoginManager.getInstance(context);
		String ticket = lm.getTicket();
		if(ticket == null) {
			throw new ApiException2(ticketNullMessage, 20001);
		}
		sb.append("ticket="+ticket);

		String nid = getLocalNid();
		// An empty or missing user id stops the call with irregularNidCode, as in getWithTicket.
		if(nid == null || "".equals(nid)) throw new ApiException2("local_nid_irregular", irregularNidCode);
		sb.append("&unid="+nid);

		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		urlstr += "?" + sb.toString();
		HmLogger.logDebug(TAG, "Http get request url: " + maskTicket(urlstr));
		URL url = new URL(urlstr);
		HttpURLConnection http;
		if (urlstr.startsWith("https")) {
			http = (HttpsURLConnection) url.openConnection();
		} else {
			http = (HttpURLConnection) url.openConnection();
		}
		BufferedReader br = null;
		http.setDoInput(true);
		http.setRequestMethod("GET");
		http.setReadTimeout(10000);
		http.setConnectTimeout(10000);
		http.setUseCaches(false);
		http.setRequestProperty("User-Agent", getUserAgent());
		http.setRequestProperty("Connection", "Close");
		// The connection is set up inline rather than through openGet, with the User-Agent and no
		// caller headers.
		http.connect();
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			if(returnCode == 400) {
				HmLogger.logError(TAG, "400 再请求 ");
				http.connect();
				int returnCode2 = http.getResponseCode();
				HmLogger.logInfo(TAG, "Http ResponseCode 2 : " + returnCode2);
				if(returnCode2 != HttpURLConnection.HTTP_OK) {
					throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode2 + 30000 );
				}
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				StringBuilder result = new StringBuilder();
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
				HmLogger.logDebug(TAG, "Https response body 2: " + result.toString());
				br.close();
				http.disconnect();
				return result.toString();
			}
			// Statuses other than 200 and 400 are thrown with 30000 added, such as 403 giving
			// 30403.
			throw new ApiException2("REQUEST_FAILURE", returnCode + 30000);
		} else {
			br = new BufferedReader(new InputStreamReader(http.getInputStream()));
			String line = "";
			StringBuilder result = new StringBuilder();
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			HmLogger.logDebug(TAG, "Http response body : " + result.toString());
			br.close();
			http.disconnect();
			return result.toString();
		}
	}

	/**
	 * GET with no ticket, sending params as "k=v" pairs joined by '&', plus the User-Agent.
	 */
	public String getRaw(String urlstr,
			Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The '&' is added only once sb already holds a pair, so no separator leads or trails.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
			}
		}
		// "?" is always appended, so with no params the URL ends in a bare "?".
		urlstr += "?" + sb.toString();
		HmLogger.logDebug(TAG, "Http get request url: " + urlstr);
		URL url = new URL(urlstr);
		HttpURLConnection http;
		if (urlstr.startsWith("https")) {
			http = (HttpsURLConnection) url.openConnection();
		} else {
			http = (HttpURLConnection) url.openConnection();
		}
		BufferedReader br = null;
		http.setDoInput(true);
		http.setRequestMethod("GET");
		http.setReadTimeout(10000);
		http.setConnectTimeout(10000);
		http.setUseCaches(false);
		http.setRequestProperty("User-Agent", getUserAgent());
		http.setRequestProperty("Connection", "Close");
		http.connect();
		int returnCode = http.getResponseCode();
		HmLogger.logInfo(TAG, "Http ResponseCode : " + returnCode);
		if (returnCode != HttpURLConnection.HTTP_OK) {
			http.disconnect();
			if(returnCode == 400) {
				HmLogger.logError(TAG, "400 再请求 ");
				http.connect();
				int returnCode2 = http.getResponseCode();
				HmLogger.logInfo(TAG, "Http ResponseCode 2 : " + returnCode2);
				if(returnCode2 != HttpURLConnection.HTTP_OK) {
					throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode2 + 30000 );
				}
				br = new BufferedReader(new InputStreamReader(http.getInputStream()));
				String line = "";
				StringBuilder result = new StringBuilder();
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
				HmLogger.logDebug(TAG, "Https response body 2: " + result.toString());
				br.close();
				http.disconnect();
				return result.toString();
			}
			throw new ApiException2("RESPONSE_FAILURE_MSG", returnCode + 30000);
		} else {
			br = new BufferedReader(new InputStreamReader(http.getInputStream()));
			String line = "";
			StringBuilder result = new StringBuilder();
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			HmLogger.logDebug(TAG, "Http response body : " + result.toString());
			br.close();
			http.disconnect();
			return result.toString();
		}
	}

	/**
	 * Shortcut for postFormWithTimeout with a 10-second timeout.
	 */
	public String postForm(final String urlstr,
			Map<String, String> params) throws ApiException2 {
		return this.postFormWithTimeout(urlstr, params, 10000);
	}

	/**
	 * POSTs a URL-encoded style body that always starts with ticket=, followed by params as "&k=v"
	 * with no encoding. A non-200 status is thrown as the code, and other failures as -1.
	 */
	public String postFormWithTimeout(final String urlstr,
			Map<String, String> params, int timeout) throws ApiException2 {
		if (urlstr == null) { return null; }
		PrintWriter pw = null;
		BufferedReader br = null;
		Exception eResult = null;
		LoginManager lm = LoginManager.getInstance(context);
		String ticket = lm.getTicket();
		// A null ticket throws code 20001 before a connection is opened, so this request needs a
		// logged-in session.
		if(ticket == null) {
			throw new ApiException2(ticketNullMessage, 20001);
		}
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setUseCaches(false);
			http.setRequestMethod("POST");

			http.setRequestProperty("User-Agent", getUserAgent());
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setReadTimeout(timeout);
			http.setConnectTimeout(timeout);
			// The writer is opened before the body is built, so the connection is already set for
			// output when the text is printed.
			pw = new PrintWriter(http.getOutputStream());

			StringBuilder sb = new StringBuilder();
			sb.append("ticket="+ticket);
			if (params != null) {
				for (String key : params.keySet()) {
					sb.append("&");
					sb.append(key);
					sb.append("=");
					sb.append(params.get(key));
				}
			}

			pw.print(sb.toString());
			// Only the log copy goes through maskTicket; the body sent still carries the real
			// ticket.
			HmLogger.logDebug(TAG, "Http param :" + maskTicket(sb.toString()));
			pw.flush();
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				String line = "";
				String result = "";
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				HmLogger.logDebug(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}

		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}

	/**
	 * Shortcut for postKeyValueWithAgent that includes the User-Agent.
	 */
	public String postKeyValue(final String urlstr,
			Map<String, String> params) throws ApiException2 {

		return this.postKeyValueWithAgent(urlstr, params, true);
	}
	/**
	 * POSTs params as "k=v" pairs joined by '&', optionally with the User-Agent, and returns the
	 * 200 body. The first 200 response that carries Set-Cookie fills the shared static cookie.
	 */
	public String postKeyValueWithAgent(final String urlstr,
								   Map<String, String> params, boolean needUA) throws ApiException2 {

		if (urlstr == null) { return null; }
		PrintWriter pw = null;
		BufferedReader br = null;
		Exception eResult = null;
		try {
			URL url = new URL(urlstr);
			HmLogger.logInfo(TAG, "Http url : " + urlstr);
			HttpURLConnection http;
			if (urlstr.startsWith("https")) {
				http = (HttpsURLConnection) url.openConnection();
			} else {
				http = (HttpURLConnection) url.openConnection();
			}
			http.setRequestProperty("accept", "*/*");
			http.setRequestProperty("Connection", "Close");
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			if(needUA) {
				http.setRequestProperty("User-Agent", getUserAgent());
			}
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setReadTimeout(10000);
			http.setConnectTimeout(10000);
			String paramString = null;
			StringBuilder sb = new StringBuilder();
			// Each pair is followed by '&' and the last one is dropped; an empty map leaves sb
			// empty, so the guard skips the delete and an empty body is printed.
			if (params != null) {
				for (String key : params.keySet()) {
					sb.append(key);
					sb.append("=");
					sb.append(params.get(key));
					sb.append("&");
				}
				if(sb.length() > 0){
					sb.deleteCharAt(sb.length()-1);
				}
				paramString = sb.toString();
				HmLogger.logInfo(TAG, "Http Param : " + paramString);
				pw = new PrintWriter(http.getOutputStream());
				pw.print(paramString);
				pw.flush();
			}
			int returnCode = http.getResponseCode();
			if (returnCode == HttpURLConnection.HTTP_OK) {
				// The header is read only while the static field is null, so a later Set-Cookie
				// never replaces the stored value; the log shows *** rather than the cookie
				// itself.
				if (cookie == null) {
					cookie = http.getHeaderField("Set-Cookie");
					HmLogger.logInfo(TAG, "http Set-Cookie=" + (cookie != null ? "***" : null));
				}
				br = new BufferedReader(new InputStreamReader(
						http.getInputStream()));
				String line = "";
				String result = "";
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				HmLogger.logDebug(TAG, "Http result : " + result);
				return result;
			} else {
				HmLogger.logInfo(TAG, "HTTP ERROR:" + returnCode);
				http.disconnect();
				throw new ApiException2("Http Error", returnCode);
			}

		} catch (ApiException2 exception) {
			throw exception;
		} catch (Exception e) {
			e.printStackTrace();
			eResult = e;
		} finally {
			try {
				if (pw != null)
					pw.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (eResult != null) {
			throw new ApiException2("Http Error", -1);
		}
		return null;
	}
}
