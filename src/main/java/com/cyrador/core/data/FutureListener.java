/*
 * Callback interface that receives a Future once its operation completes.
 */
package com.cyrador.core.data;

public interface FutureListener {
	void onFutureDone(Future future);
}
