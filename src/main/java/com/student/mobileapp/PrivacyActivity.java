/*
 * Shows a privacy consent screen before the main activity. On create it reads PRIVACY_TERMS from
 * React's AsyncStorage database, and if the value is true it starts MainActivity at once.
 * Otherwise it shows a Chinese or English layout: agreeing stores "true", notifies the privacy
 * monitor and starts MainActivity, while disagreeing three times ends the process.
 */
package com.student.mobileapp;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.ReactActivity;
import com.facebook.react.modules.storage.AsyncLocalStorageUtil;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.yl.lib.sentry.hook.PrivacySentry;

import java.util.Locale;

public class PrivacyActivity extends ReactActivity {
    Button agreePrivacyBtn;
    Button disagreePrivacyBtn;
    /**
     * Number of disagree clicks so far.
     */
    int disAgreeClickTimes = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent myIntent = new Intent(PrivacyActivity.this, MainActivity.class);
        SQLiteDatabase db = ReactDatabaseSupplier.getInstance(getApplicationContext()).getReadableDatabase();
        // parseBoolean treats null or any text other than "true" (case ignored) as false, so a
        // missing key shows the consent screen.
        if (db != null && Boolean.parseBoolean(AsyncLocalStorageUtil.getItemImpl(db, "PRIVACY_TERMS"))) {
            PrivacyActivity.this.startActivity(myIntent);
        } else {
            // Only a default locale language of "zh" selects the Chinese layout; every other
            // language gets the English one.
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                setContentView(R.layout.privacy_zh_cn);
            } else {
                setContentView(R.layout.privacy_en_gb);
            }
            agreePrivacyBtn = findViewById(R.id.agreeBtn);
            disagreePrivacyBtn = findViewById(R.id.disagreeBtn);

            agreePrivacyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyActivity.this.saveKeyValuePair("PRIVACY_TERMS", "true");
                    PrivacySentry.Privacy.INSTANCE.updatePrivacyShow();
                    PrivacyActivity.this.startActivity(myIntent);
                }
            });

            disagreePrivacyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: clicks one and two raise the count to 1 and then 2; click three sees
                    // 2 > 1 and exits.
                    if (disAgreeClickTimes > 1) {
                        finish();
                        System.exit(0);
                    } else {
                        disAgreeClickTimes++;
                    }
                }
            });
        }

        // 获取 TextView 对象
        TextView textView = findViewById(R.id.textView);
        // When consent was already stored, no layout is set, so this lookup returns null and the
        // check is required.
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.WEB_URLS);
        }
    }

    /**
     * Writes into catalystLocalStorage, the AsyncStorage table that getItemImpl reads, so JS and
     * the next onCreate see the value, and INSERT OR REPLACE overwrites an existing key. Errors
     * are only logged, and ending the transaction without setTransactionSuccessful rolls the write
     * back.
     */
    private void saveKeyValuePair(String key, String value){
        final ReactDatabaseSupplier support = ReactDatabaseSupplier.getInstance(getApplicationContext());
        SQLiteStatement statement = support.get()
                .compileStatement("INSERT OR REPLACE INTO catalystLocalStorage VALUES (?, ?);");
        try {
            support.get().beginTransaction();
            statement.clearBindings();
            statement.bindString(1, key);
            statement.bindString(2,value);
            statement.execute();
            support.get().setTransactionSuccessful();
        } catch ( Exception e) {
            Log.w("YOUR_TAG", e.getMessage(), e);
        } finally {
            statement.close();
            try {
                support.get().endTransaction();
            } catch (Exception e) {
                Log.w("YOUR_TAG", e.getMessage(), e);
            }
        }

    }
}
