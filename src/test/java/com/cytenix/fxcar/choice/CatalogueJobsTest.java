/*
 * Robolectric tests drive the car-picker and service-provider screens end to end, against the data
 * the app's API serves after loginSales. Helpers wait for RecyclerView rows to bind, then flatten
 * each row's texts into one "a|b|c" string, so a whole list can be checked with a single
 * assertEquals. Picker flows pass the caller's class name in the "type" extra. The tests then
 * check that the last screen finishes and either starts that caller with the chosen car or sets a
 * result code and result intent. The very tall window qualifier lets a short list lay out all its
 * rows, which rows() needs because it compares the child count with the item count.
 */
package com.cytenix.fxcar.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.CarBean;
import com.cytenix.fxcar.custom.AddIntentionActivity;
import com.cytenix.fxcar.custom.InsureChoiceActivity;
import com.cytenix.fxcar.stock.CarArchiveActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J24 cars on sale, J25 the full catalogue, J26 service providers by kind and region. */
@Config(qualifiers = "w400dp-h4000dp")
public class CatalogueJobsTest extends AppTestBase {

    /**
     * Polls until a view holder is bound at this adapter position, because binding happens on a
     * later looper turn after the adapter receives its data, then returns that holder's item view.
     */
    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the list to show n rows and returns their texts, one string per row. */
    static List<String> rows(RecyclerView list, int n) {
        // Needs an exact match of both the adapter's item count and the number of laid-out
        // children. A list that grows past n keeps the wait going, and a count of n with fewer
        // children would leave row() waiting on unbound positions.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        List<String> out = new ArrayList<>();
        // Each row becomes its texts joined by "|", so a series row with three labels reads like
        // "速腾|共2款车型|12.99万起".
        for (int i = 0; i < n; i++) out.add(String.join("|", texts(row(list, i))));
        return out;
    }

    /**
     * Stores the fully qualified name of the target class under "type". j24 and j25 later expect
     * that same class as the component of the intent the last picker screen starts.
     */
    static Intent picker(Class<?> target, Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", target.getName());
    }

    @Test
    public void j24_browseMakersSeriesAndPickACarForTheAskingScreen() {
        loginSales();
        ChoiceSeriesActivity series = start(ChoiceSeriesActivity.class, picker(AddIntentionActivity.class, ChoiceSeriesActivity.class));
        LinearLayout tabs = series.findViewById(R.id.ll_layout);
        RecyclerView list = series.findViewById(R.id.main_list);
        // the maker tabs, and the first maker's series loaded at once
        waitUntil(() -> tabs.getChildCount() == 2);
        assertEquals("[一汽-大众, 广汽丰田]", texts(tabs).toString());
        assertEquals("[速腾|共2款车型|12.99万起, 迈腾|共1款车型|18.99万起]", rows(list, 2).toString());
        // Tapping the second tab's button replaces the list with that maker's series, which here
        // is a single row.
        tabs.getChildAt(1).findViewById(R.id.button).performClick();
        assertEquals("[凯美瑞|共1款车型|17.98万起]", rows(list, 1).toString());
        // Choosing a series finishes the series screen and opens the car list. The car list's
        // header joins maker and series with a full-width separator.
        row(list, 0).performClick();
        assertTrue(series.isFinishing());

        Activity cars = next(series);
        assertTrue(cars instanceof ChoiceCarActivity);
        assertTrue(screenText(cars).contains("广汽丰田　>　凯美瑞"));
        RecyclerView carList = cars.findViewById(R.id.main_list);
        assertEquals("[2024款|凯美瑞 2024款 2.0E 精英版|17.98万]", rows(carList, 1).toString());
        ((ViewGroup) row(carList, 0).findViewById(R.id.ll_layout)).getChildAt(0).performClick();
        // Tapping the first child of the row's inner layout picks that car. The screen finishes
        // and starts the class named in "type", passing the car as a serializable bean plus the
        // series name as carName.
        assertTrue(cars.isFinishing());
        Intent back = shadowOf(cars).getNextStartedActivity();
        assertEquals(AddIntentionActivity.class.getName(), back.getComponent().getClassName());
        CarBean.CarInfoBean car = (CarBean.CarInfoBean) back.getSerializableExtra("carInfoBean");
        assertEquals("5004", car.getSpecId());
        assertEquals(4, car.getCarId());
        assertEquals("凯美瑞", back.getStringExtra("carName"));
    }

