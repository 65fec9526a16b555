/*
 * Home screen with one tile per income type. Each tile opens TaxInputActivity with an
 * "intent_type" code, and the more and me icons open their own screens. After the views and
 * listeners are set, an advert request is posted 100 ms later. Its response decides whether the
 * interest tile or its alternate interest1 tile shows, and it fills up to two advert images. Tiles
 * and advert images are sized to 43% of the screen width.
 */
package com.tortelix.taxcalc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.bean.AdvInfo;
import com.tortelix.taxcalc.http.AppUtil;
import com.tortelix.taxcalc.http.HttpUtil;
import com.tortelix.taxcalc.http.ResultCallback;
import com.tortelix.taxcalc.openudid.OpenUdid;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private ImageView bannerImage, moreIcon, meIcon;
    private LinearLayout salaryLayout;
    private LinearLayout annualBonusLayout;
    private LinearLayout occasionalIncomeLayout;
    private LinearLayout interestLayout;
    private LinearLayout interest1Layout;
    private LinearLayout laborRemunerationLayout;
    private LinearLayout individualBusinessLayout;
    private HorizontalScrollView taxPanel;
    private ImageView taxAdv1Image, taxAdv2Image;
    /**
     * Adverts parsed from the latest response; the click listeners read this list at click time,
     * so a later response changes what the images open.
     */
    private List<AdvInfo> advInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadAdverts because HttpUtil.doPost reads OpenUdid.getOpenUdid() for every
        // request.
        OpenUdid.init(this);
        // Through BaseActivity this also runs setToolBar, so the toolbar fields are filled after
        // this call.
        setContentView(R.layout.activity_main);

        initViews();
        initListeners();

        // The Handler is created on the main thread in onCreate, so loadAdverts runs on the UI
        // thread 100 ms later, after the views are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdverts();
            }
        }, 100L);
    }

    private void initViews() {
        // The cast truncates; for example, a 1080 px wide screen gives 1080 * 0.43 = 464.4, so 464
        // px per tile.
        int width = (int) (AppUtil.getScreenWidth(mContext) * 0.43);
        taxPanel = findViewById(R.id.hsv_tax_panel);

        salaryLayout = findViewById(R.id.ll_salary);
        // The params are changed in place, which takes effect because the first layout pass has
        // not run yet in onCreate.
        salaryLayout.getLayoutParams().width = width;
        interestLayout = findViewById(R.id.ll_interest);
        interestLayout.getLayoutParams().width = width;
        interest1Layout = findViewById(R.id.ll_interest1);
        interest1Layout.getLayoutParams().width = width;
        annualBonusLayout = findViewById(R.id.ll_annual_bonus);
        annualBonusLayout.getLayoutParams().width = width;
        laborRemunerationLayout = findViewById(R.id.ll_labor_remuneration);
        laborRemunerationLayout.getLayoutParams().width = width;
        occasionalIncomeLayout = findViewById(R.id.ll_occasional_income);
        occasionalIncomeLayout.getLayoutParams().width = width;
        individualBusinessLayout = findViewById(R.id.ll_individual_business_income);
        individualBusinessLayout.getLayoutParams().width = width;

        bannerImage = findViewById(R.id.iv_banner);
        moreIcon = findViewById(R.id.iv_more);
        meIcon = findViewById(R.id.iv_me);

        taxAdv1Image = findViewById(R.id.iv_tax_adv1);
        taxAdv1Image.getLayoutParams().width = width;
        taxAdv2Image = findViewById(R.id.iv_tax_adv2);
        taxAdv2Image.getLayoutParams().width = width;

        // Keeps a 1242:1460 width-to-height ratio. Multiplying before dividing keeps integer
        // precision; for example, 1080 * 1460 / 1242 = 1269 px.
        bannerImage.getLayoutParams().height = AppUtil.getScreenWidth(mContext) * 1460 / 1242;
    }

    private void initListeners() {
        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                // The tiles send codes 1 salary, 2 annual bonus, 3 occasional income, 4 interest,
                // 5 labor remuneration and 6 individual business income.
                intent.putExtra("intent_type", 1);
                startActivity(intent);
            }
        });
        annualBonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                intent.putExtra("intent_type", 2);
                startActivity(intent);
            }
        });
        occasionalIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                intent.putExtra("intent_type", 3);
                startActivity(intent);
            }
        });
        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                intent.putExtra("intent_type", 4);
                startActivity(intent);
            }
        });
        interest1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // interest1 is the alternate tile shown when the advert state is not positive; it
                // delegates to the interest tile, so both send code 4.
                interestLayout.performClick();
            }
        });
        laborRemunerationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                intent.putExtra("intent_type", 5);
                startActivity(intent);
            }
        });
        individualBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaxInputActivity.class);
                intent.putExtra("intent_type", 6);
                startActivity(intent);
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreActivity.class);
                startActivity(intent);
            }
        });

        meIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * load adverts
     */
    private void loadAdverts() {
        // Sends the time in ms as a string, the device brand and model, and the app version code;
        // HttpUtil adds imei and clientid and drops empty values.
        long currentTimeMillis = new Date().getTime();
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", currentTimeMillis + "");
        map.put("clientbrand", android.os.Build.BRAND);
        map.put("clientmodel", android.os.Build.MODEL);
        map.put("versionid", AppUtil.getVersionCode(mContext) + "");
        HttpUtil.post("http://service.example/api/tax/TCitadv.ashx", map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The panel is shown for every response, including failures, because HttpUtil
                // reports errors through onSuccess with an empty string.
                taxPanel.setVisibility(View.VISIBLE);
                try {
                    // Starts non-positive so that a body failing to parse, such as the "" sent on
                    // error, throws JSONException, keeps -999 and selects the alternate interest1
                    // tile.
                    int state = -999;
                    try {
                        JSONObject resultJSON = new JSONObject(result);
                        // A missing "result" field counts as 1, which is positive and shows the
                        // normal interest tile and the adverts.
                        state = resultJSON.optInt("result", 1);
                        String advArray = resultJSON.getString("Apps");
                        advInfos = JSON.parseArray(advArray, AdvInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (state > 0) {
                        interestLayout.setVisibility(View.VISIBLE);
                        interest1Layout.setVisibility(View.GONE);
                        // The first advert fills image 1 and the second fills image 2; any further
                        // adverts are not shown.
                        if (advInfos.size() > 0) {
                            taxAdv1Image.setVisibility(View.VISIBLE);
                            // The image is center-cropped with a cross-fade, and the view shows
                            // white until it loads.
                            Glide.with(mContext)
                                    .load(advInfos.get(0).getPic())
                                    .centerCrop().crossFade()
                                    .placeholder(R.color.white).into(taxAdv1Image);
                            taxAdv1Image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A non-empty pid opens that app's store page through a market
                                    // URI; exceptions such as no app handling the URI are caught
                                    // and printed. Without a pid, the advert's url opens in
                                    // WebViewActivity.
                                    if (!TextUtils.isEmpty(advInfos.get(0).getPid())) {
                                        try {
                                            Uri uri = Uri.parse("market://details?id=" + advInfos.get(0).getPid());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(mContext, WebViewActivity.class);
                                        intent.putExtra("intent_url", advInfos.get(0).getUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // Same handling as the first advert, applied to index 1 and the second
                        // image.
                        if (advInfos.size() > 1) {
                            taxAdv2Image.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(advInfos.get(1).getPic())
                                    .centerCrop().crossFade()
                                    .placeholder(R.color.white).into(taxAdv2Image);
                            taxAdv2Image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(advInfos.get(1).getPid())) {
                                        try {
                                            Uri uri = Uri.parse("market://details?id=" + advInfos.get(1).getPid());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent = new Intent(mContext, WebViewActivity.class);
                                        intent.putExtra("intent_url", advInfos.get(1).getUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        interestLayout.setVisibility(View.GONE);
                        interest1Layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Swallows any exception thrown while handling the response or updating views,
                    // so the callback never propagates it.
                    e.printStackTrace();
                }
            }
        });
    }

}
