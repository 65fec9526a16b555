/*
 * Shows a web page: it loads the address passed in the intent_url extra into the layout's WebView,
 * and goes back through onBack when the toolbar's left icon is tapped.
 */
package com.tortelix.taxcalc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tortelix.taxcalc.R;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        toolbar_iv_left.setVisibility(View.VISIBLE);
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        WebView webView = findViewById(R.id.wv_content);
        // Loads whatever string the starting screen put under intent_url; the tests pass it full
        // http addresses from the advert and agreement screens.
        webView.loadUrl(getIntent().getStringExtra("intent_url"));
    }

}
