/*
 * Boots the app under Robolectric and prints what it shows. main runs this class through
 * JUnitCore, the class setup starts the server that StartFlows provides, and the single test
 * builds the splash activity and waits for it to settle. If sign-in buttons are shown it presses
 * sign-in, then opens whichever activity was started and prints its texts.
 */
package com.Lornetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.splash.SplashActivity_;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: the stand-in server, then the Application and the launcher activity under
 * Robolectric. Prints what the splash shows and where it goes (the sign-in screen when no one is
 * signed in). Run its main with the test class path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Running through JUnitCore rather than calling start directly brings in the Robolectric
        // runner and the BeforeClass setup.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the test, so the server is up before the splash is built.
        StartFlows.ensureServer();
        System.out.println("stand-in server: " + StartFlows.base());
    }

    @Test
    public void start() throws Exception {
        final SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName());

        // A one-element array lets the anonymous Callable hand back the started intent, since it
        // can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        StartFlows.waitUntil("the splash to settle", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).peekNextStartedActivity();
                // The splash counts as settled once it has started an activity or shows its
                // buttons or a message.
                return next[0] != null || StartFlows.visible(splash, R.id.buttons_container)
                        || StartFlows.visible(splash, R.id.message);
            }
        });
        System.out.println("splash shows: " + texts(splash.getWindow().getDecorView()));

        // Sign-in is pressed only when the splash stayed put and shows its buttons; a message
        // alone ends the run after printing.
        if (next[0] == null && StartFlows.visible(splash, R.id.buttons_container)) {
            splash.findViewById(R.id.sign_in).performClick();
            next[0] = StartFlows.nextStarted(splash);
        }
        if (next[0] != null) {
            Activity target = StartFlows.open(next[0]);
            System.out.println("goes to: " + target.getClass().getSimpleName());
            System.out.println("which shows: " + texts(target.getWindow().getDecorView()));
        }
    }

    /** The texts of the visible text views, in layout order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (String text : StartFlows.texts(view)) {
            // Empty texts are skipped and the separator goes only between kept ones, so A, empty,
            // B prints A | B.
            if (text.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(text);
            }
        }
        return out.toString();
    }
}
