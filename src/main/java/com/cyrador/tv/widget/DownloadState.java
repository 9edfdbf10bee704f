/*
 * Lists the five states a download can be in, NONE through FAILURE.
 */
package com.cyrador.tv.widget;

public enum DownloadState {
	NONE, DOWNLOADING, PASUE, INQUEUE, FAILURE
}
