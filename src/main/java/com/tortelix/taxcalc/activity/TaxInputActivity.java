/*
 * Collects the inputs for one of six income-tax calculations and hands them to
 * TaxCalcResultActivity. The intent_type extra picks the title, labels, hints and which deduction
 * panels are visible. While the income field is edited, a watcher counts the digits before the
 * decimal point and shows a matching magnitude word. Tapping calculate parses all four fields,
 * falling back on defaults when a field is empty or malformed. It then starts the result screen
 * with the type and the four values as extras.
 */
package com.tortelix.taxcalc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelix.taxcalc.R;

public class TaxInputActivity extends BaseActivity {
    private int taxType;
    /**
     * Parsed values live in fields only long enough to build the result intent; each tap re-reads
     * every input.
     */
    private double preTaxIncome;
    private double taxDeduction;
    private double taxThreshold;
    private double specialDeduction;
    private EditText preTaxIncomeInput;
    private EditText taxDeductionInput;
    private EditText taxThresholdInput;
    private EditText specialDeductionInput;
    private LinearLayout salaryPanel;
    private LinearLayout deductionPanel;
    private TextView preTaxIncomeLabel;
    private TextView unitLabel;
    private TextView taxDeductionLabel;
    private TextView calcButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_input);

        // A missing intent_type defaults to salary (1); a value outside 1 to 6 leaves the title
        // and panels as the layout defines them.
        taxType = getIntent().getIntExtra("intent_type", 1);
        initViews();
        setListeners();
    }

    private void initViews() {
        toolbar_iv_left.setVisibility(View.VISIBLE);

        preTaxIncomeInput = findViewById(R.id.et_pre_tax_income);
        taxDeductionInput = findViewById(R.id.et_tax_deduction);
        taxThresholdInput = findViewById(R.id.et_tax_threshold);
        // Prefilled with 5000, the same value used when the field is empty or unparsable and the
        // default TaxCalcResultActivity applies.
        taxThresholdInput.setText("5000");
        specialDeductionInput = findViewById(R.id.et_tax_threshold_special_deduction);
        salaryPanel = findViewById(R.id.ll_salary_panel);
        deductionPanel = findViewById(R.id.ll_tax_deduction);
        preTaxIncomeLabel = findViewById(R.id.tv_pre_tax_income);
        unitLabel = findViewById(R.id.tv_pre_tax_income_unit);
        taxDeductionLabel = findViewById(R.id.tv_tax_deduction);
        calcButton = findViewById(R.id.tv_tax_calc);

        // Type 1 shows both the deduction and salary panels; type 6 shows only the deduction
        // panel, relabelled as business cost; the others hide both.
        if (taxType == 1) {
            toolbar_title.setText(R.string.str_salary_tax_calc);
            deductionPanel.setVisibility(View.VISIBLE);
            salaryPanel.setVisibility(View.VISIBLE);
            preTaxIncomeLabel.setText(R.string.str_gross_pay);
            preTaxIncomeInput.setHint(R.string.str_gross_pay_hint);
            taxDeductionLabel.setText(R.string.str_tax_social_security_deduction);
            taxDeductionInput.setHint(R.string.str_tax_social_security_deduction_hint);
        } else if (taxType == 2) {
            toolbar_title.setText(R.string.str_annual_bonus_tax_calc);
            deductionPanel.setVisibility(View.GONE);
            salaryPanel.setVisibility(View.GONE);
            preTaxIncomeLabel.setText(R.string.str_annual_bonus_amount);
            preTaxIncomeInput.setHint(R.string.str_annual_bonus_amount_hint);
        } else if (taxType == 3) {
            toolbar_title.setText(R.string.str_occasional_income_tax_calc);
            deductionPanel.setVisibility(View.GONE);
            salaryPanel.setVisibility(View.GONE);
            preTaxIncomeLabel.setText(R.string.str_occasional_income_amount);
            preTaxIncomeInput.setHint(R.string.str_occasional_income_amount_hint);
        } else if (taxType == 4) {
            toolbar_title.setText(R.string.str_interest_tax_calc);
            deductionPanel.setVisibility(View.GONE);
            salaryPanel.setVisibility(View.GONE);
            preTaxIncomeLabel.setText(R.string.str_interest_amount);
            preTaxIncomeInput.setHint(R.string.str_interest_amount_hint);
        } else if (taxType == 5) {
            toolbar_title.setText(R.string.str_labor_tax_calc);
            deductionPanel.setVisibility(View.GONE);
            salaryPanel.setVisibility(View.GONE);
            preTaxIncomeLabel.setText(R.string.str_labor_amount);
            preTaxIncomeInput.setHint(R.string.str_labor_amount_hint);
        } else if (taxType == 6) {
            toolbar_title.setText(R.string.str_individual_business_tax_calc);
            deductionPanel.setVisibility(View.VISIBLE);
            salaryPanel.setVisibility(View.GONE);
            preTaxIncomeLabel.setText(R.string.str_business_income);
            preTaxIncomeInput.setHint(R.string.str_business_income_hint);
            taxDeductionLabel.setText(R.string.str_business_cost);
            taxDeductionInput.setHint(R.string.str_business_cost_hint);
        }
    }

    private void setListeners() {
        toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        preTaxIncomeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position of the last '.' equals the number of characters before it, or the
                // whole length when there is no point. E.g. "12345.6" gives 5 (ten thousand) and
                // "8000" gives 4 (thousand). A sign or leading zeros count as characters too.
                String value = preTaxIncomeInput.getText().toString().trim();
                int index = value.lastIndexOf(".");
                if (index == -1) {
                    index = value.length();
                }
                if (index == 4) {//千
                    unitLabel.setText(R.string.str_thousand);
                } else if (index == 5) {//万
                    unitLabel.setText(R.string.str_ten_thousand);
                } else if (index == 6) {//十万
                    unitLabel.setText(R.string.str_hundred_thousand);
                } else if (index == 7) {//百万
                    unitLabel.setText(R.string.str_million);
                } else if (index == 8) {//千万
                    unitLabel.setText(R.string.str_ten_million);
                } else if (index == 9) {//亿
                    unitLabel.setText(R.string.str_hundred_million);
                } else if (index == 10) {//十亿
                    unitLabel.setText(R.string.str_billion);
                } else if (index == 11) {//百亿
                    unitLabel.setText(R.string.str_ten_billion);
                } else {
                    unitLabel.setText("");
                }
            }
        });

        // Every field is parsed whatever the type, hidden ones included; for types 2 to 5 the
        // result screen reads only the income amount.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or non-numeric field throws NumberFormatException and falls back to 0;
                // forms such as "1e3" still parse as numbers.
                try {
                    preTaxIncome = Double.parseDouble(preTaxIncomeInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    preTaxIncome = 0;
                }

                try {
                    taxDeduction = Double.parseDouble(taxDeductionInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    taxDeduction = 0;
                }

                // Threshold falls back to 5000 rather than 0, so clearing the field keeps the
                // standard threshold instead of taxing the whole income.
                try {
                    taxThreshold = Double.parseDouble(taxThresholdInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    taxThreshold = 5000;
                }

                try {
                    specialDeduction = Double.parseDouble(specialDeductionInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    specialDeduction = 0;
                }

                // These extra keys must match the ones TaxCalcResultActivity reads; a mismatched
                // key would silently give that screen its defaults.
                Intent intent = new Intent(mContext, TaxCalcResultActivity.class);
                intent.putExtra("intent_type", taxType);
                intent.putExtra("intent_pre_tax_income", preTaxIncome);
                intent.putExtra("intent_tax_deduction", taxDeduction);
                intent.putExtra("intent_tax_threshold", taxThreshold);
                intent.putExtra("intent_tax_special_deduction", specialDeduction);
                startActivity(intent);
            }
        });
    }

}
