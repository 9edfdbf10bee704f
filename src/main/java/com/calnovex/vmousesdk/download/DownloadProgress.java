/*
 * Mutable holder that download callbacks overwrite on every report; percent runs 0 to 100.
 */
package com.calnovex.vmousesdk.download;

/**
 * How far a download has come, as the older screens show it.
 */
public final class DownloadProgress {
	public long totalBytes;
	public long downloadedBytes;
	public float percent;
}
