/*
 * Launches the app under Robolectric on a fixed 360 by 640 dp xhdpi screen, with native graphics
 * so that drawing the window gives real pixels. After checking the first activity's class, it
 * saves that screen as a PNG, taps the view with the given id and reads which activity the tap
 * started.
 */
package com.jaldalia.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldalia.business.activity.LoginActivity;
import com.jaldalia.business.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts on its landing screen; the title bar's right button opens the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppDriver {

    @Test
    public void landingScreenOpensLogin() throws Exception {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        screenshot(main, new File("target/screenshots/start.png"));
        click(main, R.id.tv_right_title_bar);
        // Robolectric only records the intent of a started activity, so main is still the current
        // activity here. getNextStartedActivity takes that intent off the record and returns null
        // if the tap started nothing, and the test then fails with a NullPointerException.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out yet and still has a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
