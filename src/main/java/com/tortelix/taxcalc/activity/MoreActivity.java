/*
 * Shows a menu screen of six entries, each of which opens WebViewActivity on its own fixed page
 * address. It may also show a one-time rating prompt. initViews looks up the views and decides
 * whether the prompt is due: more than seven days must have passed since a fixed date, and a flag
 * in the "xml_tax" preferences must still be unset. setListeners then wires the back arrow and the
 * six entries. The prompt's positive button tries to open this app's store listing through the
 * market: scheme.
 */
package com.tortelix.taxcalc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.http.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreActivity extends BaseActivity {
    private TextView taxTitle1;
    private TextView taxTitle2;
    private TextView taxTitle3;
    private TextView taxTitle4;
    private TextView taxTitle5;
    private TextView taxTitle6;
    /**
     * Private preference file that holds the flag limiting the rating prompt to one showing;
     * onCreate opens it before initViews, which reads it.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        preferences = getSharedPreferences("xml_tax", Context.MODE_PRIVATE);


        // initViews must run first, because setListeners attaches handlers to the title views it
        // looks up; initViews may also pop the rating dialog while the screen is being built.
        initViews();
        setListeners();
    }

    private void initViews() {
        toolbar_iv_left.setVisibility(View.VISIBLE);
        toolbar_title.setText(R.string.str_more);

        taxTitle1 = findViewById(R.id.tv_tax_title1);
        taxTitle2 = findViewById(R.id.tv_tax_title2);
        taxTitle3 = findViewById(R.id.tv_tax_title3);
        taxTitle4 = findViewById(R.id.tv_tax_title4);
        taxTitle5 = findViewById(R.id.tv_tax_title5);
        taxTitle6 = findViewById(R.id.tv_tax_title6);

        // Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, small enough for the int
        // arithmetic on the right to stay exact before widening to long.
        long needTime=7*24*60*60*1000;
        long curTime = System.currentTimeMillis();

        // If parsing fails, time stays 0, so the elapsed time is counted from the epoch, far
        // exceeds seven days, and the prompt still becomes eligible.
        long time=0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsed in the device's default time zone, so the cutoff instant shifts with the zone
            // the device is set to.
            Date date = simpleDateFormat.parse("2019-1-16");
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (curTime-time>needTime){//控制7天后显示好评
            // The flag defaults to true, so the first eligible visit shows the prompt; commit()
            // writes false synchronously right after, so later visits skip the dialog whichever
            // button is pressed.
            if(preferences.getBoolean("key_is_first_click",true)){
                showPraiseDialog();
                preferences.edit().putBoolean("key_is_first_click",false).commit();
            }

        }

    }

    private void setListeners() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        // Each of the six titles opens WebViewActivity with its own address in the intent_url
        // extra; the handlers differ only in that address.
        taxTitle1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t1.html");
                startActivity(intent);
            }
        });
        taxTitle2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t2.html");
                startActivity(intent);
            }
        });
        taxTitle3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t3.html");
                startActivity(intent);
            }
        });
        taxTitle4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t4.html");
                startActivity(intent);
            }
        });
        taxTitle5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t5.html");
                startActivity(intent);
            }
        });
        taxTitle6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "http://rates.example/tax/t6.html");
                startActivity(intent);
            }
        });
    }

    /**
     * setCancelable(false) below means back or an outside tap cannot close the dialog, so only the
     * two buttons dismiss it.
     */
    private void showPraiseDialog() {
        AlertDialog.Builder innerBuilder = AppUtil.createAlertDialogBuilder(mContext);
        innerBuilder.setMessage(R.string.str_praise_unlock)
                .setPositiveButton(R.string.str_praise, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        try {
                            // The market: URI needs an installed app that handles it; when none
                            // resolves, startActivity throws and the catch only logs, leaving the
                            // user on this screen.
                            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK makes the store listing open in its own task instead of on
                            // top of this activity's back stack.
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);
        innerBuilder.create().show();
    }

}
