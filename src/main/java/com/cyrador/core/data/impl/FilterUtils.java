/*
 * Builds path strings by appending ids to fixed prefixes. For example, getGameItemPath(12) gives
 * "/calnovex/game/{all}/item/12" and getGameAlbumPath(5, 0) gives "/calnovex/game/category/5/0".
 */
package com.cyrador.core.data.impl;

/**
 * Builds the media paths that DataManager resolves: one game of the catalogue, or a list of games
 * (an album) that the server serves.
 */
public final class FilterUtils {
    /**
     * Passed as the type to getGameAlbumPath(int), which gives "/calnovex/game/album/2".
     */
    public static final int ALBUM_RANK = 2;

    public static String getGameItemPath(int appId) {
        return "/calnovex/game/{all}/item/" + appId;
    }

    /** A fixed list, such as the rank list (ALBUM_RANK). */
    public static String getGameAlbumPath(int type) {
        return "/calnovex/game/album/" + type;
    }

    /** The games of a category; a count above 0 limits the list to that many. */
    public static String getGameAlbumPath(int cateId, int count) {
        return "/calnovex/game/category/" + cateId + "/" + count;
    }
}
