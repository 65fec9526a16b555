/*
 * Base screen that the app's activities extend. On create, it lets the window extend into display
 * cutouts on Android P and newer, stores itself as mContext, and registers with the application's
 * activity list. Because setContentView(int) is overridden, the toolbar views are looked up right
 * after any layout is inflated, so subclasses must call setContentView before using the toolbar
 * fields. A back key press without repeat goes to onBack, which finishes by default and which
 * subclasses can override.
 */
package com.tortelix.taxcalc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.application.MyApplication;
import com.githang.statusbar.StatusBarCompat;

public class BaseActivity extends Activity {

    protected Context mContext;
    /**
     * When true, setToolBar tints the status bar; a subclass must clear it before calling
     * setContentView for that to take effect.
     */
    protected boolean mIsStatusBar = true;

    protected ImageView toolbar_iv_left, toolbar_iv_right, toolbar_iv_right1;
    protected TextView toolbar_title,
            toolbar_tv_left,
            toolbar_tv_left1,
            toolbar_tv_right,
            toolbar_tv_right1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mContext = BaseActivity.this;
        MyApplication.getInstance().addActivity(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setToolBar();
    }

    protected void setToolBar() {
        // findViewById returns null for ids the inflated layout lacks, so any of these fields may
        // stay null on screens without that toolbar view.
        toolbar_iv_left = findViewById(R.id.toolbar_iv_left);
        toolbar_iv_right = findViewById(R.id.toolbar_iv_right);
        toolbar_iv_right1 = findViewById(R.id.toolbar_iv_right1);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_tv_left = findViewById(R.id.toolbar_tv_left);
        toolbar_tv_left1 = findViewById(R.id.toolbar_tv_left1);
        toolbar_tv_right = findViewById(R.id.toolbar_tv_right);
        toolbar_tv_right1 = findViewById(R.id.toolbar_tv_right1);

        if (mIsStatusBar) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 makes a held back key call onBack only once; returning true consumes
        // the event, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onBack() {
        finish();
    }

}
