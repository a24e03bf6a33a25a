/*
 * Checks the consent screen that the manifest names as the launcher. The English and Chinese
 * layouts are each checked. Agreeing stores PRIVACY_TERMS in React Native's AsyncStorage database
 * and starts MainActivity, and disagreeing ends the app only on the third tap. Each test launches
 * the activity from the package's launch intent, as Android does, and reads the screen's text by
 * walking its views. The storage helper is reset before each test, so a stored consent never
 * carries over.
 */
package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.modules.storage.AsyncLocalStorageUtil;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    @BeforeClass
    public static void withoutNativeLibraries() {
        SoLoader.setInTestMode();
    }

    @Before
    public void withoutStoredConsent() {
        // React Native keeps one storage helper per process, bound to the previous test's files.
        ReactDatabaseSupplier.deleteInstance();
    }

    /** Starts the manifest's launcher activity, as Android does; the README's start command. */
    private static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the intent, so the test follows whatever activity the
        // manifest declares instead of naming one.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static String screenText(View view) {
        // Any TextView, Button included, yields its text and a newline. Groups are walked
        // depth-first in child order, so the buttons read in layout order, for example
        // Agree\nDisagree\n.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // For a view that is neither text nor a group, the loop guard fails at once and the view
        // yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screenText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void firstLaunchShowsTheEnglishConsentScreenAndAgreeOpensTheApp() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof PrivacyActivity);
        String shown = screenText(activity.findViewById(android.R.id.content));
        System.out.println("First screen:\n" + shown);
        assertTrue(shown.contains("privacy policy") && shown.contains("Agree\nDisagree\n"));
        TextView policy = activity.findViewById(R.id.textView);
        // LinkMovementMethod makes the link in the policy text tappable, and getUrls counts its
        // URL spans, exactly one here.
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, policy.getUrls().length);

        activity.findViewById(R.id.agreeBtn).performClick();
        // Consent is read straight from React Native's AsyncStorage table, where JS sees it under
        // the key PRIVACY_TERMS as the string true.
        assertEquals("true", AsyncLocalStorageUtil.getItemImpl(
                ReactDatabaseSupplier.getInstance(activity).get(), "PRIVACY_TERMS"));
        // The first PrivacySentry log line is the info line written by updatePrivacyShow, so
        // agreeing reports to the privacy monitor that the policy was shown.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("PrivacySentry").get(0).type);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With consent stored, a second launch forwards straight to MainActivity and never
        // inflates the policy text view.
        Activity next = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertNull(next.findViewById(R.id.textView));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLanguageGetsTheChineseLayout() throws Exception {
        // Under the zh qualifier, the layout shows the Chinese button labels, agree then disagree.
        assertTrue(screenText(launch().findViewById(android.R.id.content)).contains("同意\n不同意\n"));
    }

    @Test
    public void onlyTheThirdDisagreeEndsTheApp() throws Exception {
        Activity activity = launch();
        View disagree = activity.findViewById(R.id.disagreeBtn);
        // Two taps neither finish the activity nor start another one.
        disagree.performClick();
        disagree.performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // System.exit would end the test JVM too: a security manager turns it into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // All other permission checks pass, so the test can carry on and later remove this
            // manager.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            disagree.performClick();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // Exit status 0 comes through in the message built by checkExit.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removing the manager in finally restores normal exits for the rest of the run,
            // whether the test passes or fails.
            System.setSecurityManager(null);
        }
        // The third tap also leaves the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
