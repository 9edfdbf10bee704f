package com.cyrador.tv.download;

import com.cyrador.core.data.MediaItem;

import java.util.Comparator;

public final class GameItemComparator
    implements Comparator
{
    final GameItemRegistry store;

    public GameItemComparator(GameItemRegistry gameItemStore)
    {
        store = gameItemStore;
    }

    /**
     * Returns -1 when item1's state is in 1..5 and item2's state is higher; e.g. states 1 vs 3
     * give -1, while 3 vs 1 give 1. For two items in state 5, the later open time sorts first, and
     * equal times give 0. Other equal states, and two states above 5, give 0; every other pair
     * gives 1.
     */
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        int result = -1;

        MediaItem item1 = (MediaItem) obj1;
        MediaItem item2 = (MediaItem) obj2;

        if ((item1.getState() != 1 || item2.getState() <= 1) && (item1.getState() != 2 || item2.getState() <= 2))
        {
            if ((item1.getState() != 3 || item2.getState() <= 3) && (item1.getState() != 4 || item2.getState() <= 4))
            {
                if (item1.getState() != 5 || item2.getState() <= 5)
                {
                    if (item1.getState() == 5 && item2.getState() == 5)
                    {
                        if (item1.getOpenTime() <= item2.getOpenTime())
                        {
                            if (item1.getOpenTime() == item2.getOpenTime())
                            {
                                result = 0;
                            }
                            else
                            {
                                result = 1;
                            }
                        }
                    }
                    else
                    {
                        result = item1.getState() == item2.getState() || (item1.getState() > 5 && item2.getState() > 5) ? 0 : 1;
                    }
                }
            }
        }

        return result;
    }
}
