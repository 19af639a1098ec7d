package com.gm88.game.host;

import com.gm88.game.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start of the program in its host (README): `mvn -B test -Dtest=AppStart`. The gateway stand-in
 * starts on a free loopback port, Robolectric starts SampleApplication and the launcher MainActivity,
 * the splash shows and closes, the home tab loads; the texts on screen are printed and the screen is
 * saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Rule
    public Host host = new Host();

    @Test
    public void start() throws Exception {
        System.out.println("gateway stand-in: " + host.gateway.url());
        MainActivity main = Host.start();
        Host.waitFor(() -> Host.texts(main.getWindow().getDecorView()).size() > 10);
        for (int i = 0; i < 50; i++) {
            Host.waitFor(() -> true);
            Thread.sleep(20);
        }
        System.out.println("== on screen:");
        for (String text : Host.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // Glide fades the images in from the first draw: draw once, let the fade pass, then save
        File png = Host.screenshot(main, new File("target/start-screen.png"));
        Host.pass(java.time.Duration.ofMillis(500));
        System.out.println("== saved " + Host.screenshot(main, png));
    }
}
