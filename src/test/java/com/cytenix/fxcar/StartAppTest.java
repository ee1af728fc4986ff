package com.cytenix.fxcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.security.Permission;

/**
 * The start command (see README): starts the app from its launcher as Android would, prints what the
 * screen shows, saves target/screen.png, and reports the app's exit. The licence check can't pass here,
 * so the app shows 鉴权失败 and exits.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    /** Turns the app's System.exit into a report instead of ending the JVM. */
    static class ExitTrap extends SecurityManager {
        /**
         * Volatile because the exit may come from a worker thread while waitUntil polls on the
         * test thread.
         */
        volatile Integer status;

        /**
         * Every other permission is allowed, so installing this manager blocks nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int code) {
            // The code is recorded before throwing, so it is known even though the exit is
            // stopped.
            status = code;
            throw new SecurityException("the app called System.exit(" + code + ")");
        }
    }

    @Test
    public void launcherShowsWelcomeThenLicenceCheckRefusesAndAppExits() throws Exception {
        ExitTrap trap = new ExitTrap();
        // Rx errors that can't be delivered, like the exception thrown from the trapped exit, are
        // printed instead of ending the run.
        RxJavaPlugins.setErrorHandler(e -> System.out.println("[app] " + e));
        System.setSecurityManager(trap);
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("[screen] on top: " + welcome.getClass().getSimpleName());
            System.out.println("[screen] texts: " + screenText(welcome));
            View root = welcome.getWindow().getDecorView();
            // Bitmap sizes must be positive, and the decor view may not be laid out yet, so each
            // side is at least 1px.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screen] screenshot: target/screen.png");

            waitUntil(() -> trap.status != null);
            System.out.println("[screen] toast: " + lastToast());
            System.out.println("[app] exited with status " + trap.status);
            assertEquals("鉴权失败", lastToast());
            assertEquals(Integer.valueOf(0), trap.status);
            assertTrue(welcome.isFinishing());
        } finally {
            // Restored in finally so later tests run without the trap and with Rx's default error
            // handling.
            System.setSecurityManager(null);
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
