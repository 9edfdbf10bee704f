package com.calnovex.vmousesdk.model;

public final class RequestParams {

	public String url;
	public int priority;
	public Integer connectTimeout;
	public Integer readTimeout;
	public boolean cacheEnabled = false;
	public String savePath;
	public String fileName;
	public boolean async = false;
	public String body;
}
