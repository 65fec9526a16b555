/*
 * Checks the tax input screen and the result screen it leads to, both under Robolectric. Each test
 * opens the input screen with an intent_type extra, fills its EditTexts, taps the calculate view
 * and reads the intent that starts. The result checks build TaxCalcResultActivity from that same
 * intent, so the extras written by the input screen are the only link between the two screens.
 */
package com.tortelix.taxcalc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortelix.taxcalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxInputActivityTest {

    @Test
    public void showsTheLabelsAndPanelsOfItsTypeAndClosesFromTheToolbar() {
        // Type 6 must switch the title and both field labels to the business wording, show the
        // deduction row and hide the salary panel.
        TaxInputActivity activity = open(6);

        assertEquals(activity.getString(R.string.str_individual_business_tax_calc), text(activity, R.id.toolbar_title));
        assertEquals(activity.getString(R.string.str_business_income), text(activity, R.id.tv_pre_tax_income));
        assertEquals(activity.getString(R.string.str_business_cost), text(activity, R.id.tv_tax_deduction));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tax_deduction).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_salary_panel).getVisibility());
        activity.findViewById(R.id.toolbar_iv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unitLabelFollowsTheDigitsBeforeThePoint() {
        TaxInputActivity activity = open(1);
        // Each pair is the typed text and the expected unit label. Four digits before the point
        // give one unit and five give another, even with decimals after them. Two digits give an
        // empty label.
        String[][] cases = {{"1234", "千"}, {"12345.67", "万"}, {"12", ""}};

        for (String[] typed : cases) {
            ((EditText) activity.findViewById(R.id.et_pre_tax_income)).setText(typed[0]);
            // The typed text is the failure message, so a failing case names itself.
            assertEquals(typed[0], typed[1], text(activity, R.id.tv_pre_tax_income_unit));
        }
    }

    @Test
    public void calculateFallsBackToDefaultsForEmptyFields() {
        TaxInputActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.et_pre_tax_income)).setText("8000");
        ((EditText) activity.findViewById(R.id.et_tax_threshold)).setText("");

        Intent intent = calculate(activity);
        assertEquals(TaxCalcResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("intent_type", 0));
        // A default of -1 makes a missing extra fail, and a delta of 0 demands the exact value. An
        // empty threshold must therefore become 5000, and empty deductions 0.
        assertEquals(8000, intent.getDoubleExtra("intent_pre_tax_income", -1), 0);
        assertEquals(0, intent.getDoubleExtra("intent_tax_deduction", -1), 0);
        assertEquals(5000, intent.getDoubleExtra("intent_tax_threshold", -1), 0);
        assertEquals(0, intent.getDoubleExtra("intent_tax_special_deduction", -1), 0);
    }

    @Test
    public void resultScreenAppliesTheRuleOfEachType() {
        // type, income, deduction, then pre-tax income, tax and after-tax income as shown, and the chart panel
        Object[][] cases = {
                {1, "20000", "2000", "20000.00", "1190.00", "18810.00", View.VISIBLE},
                {1, "3000", "", "3000.00", "0.00", "3000.00", View.VISIBLE},
                {2, "50000", "", "50000.00", "4790.00", "45210.00", View.VISIBLE},
                {3, "10000", "", "10000.00", "2000.00", "8000.00", View.GONE},
                {4, "500", "", "500.00", "100.00", "400.00", View.GONE},
                {5, "3000", "", "3000.00", "440.00", "2560.00", View.VISIBLE},
                {5, "30000", "", "30000.00", "5200.00", "24800.00", View.VISIBLE},
                {6, "200000", "50000", "200000.00", "19500.00", "180500.00", View.VISIBLE},
        };
        // In each row, after-tax income is pre-tax income minus tax, e.g. 20000 - 1190 = 18810 for
        // type 1 with a 2000 deduction. All amounts show two decimals, and only types 3 and 4 must
        // hide the chart panel.
        for (Object[] c : cases) {
            TaxInputActivity input = open((Integer) c[0]);
            ((EditText) input.findViewById(R.id.et_pre_tax_income)).setText((String) c[1]);
            ((EditText) input.findViewById(R.id.et_tax_deduction)).setText((String) c[2]);
            // The result screen is built from the very intent the calculate click started, not
            // from hand-made extras.
            TaxCalcResultActivity result = Robolectric.buildActivity(TaxCalcResultActivity.class, calculate(input))
                    .setup().get();

            // Prefix for the failure messages, naming the row that failed.
            String type = "type " + c[0] + " income " + c[1];
            assertEquals(type, c[3], text(result, R.id.tv_pre_tax_income));
            assertEquals(type, c[4], text(result, R.id.tv_pay_tax));
            assertEquals(type, c[5], text(result, R.id.tv_after_tax_income));
            assertEquals(type, c[6], result.findViewById(R.id.ll_tax_pic_panel).getVisibility());
        }
    }

    private static TaxInputActivity open(int type) {
        Intent intent = new Intent().putExtra("intent_type", type);
        return Robolectric.buildActivity(TaxInputActivity.class, intent).setup().get();
    }

    private static Intent calculate(TaxInputActivity activity) {
        activity.findViewById(R.id.tv_tax_calc).performClick();
        // The returned intent is removed from the record, so each calculate call yields the intent
        // of its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Package-private so MoreAndMeActivityTest can import it statically; it casts the found view
     * to TextView and returns its text as a String.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
