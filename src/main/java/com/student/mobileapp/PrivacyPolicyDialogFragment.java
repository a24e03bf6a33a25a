/*
 * Shows a full-screen privacy consent dialog until the user agrees, and stores that agreement in
 * shared preferences. showIfNeeded reads the stored flag and either reports agreement at once or
 * builds the fragment, passes it the callback and shows it through the activity's support fragment
 * manager. The buttons then write the flag and forward the choice to that callback. The static
 * method and the agree handler share the same preference file and key, so they must change
 * together.
 */
package com.student.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class PrivacyPolicyDialogFragment extends DialogFragment {

    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    private PrivacyPolicyCallback callback;

    public interface PrivacyPolicyCallback {
        void onPrivacyPolicyAgreed();

        void onPrivacyPolicyDisagreed();
    }

    /**
     * If the flag is unset and the context is not an AppCompatActivity, no dialog is shown and the
     * callback is never invoked.
     */
    public static void showIfNeeded(Context context, PrivacyPolicyCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean privacyAccepted = prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false);

        if (!privacyAccepted) {
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                PrivacyPolicyDialogFragment dialog = new PrivacyPolicyDialogFragment();
                dialog.setCallback(callback);
                dialog.show(activity.getSupportFragmentManager(), "privacy_policy_dialog");
            }
        } else {
            // Already accepted: the callback runs synchronously, before this method returns, and
            // no dialog is created.
            callback.onPrivacyPolicyAgreed();
        }
    }

    private void setCallback(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setCancelable(false);

        // Swallow the back key so the dialog can only be closed via its buttons
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;

        final String languageToLoad = Locale.getDefault().getLanguage();

        // Only the language code is compared, so every Chinese locale, for example zh-TW as well
        // as zh-CN, gets the Chinese layout; all other languages get the English one.
        final int layout = "zh".equals(languageToLoad) ? R.layout.privacy_zh_cn : R.layout.privacy_en_gb;

        view = inflater.inflate(layout, container, false);

        View btnAgree = view.findViewById(R.id.btnAgree);

        View btnDisagree = view.findViewById(R.id.btnDisagree);

        btnAgree.setOnClickListener(v -> {
            // apply writes to disk asynchronously, but later reads in this process see the new
            // value at once.
            requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putBoolean(KEY_PRIVACY_ACCEPTED, true).apply();

            // With a callback, the dialog is not dismissed here; it switches to the loading view
            // and leaves closing to the callback's owner.
            if (callback != null) {
                View loadingLayout = view.findViewById(R.id.loading);
                loadingLayout.setVisibility(View.VISIBLE);

                View initLayout = view.findViewById(R.id.layoutInitialization);
                initLayout.setVisibility(View.GONE);

                callback.onPrivacyPolicyAgreed();
            } else {
                dismiss();
            }
        });

        // Disagreeing stores nothing, so the dialog appears again on the next showIfNeeded.
        btnDisagree.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPrivacyPolicyDisagreed();
            }
            dismiss();
        });

        TextView textView = view.findViewById(R.id.textView);
        
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.WEB_URLS);

        }

        return view;
    }
}
