/*
 * Runs the app's start path under Robolectric, using AppTestSupport's loopback server and device
 * serial, and reports what the first real screen shows. It waits for SplashActivity to start its
 * next activity and starts that one from the intent. It then prints the activity, fragment, title
 * and visible texts before drawing the window to a PNG. Both activities are started through
 * AppTestSupport.start, so they are paused and destroyed after the run.
 */
package prileto.com.depotcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import prileto.com.depotcontrol.activity.SplashActivity;

/**
 * The README's start command, not a test of its own: launches SplashActivity against the server
 * stand-in, follows the screen that it opens, prints that screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.getBaseUrl());
        SplashActivity splash = start(new Intent(app, SplashActivity.class));
        // nextStarted only returns the intent; the screen itself is built by starting that intent
        // here.
        Activity screen = start(nextStarted(splash));
        View root = screen.getWindow().getDecorView();
        // This assumes the screen is an AppCompatActivity; the fragment is null when the container
        // holds none.
        Fragment fragment = ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("Activity: " + screen.getClass().getSimpleName());
        System.out.println("Fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
        System.out.println("Title: " + screen.getTitle());
        printTexts(root);

        // The bitmap is sized from the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist for
        // FileOutputStream to open the file.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each TextView that has text, including buttons
     * and edit fields. A view that is not VISIBLE is skipped together with all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
