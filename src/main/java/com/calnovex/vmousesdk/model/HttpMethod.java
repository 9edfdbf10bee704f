/*
 * Lists the two request methods, GET and POST, as an enum.
 */
package com.calnovex.vmousesdk.model;

public enum HttpMethod {
	GET, POST
}
