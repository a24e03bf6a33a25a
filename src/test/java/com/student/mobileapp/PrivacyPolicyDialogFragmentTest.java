/*
 * Checks PrivacyPolicyDialogFragment on a running MainActivity. While the privacy_accepted flag in
 * the MyPrefs preferences is unset, showIfNeeded adds the dialog under the tag
 * privacy_policy_dialog; once the flag is set, it calls the callback at once. The callback records
 * each answer in answers, so a test sees both the order and the number of calls. After a show or a
 * click, the main looper is idled so that posted fragment transactions and dismissals run.
 */
package com.student.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogFragmentTest {
    private final List<String> answers = new ArrayList<>();
    private final PrivacyPolicyDialogFragment.PrivacyPolicyCallback callback =
            new PrivacyPolicyDialogFragment.PrivacyPolicyCallback() {
                @Override
                public void onPrivacyPolicyAgreed() {
                    answers.add("agreed");
                }

                @Override
                public void onPrivacyPolicyDisagreed() {
                    answers.add("disagreed");
                }
            };
    private MainActivity activity;

    @BeforeClass
    public static void withoutNativeLibraries() {
        SoLoader.setInTestMode();
    }

    @Before
    public void startTheReactScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the dialog while consent is missing, and returns it. */
    private Dialog show(PrivacyPolicyDialogFragment.PrivacyPolicyCallback callback) {
        PrivacyPolicyDialogFragment.showIfNeeded(activity, callback);
        // Idling the main looper runs the pending fragment transaction, which adds the fragment so
        // it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("privacy_policy_dialog")).getDialog();
    }

    private boolean consentStored() {
        return activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getBoolean("privacy_accepted", false);
    }

    @Test
    public void agreeStoresConsentShowsLoadingAndCallsBack() {
        Dialog dialog = show(callback);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.textView)).getText().toString().contains("privacy policy"));
        // A full back press, key down then key up, leaves the dialog showing, so it cannot be
        // dismissed without an answer.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // Agree stores the flag, hides the initialization layout behind the loading view and calls
        // back once, all before any idling.
        dialog.findViewById(R.id.btnAgree).performClick();
        assertTrue(consentStored());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutInitialization).getVisibility());
        assertEquals(List.of("agreed"), answers);

        // Consent stored: the callback runs at once, and no second dialog is added.
        PrivacyPolicyDialogFragment.showIfNeeded(activity, callback);
        assertEquals(List.of("agreed", "agreed"), answers);
        shadowOf(Looper.getMainLooper()).idle();
        // After the posted work has run, only the first dialog's fragment is in the manager.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void agreeWithoutCallbackJustCloses() {
        // With a null callback, agree still stores consent and the dialog is dismissed once the
        // looper idles.
        Dialog dialog = show(null);
        dialog.findViewById(R.id.btnAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(consentStored());
    }

    @Test
    @Config(qualifiers = "zh")
    public void disagreeCallsBackClosesAndAsksAgainNextTime() {
        Dialog dialog = show(callback);
        // Under zh, the policy text starts with the Chinese title for privacy policy.
        assertTrue(((TextView) dialog.findViewById(R.id.textView)).getText().toString().startsWith("隐私政策"));
        dialog.findViewById(R.id.btnDisagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("disagreed"), answers);
        // Disagree stores nothing, so the next showIfNeeded shows the dialog again.
        assertFalse(consentStored());
        assertTrue(show(callback).isShowing());
    }
}
