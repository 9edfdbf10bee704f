/*
 * Keeps one process-wide list of game media items, and every instance method is synchronized on
 * the single instance so callers on different threads share one list. The add paths skip an item
 * the list already contains by equals, so add, addAll and onGameInstalled never insert a second
 * copy. getSortedItems sorts this list in place with GameItemComparator and hands back the same
 * list object.
 */
package com.cyrador.tv.download;

import com.cyrador.core.data.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GameItemRegistry
{
    private static GameItemRegistry instance;
    private List items;
    private GameItemComparator comparator = new GameItemComparator(this);

	private GameItemRegistry()
	{
        items = new ArrayList();
	}


    /**
     * Created lazily on first call; synchronized so that two threads cannot each build one.
     */
    public static synchronized GameItemRegistry getInstance()
    {
        if (instance == null)
        {
            instance = new GameItemRegistry();
        }

        return instance;
    }

    public final synchronized void add(MediaItem item)
    {
        if (!items.contains(item))
        {
            items.add(item);
        }
    }

    /**
     * Removes only the first item whose package name equals the argument; a null, blank or empty
     * argument, or an empty list, changes nothing.
     */
    public final synchronized void removeByPackage(String packageName)
    {
        if (items.size() != 0)
        {
            if ((packageName != null) && (!packageName.trim().isEmpty()))
            {
                Iterator iterator = items.iterator();
                while (iterator.hasNext())
                {
                    MediaItem mediaItem = (MediaItem) iterator.next();
                    if (mediaItem.getPackageName().equals(packageName))
                    {
                        items.remove(mediaItem);
                        // Returning right after the removal keeps the iterator from advancing over
                        // a list that has just changed.
                        return;
                    }
                }
            }
        }
    }

    public final synchronized void addAll(List list)
    {
        if ((list != null) && (list.size() > 0))
        {
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
            {
                MediaItem mediaItem = (MediaItem) iterator.next();
                if (!items.contains(mediaItem))
                {
                    items.add(mediaItem);
                }
            }
        }
    }

    /**
     * Callers holding the returned list see later adds and re-sorts, since the lock covers only
     * this call.
     */
    public final synchronized List getSortedItems()
    {
        Collections.sort(items, comparator);
        return items;
    }

    public final synchronized void remove(MediaItem item)
    {
        if (items.contains(item))
        {
            items.remove(item);
        }
    }

    /**
     * The entry of the installed package takes its new state; a game not listed yet is added.
     */
    public final synchronized void onGameInstalled(MediaItem item)
    {
        int index = items.indexOf(item);
        if (index < 0)
        {
            items.add(item);
        }
        else
        {
            ((MediaItem) items.get(index)).setState(item.getState());
        }
    }

    /**
     * The entry of the removed package, if listed, takes its new state.
     */
    public final synchronized void onGameRemoved(MediaItem item)
    {
        int index = items.indexOf(item);
        if (index >= 0)
        {
            ((MediaItem) items.get(index)).setState(item.getState());
        }
    }
}
