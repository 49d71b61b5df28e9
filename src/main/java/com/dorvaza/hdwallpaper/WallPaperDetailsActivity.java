/*
 * Reads the wallpaper from the static list by index, shows its title and full image in the shared
 * details layout, and records it in the database.
 */
package com.dorvaza.hdwallpaper;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.dorvaza.items.Wallpaper;
import com.dorvaza.utils.AppConstants;
import com.dorvaza.utils.AppHelper;
import com.dorvaza.utils.FavouriteDatabase;
import com.wallpaper.hd.A.Certain.Magical.Index.R;

/**
 * Shows the wallpaper at the "pos" extra of AppConstants.detailWallpapers and records it as recent.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // detailWallpapers must already hold this index; a missing extra falls back to 0.
        Wallpaper wallpaper = AppConstants.detailWallpapers.get(getIntent().getIntExtra("pos", 0));
        setTitle(wallpaper.getTitle());
        ((TextView) findViewById(R.id.tv_details)).setText(wallpaper.getTitle());
        Picasso.get().load(AppHelper.getImageUrl(wallpaper.getImageUrl(), "details"))
                .placeholder(R.drawable.placeholder_wall).into((ImageView) findViewById(R.id.iv_details));
        FavouriteDatabase database = new FavouriteDatabase(this);
        // These records are what WallpaperListFragment lists for pos 3. The database is opened
        // only for this write and closed straight after.
        database.addRecent(wallpaper);
        database.close();
    }
}