    @Test
    public void j24_carQueryWithoutAskingScreenOnlyBrowses() {
        loginSales();
        // Started without a "type" extra, the screen is a plain query titled 在售车型. The same tap on
        // a car then starts nothing and leaves the screen open.
        ChoiceSeriesActivity series = start(ChoiceSeriesActivity.class);
        assertTrue(screenText(series).contains("在售车型"));
        RecyclerView list = series.findViewById(R.id.main_list);
        rows(list, 2);
        row(list, 1).performClick();
        ChoiceCarActivity cars = (ChoiceCarActivity) next(series);
        RecyclerView carList = cars.findViewById(R.id.main_list);
        assertEquals("[2023款|迈腾 2023款 330TSI 领先型|21.99万]", rows(carList, 1).toString());
        ((ViewGroup) row(carList, 0).findViewById(R.id.ll_layout)).getChildAt(0).performClick();
        assertNull(shadowOf(cars).getNextStartedActivity());
        assertTrue(!cars.isFinishing());
    }

    @Test
    public void j25_pickAModelBrandSeriesSpecWithLetterSections() {
        loginSales();
        // All three levels (brand, series, spec) are instances of one activity class, and each
        // deeper level is taken from next() on the previous screen.
        ChoiceAllCarActivity brands = start(ChoiceAllCarActivity.class, picker(CarArchiveActivity.class, ChoiceAllCarActivity.class));
        RecyclerView list = brands.findViewById(R.id.main_list);
        assertEquals("[大众, 丰田]", rows(list, 2).toString());
        // The right-hand panel is visible on the brand level, while the series level below hides
        // it.
        assertEquals(View.VISIBLE, brands.findViewById(R.id.cl_right).getVisibility());
        // A top decoration height equal to this dimension means the item decoration drew a section
        // title above that row.
        int header = brands.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height);
        // D and F: each brand opens its own letter section
        assertEquals(header, list.getLayoutManager().getTopDecorationHeight(row(list, 0)));
        assertEquals(header, list.getLayoutManager().getTopDecorationHeight(row(list, 1)));
        row(list, 0).performClick();

        ChoiceAllCarActivity seriesScreen = (ChoiceAllCarActivity) next(brands);
        RecyclerView seriesList = seriesScreen.findViewById(R.id.main_list);
        assertEquals("[迈腾, 速腾]", rows(seriesList, 2).toString());
        assertEquals(View.GONE, seriesScreen.findViewById(R.id.cl_right).getVisibility());
        assertEquals(header, seriesList.getLayoutManager().getTopDecorationHeight(row(seriesList, 1)));
        row(seriesList, 1).performClick();

        ChoiceAllCarActivity specs = (ChoiceAllCarActivity) next(seriesScreen);
        RecyclerView specList = specs.findViewById(R.id.main_list);
        assertEquals("[速腾 2023款 200TSI 舒适版, 速腾 2023款 280TSI 豪华版]", rows(specList, 2).toString());
        row(specList, 1).performClick();
        // Unlike j24, this flow hands back the spec id as the string extra carId and the full spec
        // name as carName, not a bean.
        assertTrue(specs.isFinishing());
        Intent back = shadowOf(specs).getNextStartedActivity();
        assertEquals(CarArchiveActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("5002", back.getStringExtra("carId"));
        assertEquals("速腾 2023款 280TSI 豪华版", back.getStringExtra("carName"));
    }

