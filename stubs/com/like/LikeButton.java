/* Stand-in for the like-button library's LikeButton, which no registry here serves: a heart that a
 * tap toggles, shown selected while liked, reporting each change to its OnLikeListener. */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView implements View.OnClickListener {

    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(28);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        setSelected(liked);
        setText(liked ? "\u2665" : "\u2661");
        setTextColor(liked ? Color.RED : Color.WHITE);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Toggles at once with no animation, unlike the library's LikeButton, which plays a burst
        // when liked.
        setLiked(!isSelected());
        if (listener != null) {
            if (isSelected()) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
    }
}
