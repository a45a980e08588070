/*
 * Network and device helpers for the reporting threads. sendWithRetry calls sendReport up to
 * maxRetry times against one fixed endpoint. sendReport turns an event into JSON, encodes it with
 * StringUtil.encode, and sends it as the query string of a GET, counting only status 200 as
 * success. buildDeviceInfo assembles the AppInfo that ReportManager attaches to every event, and
 * parseQuery and normalizeQuery split a query string and encode it again.
 */
package com.privetix.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.privetix.stats.AppInfo;
import com.privetix.stats.StatsEvent;

public class ReportUtil
{
	private static Logger logger = Logger.getLogger(ReportUtil.class.getName());

	/**
	 * Interrupts are swallowed, so a sleeping thread wakes early and carries on with its interrupt
	 * flag cleared.
	 */
	public static void sleep(long time)
	{
		try {
			Thread.sleep(time);
		} catch (InterruptedException ignore) {
		}
	}

	public static AppInfo buildDeviceInfo(Context context, String appKey, String channel, String appVer)
	{
		try {
			// The telephony device id becomes userId. Any exception, such as a SecurityException
			// when the permission is not granted, is logged and gives null, which makes
			// ReportManager.init throw.
			TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
			String status = tm.getDeviceId();

			AppInfo device = new AppInfo();
			device.platform = "android";
			device.appVersion = appVer;
			device.channel = channel;
			device.sdkVersion = "1.0";
			device.appKey = appKey;
			device.userId = status;

			return device; }
		catch (Exception e) {
			logger.severe(String.format("can't get the device info, %s, %s, %s, because of %s", new Object[] { appKey, channel, appVer, e.getMessage() }));
		}
		return null;
	}

	/**
	 * Builds a new client on every call, with a 3-second connect timeout and a 5-second read
	 * timeout.
	 */
	public static HttpClient newHttpClient()
	{
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		params.setParameter("http.useragent", "APDRANDROIDSDK");
		HttpClient ret = new DefaultHttpClient(params);

		return ret;
	}

	/**
	 * Splits on "&" and then on the first "=", so "a=1&b=x=y&c" gives a=1 and b="x=y". Pairs
	 * without "=" are skipped, a repeated key keeps its last value, and empty input yields an
	 * empty map.
	 */
	public static Map<String, String> parseQuery(String url)
	{
		Map map = new HashMap();
		if (StringUtil.isEmpty(url)) {
			return map;
		}
		String[] ps = url.split("&");
		if (ps == null) {
			return map;
		}
		for (String p : ps) {
			int index = p.indexOf("=");
			if (-1 != index) {
				map.put(p.substring(0, index), p.substring(index + 1));
			}
		}
		return map;
	}

	public static boolean sendReport(String addr, StatsEvent data)
	{
		if (data == null) {
			return false;
		}
		String json = data.toJson();
		if (StringUtil.isEmpty(json)) {
			return false;
		}

		String param = StringUtil.encode(json.getBytes());
		String url = addr + "?" + param;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = newHttpClient();
			HttpResponse response = client.execute(request);

			int statCode = response.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, falls through to false.
			if (statCode == 200) {
				logger.info(addr + ", report success:" + url);
				return true;
			}
		} catch (Exception e) {
			logger.severe(String.format("report data error, because of %s, %s", new Object[] { e.getMessage(), url }));
		}
		return false;
	}

	/**
	 * Rebuilds a form-encoded query from parseQuery's pairs, so "a=x y" becomes "a=x+y". Pair
	 * order follows the HashMap, not the input, and empty or failing input gives "".
	 */
	public static String normalizeQuery(String url)
	{
		Map<String, String> map = parseQuery(url);
		if ((map == null) || (map.isEmpty())) {
			return "";
		}
		List params = new ArrayList();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String name = entry.getKey();
			String value = entry.getValue();
			params.add(new BasicNameValuePair(name, value));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			InputStream stream = entity.getContent();
			return IoUtil.readStream(stream); } catch (Throwable t) {
			t.printStackTrace();
		}
		return "";
	}

	public static boolean sendWithRetry(StatsEvent data, int maxRetry)
	{
		// Makes at most maxRetry attempts with no delay between them; a maxRetry of 0 or less
		// sends nothing and returns false.
		for (int i = 1; i <= maxRetry; i++) {
			logger.info("retry=" + i);
			boolean assertVal = sendReport("http://mlog.example/a.gif", data);

			if (assertVal) {
				return true;
			}
		}
		return false;
	}
}
