/*
 * Ends the app by finishing every activity recorded in InstanceCache and then VMouseController's
 * current activity. cleanup prunes finished entries so the list does not keep dead screens. It
 * also owns one lazily built HttpClient shared by the SDK's requests. request sends a form as a
 * POST body or a GET query string and turns every error or non-200 status into null.
 */
package com.calnovex.vmousesdk.util;

import android.app.Activity;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.model.HttpMethod;

import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Leaving the game, and the HTTP client the SDK's requests share.
 */
public final class AppExitHelper {
	private static HttpClient httpClient;

	/**
	 * Finishes the recorded tips screens and the current activity. exitRequested stays set, so
	 * each SDK screen that starts again finishes too.
	 */
	public static void exitApp() {
		if (InstanceCache.instance != null) {
			// Items are stored as plain Objects and cast to Activity here.
			for (Object activity : InstanceCache.instance.items) {
				((Activity) activity).finish();
			}
			// Cleared after the loop rather than inside it, which would throw
			// ConcurrentModificationException during the for-each.
			InstanceCache.instance.items.clear();
		}
		VMouseController.instance.currentActivity.finish();
	}

	/**
	 * Forgets the recorded activities that have finished.
	 */
	public static void cleanup() {
		if (InstanceCache.instance != null) {
			// Removing through the iterator is what allows dropping entries mid-loop without
			// ConcurrentModificationException.
			Iterator iterator = InstanceCache.instance.items.iterator();
			while (iterator.hasNext()) {
				if (((Activity) iterator.next()).isFinishing()) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * One client for all requests; it honours the JVM's proxy settings. Every host the SDK names
	 * is plain http, so no TLS socket factory is set up (the platform's own legacy copies of
	 * those classes lack what HttpClient 4.5 needs).
	 */
	public static synchronized HttpClient getHttpClient() {
		// The method is synchronized, so threads calling at the same time cannot each build a
		// separate client.
		if (httpClient == null) {
			httpClient = HttpClients.custom().useSystemProperties()
					.setConnectionManager(new PoolingHttpClientConnectionManager(
							RegistryBuilder.<ConnectionSocketFactory>create()
									.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
					.build();
		}
		return httpClient;
	}

	/**
	 * Sends the form and returns the response body, or null on an error or a status other than
	 * 200.
	 */
	public static String request(String url, HttpMethod method, List<NameValuePair> form) {
		try {
			HttpUriRequest request;
			if (method == HttpMethod.POST) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
				request = post;
			} else {
				// The form becomes a query string: packageName "a b" gives url +
				// "?packageName=a+b"; an empty form leaves a trailing "?".
				request = new HttpGet(url + "?" + URLEncodedUtils.format(form, "UTF-8"));
			}
			HttpResponse response = getHttpClient().execute(request);
			// The body is read before the status is checked, so the entity is consumed and the
			// pooled connection is released even on non-200 answers.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception ex) {
			Logger.error("tag_http", ex.toString(), ex);
			return null;
		}
	}
}
