/*
 * Runs submitted Runnables on one shared cached thread pool, which creates threads on demand and
 * reuses idle ones.
 */
package com.calnovex.vmousesdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor
{
	private static ExecutorService executor = Executors.newCachedThreadPool();
		
	public static final void execute(Runnable runnable)
	{
		executor.execute(runnable);
	}
}
