package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tfnapi.ApiServer;

/**
 * Starts the API stand-in once and points Util.mainURL at it before any app class loads; helpers
 * to run the app as Android does and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ApiServer api;
    static Activity splash;

    @BeforeClass
    public static void startApi() throws Exception {
        if (api == null) {
            api = ApiServer.start(Paths.get("stubs/api/directory.json"), "/TFNAPI");
            System.setProperty("tollfreediary.api", api.url());
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main loop until the condition holds, for work that other threads hand back. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idle(10000, condition);
    }

    static void idle(int millis, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < millis / 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity as Android does and returns the screen it opens next. */
    static Intent launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        splash = Robolectric.buildActivity(start, launcher).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Invites from the screen's menu, which asks for the contacts, and grants the request. With
     * rotate, the screen is first recreated as a rotation does while the request is open, and the
     * grant goes to the new instance. Returns the box that offers the contacts.
     */
    static AlertDialog inviteAndGrant(ActivityController<? extends Activity> screen, boolean rotate) {
        Robolectric.buildContentProvider(CategoryActivityTest.Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(screen.get()).clickMenuItem(R.id.Invite);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        if (rotate) screen.recreate();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.get().onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
