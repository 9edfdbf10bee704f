/*
 * Runs game downloads one at a time. It keeps a main FIFO queue plus high- and low-priority lists
 * where a paused or deferred item can wait. schedule and startDownload append an item and, when
 * nothing is running, pop the head and start it. The shared DownloadRequestCallback clears
 * currentItem and busy on success or failure and calls startNext to move on. busy gates every
 * start path, while the static currentItem and currentHandler describe the running transfer. Items
 * in the priority lists start only when startHighPriority or startLowPriority is called for them.
 */
package com.cyrador.tv.download;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.DownloadListener;
import com.cyrador.tv.animation2.MediaItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DownloadQueue {
	/**
	 * Main FIFO. enqueue rejects duplicates using equals, whereas isQueued matches items by appId.
	 */
	public LinkedList queue = new LinkedList();
	
	private LinkedList highPriority = new LinkedList();

	private LinkedList lowPriority = new LinkedList();
	
	private static HttpHandler currentHandler;
	
	public static MediaItem currentItem;
	
	/**
	 * Set whenever a transfer starts and reasserted by progress callbacks; cleared on success,
	 * failure, cancel and remove of the running item.
	 */
	public boolean busy = false;
	
	/**
	 * Single listener told about each item that startNext begins; DownloadController installs it.
	 */
	MediaItemListener listener;

    /**
     * DownloadListeners notified by DownloadRequestCallback; adding and removing them is guarded
     * by lock.
     */
    List listeners = new ArrayList();

    private static DownloadQueue instance;

	private DownloadQueue() {
	}

    public static synchronized DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }
	
	/**
	 * One callback instance serves every download, so its events are always attributed to the
	 * static currentItem.
	 */
	private RequestCallBack<File> callBack = new DownloadRequestCallback(this);


	private Object lock = new Object();

    public final void addListener(final DownloadListener listener) {
        synchronized (lock) {
            if (listeners != null) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    private synchronized MediaItem pollNext() {
        // removeFirst throws on an empty list, so it is called only right after an item was added
        // or after an emptiness check.
        return (MediaItem) queue.removeFirst();
    }

	private synchronized void enqueue(MediaItem item) {
		if (!queue.contains(item)) {
			queue.addLast(item);
		}
	}
	
	public synchronized void addHighPriority(List items) {
		if (items != null && !items.isEmpty())
			highPriority.addAll(items);
	}
	
	/**
	 * Matches by appId against the running item and all three lists, so a different MediaItem
	 * object for the same app counts as queued.
	 */
	public boolean isQueued(MediaItem item) {
		if (currentItem != null && item.getAppId() == currentItem.getAppId())
			return true;
		for (int i = 0; i < queue.size(); i++) {
			MediaItem itemTmp = (MediaItem) queue.get(i);
			if (itemTmp.getAppId() == item.getAppId()) {
				return true;
			}
		}
		
		for (int i = 0; i < highPriority.size(); i++) {
			MediaItem itemTmp = (MediaItem) highPriority.get(i);
			if (itemTmp.getAppId() == item.getAppId()) {
				return true;
			}
		}
		
		for (int i = 0; i < lowPriority.size(); i++) {
			MediaItem itemTmp = (MediaItem) lowPriority.get(i);
			if (itemTmp.getAppId() == item.getAppId()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Order is the running item, then the main queue, then high priority, then low priority.
	 */
	public List getAllItems() {
		List allItems = new ArrayList();
		if (currentItem != null) {
			allItems.add(currentItem);
		}
		if (!queue.isEmpty()) {
			allItems.addAll(queue);
		}
		if (!highPriority.isEmpty()) {
			allItems.addAll(highPriority);
		}
		if (!lowPriority.isEmpty()) {
			allItems.addAll(lowPriority);
		}
		return allItems;
	}
	
	public synchronized void schedule(MediaItem item) {
		// An item already in the main queue is ignored; an item sitting only in a priority list is
		// still appended.
		if (queue.contains(item)) {
			return;
		}
		enqueue(item);
		
		// When idle, the head of the queue is started, and that head is this item only if the
		// queue was empty.
		if (!busy) {
			currentItem = pollNext();
			currentHandler = MediaDataFacade.getInstance().downloadFile(currentItem, callBack);
			busy = true;
		}
	}

    public final void removeListener(DownloadListener listener) {
        synchronized(this.lock) {
            if(this.listeners != null) {
                if(this.listeners.contains(listener)) {
                    this.listeners.remove(listener);
                }
            }
        }
    }

	public synchronized void addLowPriority(List items) {
        if (items != null && !items.isEmpty())
        	lowPriority.addAll(items);
    }

	public long getTotalApkSize() {
		long size = 0L;
		List allItems = getAllItems();
		Iterator iterator = allItems.iterator();
		while (iterator.hasNext()) {
			MediaItem item = (MediaItem) iterator.next();
			// Example: a 150 MB running item plus two 50 MB queued items gives 250 MB, in bytes.
			size += item.getApkByteSize();
		}
		return size;
	}

	public synchronized void startDownload(MediaItem item) {
		if(queue.contains(item)) {
			return;
		} else {
			enqueue(item);
			if(!this.busy) {
				currentItem = pollNext();
				// This path calls DataManager.downloadFile with false as the third argument, while
				// schedule and startNext go through MediaDataFacade, which passes true; it also
				// records download statistics.
				currentHandler = MediaDataFacade.getInstance().dataManager.downloadFile(currentItem, callBack, false);
				MediaDataFacade.getInstance().statisticsDownload(currentItem);
				busy = true;
			}
			return;
		}
	}

	final synchronized void startNext() {
		if(this.busy) {
			return;
		} else if(this.queue.isEmpty()) {
			return;
		} else {
			currentItem = pollNext();
			if(this.listener != null) {
				// The listener hears about the item before its transfer is started.
				this.listener.onItem(currentItem);
			}

			currentHandler = MediaDataFacade.getInstance().downloadFile(currentItem, callBack);
			MediaDataFacade.getInstance().statisticsDownload(currentItem);
			this.busy = true;
			return;
		}
	}

	public synchronized void cancel(MediaItem item) {
		// Only the running item can be cancelled; cancelling any other item does nothing.
		if(currentItem != null && item.getAppId() == currentItem.getAppId()) {
			if(currentHandler != null) {
				// busy is cleared before startNext, which would otherwise return at once. The
				// cancelled item goes to highPriority, so it starts again only through
				// startHighPriority.
				busy = false;
				currentHandler.cancel();
				currentItem = null;
				highPriority.add(item);
				startNext();
			}
		}
	}
	
	public synchronized void reset() {
		if (queue != null) {
			queue.clear();
		}
		if (currentHandler != null && currentItem != null) {
			// The main queue was cleared first, so the startNext inside cancel finds nothing to
			// start.
			cancel(currentItem);
		}
		// The next getInstance call builds a fresh queue, but callers holding the old reference
		// keep using it.
		instance = null;
	}

	public synchronized boolean startHighPriority(MediaItem item) {
		// Succeeds only when the item is known by appId and nothing is running; the item is then
		// taken out of highPriority by equals and started. Otherwise it is handed to schedule and
		// false is returned.
		if(isQueued(item) && !busy) {
			highPriority.remove(item);
			busy = true;
			currentItem = item;
			currentHandler = MediaDataFacade.getInstance().downloadFile(item, callBack);
			return true;
		}
		schedule(item);
		return false;
	}
	
	public synchronized boolean startLowPriority(MediaItem item) {
		if(isQueued(item) && !busy) {
			lowPriority.remove(item);
			busy = true;
			currentItem = item;
			currentHandler = MediaDataFacade.getInstance().downloadFile(item, callBack);
			return true;
		}
		schedule(item);
		return false;
	}

	public synchronized void remove(MediaItem item) {
        // Removing the running item cancels it and clears the running state without parking it
        // anywhere, unlike cancel; any other item is dropped from every list.
        if(currentHandler != null && currentItem != null && item.getAppId() == currentItem.getAppId()) {
            currentHandler.cancel();
            currentItem = null;
            currentHandler = null;
            busy = false;
        } else {

            if(queue.contains(item)) {
                queue.remove(item);
            }

            if(highPriority.contains(item)) {
                highPriority.remove(item);
            }

            if(lowPriority.contains(item)) {
                lowPriority.remove(item);
            }
        }

        // Starting the next item does nothing while another transfer runs or the queue is empty.
        startNext();
	}
}
