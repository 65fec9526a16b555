/*
 * Settings-style screen with rows for feedback, share, rate, agreement and clear cache, plus a
 * version label. The "xml_tax" preferences hold a flag so the rating dialog appears at most once,
 * and only after seven days past a fixed launch date. The feedback and rate rows both open the
 * app's store page; share opens a system chooser; the agreement row opens a web page in
 * WebViewActivity. Clear cache shows a progress dialog for one second, then a completion toast.
 */
package com.tortelix.taxcalc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.http.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MeActivity extends BaseActivity {

    private RelativeLayout adviceLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout praiseLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout clearCacheLayout;
    private TextView versionText;
    private Dialog progressDialog;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since the toolbar fields it uses are filled by
        // BaseActivity.setToolBar during this call.
        setContentView(R.layout.activity_me);

        preferences = getSharedPreferences("xml_tax", Context.MODE_PRIVATE);
        initViews();
        initListeners();
    }

    private void initViews() {
        toolbar_iv_left.setVisibility(View.VISIBLE);
        toolbar_title.setText(R.string.str_me);

        adviceLayout = findViewById(R.id.rl_advice);
        shareLayout = findViewById(R.id.rl_share);
        praiseLayout = findViewById(R.id.rl_praise);
        agreementLayout = findViewById(R.id.rl_agreement);
        clearCacheLayout = findViewById(R.id.rl_clear_cache);

        versionText = findViewById(R.id.tv_current_version);
        // Formats the app's version name into the str_version_with_str string.
        versionText.setText(mContext.getResources().getString(R.string.str_version_with_str, AppUtil.getVersionName(mContext)));

        long currentTime = System.currentTimeMillis();
        // For parsing, a single-digit month still matches "MM", and the result is midnight in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long launchTime = 0;
        try {
            launchTime = sdf.parse("2019-1-16").getTime();
        } catch (ParseException e) {
            // If parsing fails, launchTime stays 0, so the seven-day check reduces to the
            // preference flag alone.
            e.printStackTrace();
        }
        // ask for a rating once, seven days after the launch date
        if (currentTime - launchTime > 604800000L && preferences.getBoolean("key_is_first_click", true)) {
            showPraiseDialog();
            // The flag is cleared as soon as the dialog is shown, so it will not reappear even if
            // the user cancels; commit writes synchronously.
            preferences.edit().putBoolean("key_is_first_click", false).commit();
        }
    }

    private void initListeners() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        adviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback row delegates to the rate row, so both open the store page.
                praiseLayout.performClick();
            }
        });

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches the case where no installed app handles the market URI.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Builds a plain-text share intent; the app name fills both placeholders of str_share_des.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.str_share));
                intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.str_share_des, mContext.getString(R.string.app_name), mContext.getString(R.string.app_name)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lets the user pick a target app each time, titled with str_share.
                startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.str_share)));
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://service.example/tax/rule.html");
                startActivity(intent);
            }
        });

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in a field so the delayed runnable below can dismiss it.
                progressDialog = AppUtil.createProgressDialog(mContext);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the click; the activity is passed along with the
                        // dialog to dismissDialog.
                        AppUtil.dismissDialog(progressDialog, MeActivity.this);
                        AppUtil.showToast(mContext, R.string.str_clear_complete);
                    }
                }, 1000L);
            }
        });
    }

    private void showPraiseDialog() {
        AlertDialog.Builder builder = AppUtil.createAlertDialogBuilder(mContext);

        // Positive button dismisses and opens this app's store page; negative button only
        // dismisses.
        builder.setMessage(R.string.str_praise_unlock)
                .setPositiveButton(R.string.str_praise,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                            }
                        });

        // With cancelable off, back presses and outside touches do not close the dialog; the user
        // must pick a button.
        builder.setCancelable(false);
        builder.create().show();
    }

}
