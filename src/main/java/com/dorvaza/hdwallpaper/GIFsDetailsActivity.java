/*
 * Reads the GIF from the static list by index, fills the shared details layout with its tags and
 * large image, and wires the like button to the favourite GIFs. The database stays open from
 * onCreate to onDestroy because the like listener writes to it on every tap.
 */
package com.dorvaza.hdwallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;
import com.dorvaza.items.Gif;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

/**
 * Shows the GIF at the "pos" extra of AppConstants.arrayListGifs; its like button adds it to or
 * removes it from the favourite GIFs.
 */
public class GIFsDetailsActivity extends AppCompatActivity {

    private FavouriteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The opening screen must fill arrayListGifs before starting this activity; a missing
        // extra falls back to index 0.
        final Gif gif = AppConstants.arrayListGifs.get(getIntent().getIntExtra("pos", 0));
        database = new FavouriteDatabase(this);
        setTitle(gif.getTags());
        ((TextView) findViewById(R.id.tv_details)).setText(gif.getTags());
        Picasso.get().load(AppHelper.getImageUrl(gif.getImage(), "details"))
                .placeholder(R.drawable.placeholder_wall).into((ImageView) findViewById(R.id.iv_details));
        LikeButton likeButton = findViewById(R.id.button_like);
        likeButton.setVisibility(View.VISIBLE);
        // The button starts from the stored state, so a GIF liked earlier shows as liked.
        likeButton.setLiked(database.isFavouriteGif(gif.getId()));
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                database.addFavouriteGif(gif);
            }

            @Override
            public void unLiked(LikeButton button) {
                database.removeFavouriteGif(gif.getId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
