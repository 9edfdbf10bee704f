/*
 * Shows a header with a title and page numbers, a detail panel, and one of three galleries, chosen
 * by galleryType, which setType sets. Types 1, 2 and 3 select the my-game, game and rank
 * galleries. Most methods branch on this type and only log an unknown value, but the listener
 * setters and setScale throw. Methods that act on "the current gallery" use the type at the moment
 * of the call, so setType must come before setAdapter, show or the listener setters. Key events
 * from the detail panel and the galleries go through two wrapper listeners that are built around
 * this view.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.adapter.GameListAdapter;
import com.cyrador.tv.animation2.KeyDownListener;
import com.cyrador.tv.util.AnimationFactory;

/**
 * View for game list, brief show.
 */
public class BriefGameListView extends FrameLayout {

    /**
     * Game detail on the bottom of the list.
     */
    ShowListBottom detailView;
    /**
     * Brief show views.
     */
    private TextView titleView;
    /**
     * Page labels; setPageNumbers fills them as "index" and "/total".
     */
    private TextView pageTotalView;
    private TextView pageIndexView;
    /**
     * Header container; show and hide fade it together with the detail panel.
     */
    private RelativeLayout topLayout;
    /**
     * Games show.
     */
    private Gallery myGameGallery;
    private Gallery gameGallery;
    private Gallery rankGallery;
    /**
     * Assigned through setOnKeyDownListener; the detail and gallery key listeners pass keys on to
     * it.
     */
    KeyDownListener keyListener;

    /**
     * The last adapter passed to setAdapter, kept even when no gallery matched the type.
     */
    GameListAdapter adapter;

    /**
     * Modes for the gallery.
     */
    private int galleryType;
    /**
     * The wrappers are built by field initializers, which run before the constructor body, so init
     * can attach them. galleryType starts at 0, which matches no branch.
     */
    private KeyDownListener detailKeyListener =  new DetailKeyListener(this);
    private KeyDownListener galleryKeyListener = new GalleryKeyListener(this);

    public BriefGameListView(Context context) {
        super(context);
        init(context);
    }

