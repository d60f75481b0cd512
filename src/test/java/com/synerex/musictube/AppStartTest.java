/*
 * Launches the app through TestSupport.startApp and waits until the main RecyclerView has rows. It
 * then lays the window's decor view out at 1080×1920 and prints the texts of its visible
 * TextViews. It draws that layout into a bitmap, saves it as target/screenshot.png and asserts
 * that the expected tab and row titles appear among the texts.
 */
package com.synerex.musictube;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerex.musictube.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: MainActivity launched as Android launches it, against the stand-in server. Prints the
 * screen's texts and saves target/screenshot.png (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsTopVideosOfTheSavedCountry() throws Exception {
        MainActivity activity = TestSupport.startApp();
        TestSupport.waitFor("Top's Videos page", () -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            return list != null && list.getChildCount() > 0;
        });
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out with EXACTLY specs gives the view tree a known 1080×1920 size,
        // so the collected texts and the bitmap match that frame.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<String> texts = TestSupport.texts(screen);
        System.out.println("Screen texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and the target directory
        // must already exist or FileOutputStream throws.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // Vietnam is saved on a first run; its pop songs fill the Videos page
        assertTrue(texts.toString(), texts.contains("Top") && texts.contains("Love in Da Lat") && texts.contains("Albums"));
    }
}
