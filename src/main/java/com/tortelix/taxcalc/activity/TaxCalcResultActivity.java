/*
 * Computes and shows personal income tax for one of six kinds of income, using values passed in
 * intent extras. onCreate reads the extras, binds the views, then calls showResult. showResult
 * sets titles and the rate-chart image for the kind, then calls one calc method. That method
 * writes the shared fields taxableIncome, taxRate, quickDeduction and taxPayable. Most methods use
 * the bracket formula taxable × rate − quick deduction. The screen then shows pre-tax income,
 * taxPayable and their difference, each formatted by AppUtil.formatMoney.
 */
package com.tortelix.taxcalc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelix.taxcalc.R;
import com.tortelix.taxcalc.http.AppUtil;

public class TaxCalcResultActivity extends BaseActivity {
    /**
     * Kind of income from intent_type, 1 to 6 in the order showResult titles them; any other value
     * runs no calc, so taxPayable stays 0 and after-tax equals pre-tax.
     */
    private int taxType;
    private double preTaxIncome;
    private double taxDeduction;
    private double taxThreshold;
    private double specialDeduction;
    /**
     * These four are outputs written by whichever calc method runs; only taxPayable is read
     * afterwards.
     */
    private double taxableIncome;
    private double taxRate;
    private double quickDeduction;
    private double taxPayable;
    private TextView afterTaxIncomeView;
    private TextView payTaxView;
    private TextView preTaxIncomeView;
    private ImageView taxPicView;
    private TextView taxCalcMethodView;
    private TextView taxChartView;
    private LinearLayout taxPicPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_calc_result);

        taxType = getIntent().getIntExtra("intent_type", 1);
        preTaxIncome = getIntent().getDoubleExtra("intent_pre_tax_income", 0);
        taxDeduction = getIntent().getDoubleExtra("intent_tax_deduction", 0);
        // Threshold defaults to 5000 when the extra is missing, the same value TaxInputActivity
        // prefills and falls back to.
        taxThreshold = getIntent().getDoubleExtra("intent_tax_threshold", 5000);
        specialDeduction = getIntent().getDoubleExtra("intent_tax_special_deduction", 0);

        // initViews must bind the views before showResult writes to them; swapping these calls
        // would leave the view fields null.
        initViews();
        showResult();
        setListeners();
    }

    private void initViews() {
        toolbar_iv_left.setVisibility(View.VISIBLE);

        afterTaxIncomeView = findViewById(R.id.tv_after_tax_income);
        payTaxView = findViewById(R.id.tv_pay_tax);
        preTaxIncomeView = findViewById(R.id.tv_pre_tax_income);
        taxCalcMethodView = findViewById(R.id.tv_tax_calc_method);
        taxChartView = findViewById(R.id.tv_tax_chart);
        taxPicView = findViewById(R.id.iv_tax_pic);
        taxPicPanel = findViewById(R.id.ll_tax_pic_panel);
    }

    private void showResult() {
        if (taxType == 1) {
            toolbar_title.setText(R.string.str_salary_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_salary_tax_calc_method);
            taxPicPanel.setVisibility(View.VISIBLE);
            taxChartView.setText(R.string.str_salary_tax_chart);
            taxPicView.setImageResource(R.drawable.g1);
            calcSalaryTax();
        } else if (taxType == 2) {
            toolbar_title.setText(R.string.str_annual_bonus_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_annual_bonus_tax_calc_method);
            taxPicPanel.setVisibility(View.VISIBLE);
            taxChartView.setText(R.string.str_annual_bonus_tax_chart);
            taxPicView.setImageResource(R.drawable.g0);
            calcBonusTax();
        } else if (taxType == 3) {
            toolbar_title.setText(R.string.str_occasional_income_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_occasional_income_tax_calc_method);
            taxPicPanel.setVisibility(View.GONE);
            calcOccasionalTax();
        } else if (taxType == 4) {
            toolbar_title.setText(R.string.str_interest_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_interest_tax_calc_method);
            taxPicPanel.setVisibility(View.GONE);
            calcInterestTax();
        } else if (taxType == 5) {
            toolbar_title.setText(R.string.str_labor_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_labor_tax_calc_method);
            taxPicPanel.setVisibility(View.VISIBLE);
            taxChartView.setText(R.string.str_labor_tax_chart);
            taxPicView.setImageResource(R.drawable.g2);
            calcLaborTax();
        } else if (taxType == 6) {
            toolbar_title.setText(R.string.str_individual_business_tax_calc_result);
            taxCalcMethodView.setText(R.string.str_individual_business_tax_calc_method);
            taxPicPanel.setVisibility(View.VISIBLE);
            taxChartView.setText(R.string.str_individual_business_tax_chart);
            taxPicView.setImageResource(R.drawable.g3);
            calcBusinessTax();
        }

        // After-tax income is the plain difference, e.g. 20000 pre-tax with 990 tax shows 19010.
        preTaxIncomeView.setText(AppUtil.formatMoney(preTaxIncome));
        payTaxView.setText(AppUtil.formatMoney(taxPayable));
        afterTaxIncomeView.setText(AppUtil.formatMoney(preTaxIncome - taxPayable));
    }

    /**
     * Subtracts deduction, threshold and special deduction, clamping at 0, then applies the
     * bracket; e.g. 20000 − 2000 − 5000 − 1000 = 12000, rate 0.1, quick deduction 210, tax 1200 −
     * 210 = 990.
     */
    private void calcSalaryTax() {
        taxableIncome = preTaxIncome - taxDeduction - taxThreshold - specialDeduction;
        if (taxableIncome < 0) {
            taxableIncome = 0;
        }

        // Upper bounds are inclusive, so exactly 3000 stays in the 3% bracket and yields 90.
        if (taxableIncome <= 3000) {
            taxRate = 0.03;
            quickDeduction = 0;
        } else if (taxableIncome <= 12000) {
            taxRate = 0.1;
            quickDeduction = 210;
        } else if (taxableIncome <= 25000) {
            taxRate = 0.2;
            quickDeduction = 1410;
        } else if (taxableIncome <= 35000) {
            taxRate = 0.25;
            quickDeduction = 2660;
        } else if (taxableIncome <= 55000) {
            taxRate = 0.3;
            quickDeduction = 4410;
        } else if (taxableIncome <= 80000) {
            taxRate = 0.35;
            quickDeduction = 7160;
        } else {
            taxRate = 0.45;
            quickDeduction = 15160;
        }

        taxPayable = taxableIncome * taxRate - quickDeduction;
    }

    /**
     * Uses the whole amount with no deduction or clamp. Bracket limits are twelve times the salary
     * ones, with the same quick deductions. E.g. 50000 falls in the 0.1 bracket: 5000 − 210 =
     * 4790.
     */
    private void calcBonusTax() {
        taxableIncome = preTaxIncome;

        if (taxableIncome <= 36000) {
            taxRate = 0.03;
            quickDeduction = 0;
        } else if (taxableIncome <= 144000) {
            taxRate = 0.1;
            quickDeduction = 210;
        } else if (taxableIncome <= 300000) {
            taxRate = 0.2;
            quickDeduction = 1410;
        } else if (taxableIncome <= 420000) {
            taxRate = 0.25;
            quickDeduction = 2660;
        } else if (taxableIncome <= 660000) {
            taxRate = 0.3;
            quickDeduction = 4410;
        } else if (taxableIncome <= 960000) {
            taxRate = 0.35;
            quickDeduction = 7160;
        } else {
            taxRate = 0.45;
            quickDeduction = 15160;
        }

        taxPayable = taxableIncome * taxRate - quickDeduction;
    }

    /**
     * Flat 20% of the whole amount with no deduction, e.g. 1000 gives 200; taxableIncome keeps its
     * default 0.
     */
    private void calcOccasionalTax() {
        taxRate = 0.2;
        taxPayable = preTaxIncome * taxRate;
    }

    /**
     * Same flat 20% rule as calcOccasionalTax.
     */
    private void calcInterestTax() {
        taxRate = 0.2;
        taxPayable = preTaxIncome * taxRate;
    }

    /**
     * Up to 4000, 800 is subtracted and the rest taxed at 20%, e.g. 3000 → 2200 → 440, and 600
     * clamps to 0. Above 4000, 80% is taxable and bracketed. E.g. 30000 → 24000 → 0.3 × 24000 −
     * 2000 = 5200.
     */
    private void calcLaborTax() {
        if (preTaxIncome <= 4000) {
            taxableIncome = preTaxIncome - 800;
            if (taxableIncome < 0) {
                taxableIncome = 0;
            }
            taxRate = 0.2;
            quickDeduction = 0;
        } else {
            taxableIncome = preTaxIncome * 0.8;
            if (taxableIncome <= 20000) {
                taxRate = 0.2;
                quickDeduction = 0;
            } else if (taxableIncome <= 50000) {
                taxRate = 0.3;
                quickDeduction = 2000;
            } else {
                taxRate = 0.4;
                quickDeduction = 7000;
            }
        }

        taxPayable = taxableIncome * taxRate - quickDeduction;
    }

    /**
     * Income minus cost, clamped at 0, then bracketed; e.g. 100000 − 20000 = 80000 falls in the
     * 0.1 bracket: 8000 − 1500 = 6500.
     */
    private void calcBusinessTax() {
        taxableIncome = preTaxIncome - taxDeduction;
        if (taxableIncome < 0) {
            taxableIncome = 0;
        }

        if (taxableIncome <= 30000) {
            taxRate = 0.05;
            quickDeduction = 0;
        } else if (taxableIncome <= 90000) {
            taxRate = 0.1;
            quickDeduction = 1500;
        } else if (taxableIncome <= 300000) {
            taxRate = 0.2;
            quickDeduction = 10500;
        } else if (taxableIncome <= 500000) {
            taxRate = 0.3;
            quickDeduction = 40500;
        } else {
            taxRate = 0.35;
            quickDeduction = 65500;
        }

        taxPayable = taxableIncome * taxRate - quickDeduction;
    }

    private void setListeners() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

}