    public BriefGameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BriefGameListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this frame as root attaches the layout to it, so the lookups below search
        // the inflated children.
        View view = inflater.inflate(R.layout.widget_brief_gamelist_view, this);
        topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        titleView = (TextView) view.findViewById(R.id.game_title);
        pageIndexView = (TextView) view.findViewById(R.id.game_page_index);
        pageTotalView = (TextView) view.findViewById(R.id.game_page_total);
        detailView = (ShowListBottom) view.findViewById(R.id.game_detail);
        gameGallery = (Gallery) view.findViewById(R.id.game_gallery);
        myGameGallery = (Gallery) view.findViewById(R.id.mygame_gallery);
        rankGallery  = (Gallery) view.findViewById(R.id.rank_gallery);
        detailView.setOnKeyDownListener(detailKeyListener);
        // all galleries share one key listener
        gameGallery.setOnKeyDownListener(galleryKeyListener);
        myGameGallery.setOnKeyDownListener(galleryKeyListener);
        rankGallery.setOnKeyDownListener(galleryKeyListener);
    }

    /**
     * Setup the page numbers of listview type.
     */
    public final void setPageNumbers(int pageIndex, int totalPages) {
        // Example: (2, 5) shows "2" and "/5".
        this.pageIndexView.setText(pageIndex + "");
        this.pageTotalView.setText("/" + totalPages);
    }

    /**
     * Setup game data for a certain mode.
     * @param mode list type
     */
    public final void setGameData(MediaItem gameData, int mode) {
        // Item index 1 is passed, and only mode 3 reads it.
        setGameDataForType(gameData, mode, 1);
    }

    /**
     * Set game data.
     * @param gameData The game data to be set
     */
    public final void setGameDataForType(MediaItem gameData, int mode, int itemIndex) {
        // Mode 1 fills the my-game detail, mode 2 the common or sort detail, and mode 3 also shows
        // itemIndex as text.
        if (mode == 1) {
            this.detailView.setMyGameData(gameData);
        } else if (mode == 2) {
            this.detailView.setCommonOrSortGameData(gameData);
        } else if (mode == 3) {
            this.detailView.setGameDataWithIndex(gameData, String.valueOf(itemIndex));
        } else {
            Logger.verbose("set details, don't support this type : type name = " + mode);
        }
    }

    /**
     * Hide list and details.
     */
    public final void hide() {
        Animation anim = AnimationFactory.createFadeAnimation(1.0f, 0.0f, 100, 0);
        this.topLayout.setVisibility(View.INVISIBLE);
        this.detailView.setVisibility(View.INVISIBLE);
        this.topLayout.startAnimation(anim);
        this.detailView.startAnimation(anim);
        // Only the gallery for the current type is hidden and told onHide; the other two are left
        // as they are.
        if (this.galleryType == 1) {
            this.myGameGallery.setVisibility(View.INVISIBLE);
            this.myGameGallery.onHide();
        } else if (this.galleryType == 2) {
            this.gameGallery.setVisibility(View.INVISIBLE);
            this.gameGallery.onHide();
        } else if (this.galleryType == 3) {
            this.rankGallery.setVisibility(View.INVISIBLE);
            this.rankGallery.onHide();
        } else {
            Logger.verbose("hidden, don't support this type : type name = " + this.galleryType);
        }
    }

    public void setButtonStatus(int buttonStatus) {
        // Applies to the detail panel through the current galleryType.
        this.setButtonStatusForType(buttonStatus, this.galleryType);
    }

    public final void setButtonStatusForType(int buttonStatus, int type) {
        // Type 1 uses the my-game button variant, while types 2 and 3 share the common one.
        if (type == 1) {
            this.detailView.setButtonStatusForMyGame(buttonStatus);
        } else if ((type == 2) ||
                (type == 3)) {
            this.detailView.setButtonStatus(buttonStatus);
        } else {
            Logger.verbose("set button status, don't support this type : type name = " + type);
        }
    }

    /**
     * Reset game list.
     */
    public final void resetGallery() {
        // Always resets the my-game gallery, whatever the current type is.
        this.myGameGallery.reset();
    }

    /**
     * Sets the data behind the current gallery.
     * @param adapter the gallery adapter
     */
    public void setAdapter(GameListAdapter adapter) {
        this.adapter = adapter;
        // With an unknown type the gallery is null, and the adapter is stored but not attached.
        Gallery gallery = getGallery();
        if (gallery != null) {
            gallery.setAdapter(adapter);
        }
    }

    /**
     * Show list and details.
     */
    public final void show() {
        int type = galleryType;
        Animation anim = AnimationFactory.createFadeAnimation(0.0f, 1.0f, 500, 200);
        topLayout.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.VISIBLE);
        topLayout.startAnimation(anim);
        detailView.startAnimation(anim);
        galleryType = type;
        // The selected gallery becomes visible, gets onShow(0), and takes focus, so remote keys
        // reach it and its shared key listener.
        if (type == 1) {
            myGameGallery.setVisibility(View.VISIBLE);
            myGameGallery.onShow(0);
            myGameGallery.requestFocus();
        } else if (type == 2) {
            gameGallery.setVisibility(View.VISIBLE);
            gameGallery.onShow(0);
            gameGallery.requestFocus();
        } else if (type == 3) {
            rankGallery.setVisibility(View.VISIBLE);
            rankGallery.onShow(0);
            rankGallery.requestFocus();
        } else {
            Logger.verbose("show, don't support this type : type name = " + type);
        }

    }

    /**
     * Gets the gallery according to galleryType.
     * @return the gallery.
     */
    final Gallery getGallery() {
        // Returns null and logs when the type is unknown; setAdapter and setSelection check for
        // that null.
        Gallery gallery = null;
        int type = this.galleryType;
        if (type == 1) {
            gallery = this.myGameGallery;
        } else if (type == 2) {
            gallery = this.gameGallery;
        } else if (type == 3) {
            gallery = this.rankGallery;
        } else {
            Logger.verbose("get gallery, don't support this type : type name = " + type);
        }
        return gallery;
    }

    /**
     * Sets the item click listener of the current gallery.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        int type = this.galleryType;
        // Unlike getGallery, an unknown type throws here instead of being logged.
        if (type == 1) {
            this.myGameGallery.setOnItemClickListener(listener);
        } else if (type == 2) {
            this.gameGallery.setOnItemClickListener(listener);
        } else if (type == 3) {
            this.rankGallery.setOnItemClickListener(listener);
        } else {
            throw new UnsupportedOperationException("get gallery, don't support this type : type name = " + type);
        }
    }

    /**
     * Sets the item selected listener of the current gallery.
     */
    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        int type = this.galleryType;

        if (type == 1) {
            this.myGameGallery.setOnItemSelectedListener(listener);
        } else if (type == 2) {
            this.gameGallery.setOnItemSelectedListener(listener);
        } else if (type == 3) {
            this.rankGallery.setOnItemSelectedListener(listener);
        } else {
            throw new UnsupportedOperationException("get gallery, don't support this type : type name = " + type);
        }
    }

    /**
     * Sets the key listener and rebinds the detail view's key listener.
     */
    public void setOnKeyDownListener(KeyDownListener keyListener) {
        this.keyListener = keyListener;
        // Attaches the wrapper again, not the given listener, so keys from the detail panel still
        // pass through detailKeyListener.
        this.detailView.setOnKeyDownListener(this.detailKeyListener);
    }

    /**
     * Scales the current gallery.
     */
    public void setScale(float scale) {
        int type = this.galleryType;

        // Only the current gallery is scaled, on both axes by the same factor.
        if (type == 1) {
            this.myGameGallery.setScaleX(scale);
            this.myGameGallery.setScaleY(scale);
        } else if (type == 2) {
            this.gameGallery.setScaleX(scale);
            this.gameGallery.setScaleY(scale);
        } else if (type == 3) {
            this.rankGallery.setScaleX(scale);
            this.rankGallery.setScaleY(scale);
        } else {
            throw new UnsupportedOperationException("get gallery, don't support this type : type name = " + type);
        }
    }

    /**
     * Selects a position in the current gallery.
     */
    public void setSelection(int position) {
        // Does nothing when no gallery matches the current type.
        Gallery gallery = getGallery();
        if (gallery != null) {
            gallery.setSelection(position);
        }
    }

    /**
     * Takes a string resource id; the String overload sets the text directly.
     */
    public void setTitle(int res) {
        this.titleView.setText(res);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setType(int cacheType) {
        // Only stores the type. Call show and the setters again afterwards, because galleries that
        // were already set up are not moved or hidden.
        this.galleryType = cacheType;
    }
}
