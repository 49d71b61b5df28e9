/*
 * Captures the home screen once its content has appeared, first as text and then as a picture.
 * Text is gathered by walking the window's view tree depth-first. The picture is made by drawing
 * that same tree into a bitmap the size of the window.
 */
package com.dorvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvaza.hdwallpaper.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: opens MainActivity under Robolectric against the server stand-in, prints the texts on
 * screen and saves a picture of it to target/screen.png. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        MainActivity activity = startApp();
        // The condition asks for ll_main_home to be VISIBLE, so the dump and picture show the
        // loaded home content rather than an earlier state.
        waitFor(() -> activity.findViewById(com.wallpaper.hd.A.Certain.Magical.Index.R.id.ll_main_home).getVisibility() == View.VISIBLE);
        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen: " + title(activity));
        print(screen);
        // The size comes from the decor view, which must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode; without it the
        // saved PNG would not show the screen.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 has no effect, since PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree, because its children cannot show
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
