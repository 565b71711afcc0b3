package pritera.info.tollfreediary;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * Not a test, and the test command leaves it out: the README's start command. It starts the API
 * stand-in, then the app as Android does (MainApplication, then the launcher activity) under
 * Robolectric, follows it to the main screen and prints what that screen shows.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent next = launch();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = open(screen, next);
        System.out.println("API stand-in at " + api.url() + "; " + screen.getSimpleName() + " shows:");
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
