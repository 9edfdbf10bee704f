/*
 * Mutable holder for version details, ids, download links and market flags, with both booleans
 * starting false and the rest unset.
 */
package com.calnovex.vmousesdk.model;

public final class RequestParams {

	public String versionName;
	public int versionCode;
	public Integer appId;
	public Integer vid;
	public boolean downloadMarket = false;
	public String gameMarketUrl;
	public String updateDesc;
	public boolean marketInstalled = false;
	public String gameDownloadUrl;
}
