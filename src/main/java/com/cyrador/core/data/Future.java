/*
 * Handle to an asynchronous operation: fetch result, poll state, cancel, or block.
 */
package com.cyrador.core.data;

public interface Future {
	
	//async操作返回的句柄，提供未完成数据和停止操作
	public Object get();
	public boolean isDone();
	public boolean isCancelled(); 
	public void cancel();
	public void waitDone();
}
