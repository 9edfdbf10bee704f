/*
 * Caches the views of one topic row, each looked up once by id, so rebinding a recycled row needs
 * no further lookups. The constructor stores the holder as the view's tag, and TopicListAdapter
 * reads it back when the row is reused. The package-private fields are the ones the adapter and
 * its listeners use. The thumb layout and thumb mask are looked up but kept private.
 */
package com.cyrador.tv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrador.tv.R;
import com.cyrador.tv.widget.BorderImageView;
import com.cyrador.tv.widget.LightingImageView;

final class TopicViewHolder {
    LightingImageView topicImage;
    ImageView mask;
    BorderImageView imageOne;
    BorderImageView imageTwo;
    BorderImageView imageThree;
    BorderImageView imageFour;
    BorderImageView imageFive;

    private ViewGroup thumbLayout;

    private ImageView thumbMask;

    final TopicListAdapter adapter;

    public TopicViewHolder(TopicListAdapter adapter, View view) {
        this.adapter = adapter;
        thumbLayout = (ViewGroup) view.findViewById(R.id.thumb_ly);
        topicImage = (LightingImageView) view.findViewById(R.id.topic_img);
        imageOne = (BorderImageView) view.findViewById(R.id.img_one);
        imageTwo = (BorderImageView) view.findViewById(R.id.img_two);
        imageThree = (BorderImageView) view.findViewById(R.id.img_three);
        imageFour = (BorderImageView) view.findViewById(R.id.img_four);
        imageFive = (BorderImageView) view.findViewById(R.id.img_five);
        thumbMask = (ImageView) view.findViewById(R.id.thumb_mask);
        mask = (ImageView) view.findViewById(R.id.mask);
        // TopicListAdapter's reuse branch casts getTag to this type, so this tag must be set on
        // every row view.
        view.setTag(this);

    }
}