    /** The latest showing picker dialog's columns. */
    static List<NumberPicker> pickerColumns() {
        // The wait ends only once the latest dialog is showing and holds at least one
        // NumberPicker. The decor view is then searched again to return the columns.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !find(d.getWindow().getDecorView(), NumberPicker.class).isEmpty();
        });
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
    }

    /**
     * Walks the tree depth first, adding a parent before its children and visiting children in
     * index order, so picker columns come out in tree order. A matching view that is also a
     * ViewGroup is still searched inside.
     */
    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    static void pickerConfirm() {
        // Clicks every TextView whose text is 确定, not just the first. contentEquals compares
        // character content, so styled text matches as well.
        for (TextView t : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class))
            if ("确定".contentEquals(t.getText())) t.performClick();
    }

    /**
     * Returns the label's position among the displayed values, and the test passes that position
     * straight to setValue. If the label is missing, it fails with the full list of offered
     * values.
     */
    static int indexOf(NumberPicker p, String label) {
        String[] values = p.getDisplayedValues();
        for (int i = 0; i < values.length; i++) if (label.equals(values[i])) return i;
        throw new AssertionError(label + " not in " + String.join(",", values));
    }

    @Test
    public void j26_pickAnInsurerOfTheStoreRegionOrAnotherCity() {
        loginSales();
        // Type "1" asks for insurers, and the list first shows providers in the store's own
        // region.
        InsureChoiceActivity screen = start(InsureChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsureChoiceActivity.class).putExtra("type", "1"));
        assertTrue(screenText(screen).contains("保险服务商"));
        RecyclerView list = screen.findViewById(R.id.main_list);
        // the store's region (广州) by default
        assertEquals("[平安保险天河服务部|交强险-可跨区　|　商业险-可跨区]", rows(list, 1).toString());
        assertEquals("广东省广州市", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());

        // the two-level region picker: 广东省 / 深圳市
        waitUntil(() -> com.cytenix.fxcar.util.DbUtil.getInstance().select(1).size() > 0);
        screen.findViewById(R.id.ll_layout).performClick();
        List<NumberPicker> columns = pickerColumns();
        assertEquals(2, columns.size());
        NumberPicker province = columns.get(0), city = columns.get(1);
        province.setValue(indexOf(province, "广东省"));
        // The city index is looked up after the province is set, so it is searched among whatever
        // values the city column shows at that moment.
        city.setValue(indexOf(city, "深圳市"));
        pickerConfirm();
        assertEquals("广东省深圳市", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("[人保财险南山服务部|交强险-可跨区　|　商业险-不可跨区]", rows(list, 1).toString());
        row(list, 0).performClick();
        assertTrue(screen.isFinishing());
        // Picking a row finishes the screen with a result code tied to the type: 1004 for "1"
        // here, and 1005 and 1006 for "2" and "3" in the next test. The result intent carries the
        // provider's id and name.
        assertEquals(1004, shadowOf(screen).getResultCode());
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("id"));
        assertEquals("人保财险南山服务部", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void j26_taxAndPlateAgentsAnswerWithTheirOwnCodes() {
        loginSales();
        InsureChoiceActivity tax = start(InsureChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsureChoiceActivity.class).putExtra("type", "2"));
        assertTrue(screenText(tax).contains("完税服务商"));
        RecyclerView list = tax.findViewById(R.id.main_list);
        assertEquals("[广州税务代办中心]", rows(list, 1).toString());
        row(list, 0).performClick();
        assertEquals(1005, shadowOf(tax).getResultCode());
        // A second screen is started in the same test to check the plate-agent type separately
        // from the tax type.
        InsureChoiceActivity plate = start(InsureChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsureChoiceActivity.class).putExtra("type", "3"));
        assertTrue(screenText(plate).contains("上牌服务商"));
        RecyclerView plates = plate.findViewById(R.id.main_list);
        assertEquals("[车管所上牌代办]", rows(plates, 1).toString());
        row(plates, 0).performClick();
        assertEquals(1006, shadowOf(plate).getResultCode());
        assertEquals("4", shadowOf(plate).getResultIntent().getStringExtra("id"));
    }
}
