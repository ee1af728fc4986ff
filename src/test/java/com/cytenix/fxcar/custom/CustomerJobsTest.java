/*
 * Robolectric tests run the customer screens against the app's Api. Customers are created through
 * addCustom for store "11" with generated phone numbers; the screens then list, open, edit and
 * record visits for them. Saved state is read back either through customerInfo or by opening a
 * screen again. setUp logs in as the sales user before every test. Helpers read adapter rows by
 * reflection, page through lists by scrolling to the last row until a match appears, and find
 * views, dialog fragments and picker columns by walking view trees; taps go through click(), which
 * idles the main looper after each one.
 */
package com.cytenix.fxcar.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.AddressBean;
import com.cytenix.fxcar.bean.CustomBean;
import com.cytenix.fxcar.buycar.IDCardUploadActivity;
import com.cytenix.fxcar.handle.BirthdayActivity;
import com.cytenix.fxcar.handle.CustomVisitActivity;
import com.cytenix.fxcar.handle.VisitListActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.util.AddressUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** J14–J20: customers, their card and details, shop visits, return visits and birthdays. */
public class CustomerJobsTest extends AppTestBase {

    /**
     * Static and shared by every test in the run. It is added into uniquePhone's number so that
     * two calls within the same millisecond still differ.
     */
    private static int counter;

    @Before
    public void setUp() {
        loginSales();
    }

    /** A tap, then the main looper runs (ButterKnife takes one bound click per looper turn). */
    static void click(View view) {
        // A missing view fails here with an assertion instead of a NullPointerException inside
        // performClick.
        assertNotNull(view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    // ------------------------------------------------------------ helpers

    static String uniquePhone() {
        // Builds "15" followed by nine digits: the current millis times ten, plus counter, modulo
        // one billion, zero-padded. For example, millis 1700000123456 with counter 3 gives
        // 17000001234563 % 1000000000 = 1234563, so the phone is "15001234563".
        return "15" + String.format(Locale.ROOT, "%09d", (System.currentTimeMillis() * 10 + counter++) % 1_000_000_000L);
    }

    /** A customer of the logged-in salesperson, made through the server as AddCustomActivity would. */
    static CustomBean newCustomer(String name) {
        // Calls addCustom with the name, a fresh phone and store "11", blocks for the first
        // response and returns its data bean.
        return Api.getApi().addCustom(name, uniquePhone(), "11").blockingFirst().getData();
    }

    static JsonObject info(String customId) {
        // Returns the raw JsonObject for the customer in store "11", so tests read fields such as
        // "sex" or "birth_date" by key.
        return Api.getApi().customerInfo("11", customId).blockingFirst().getData();
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read as key/value pairs. Because the loop needs i + 1 < length, a trailing
        // unpaired key is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** The rows the list's adapter shows (the stand-in adapter keeps them private). */
    @SuppressWarnings("unchecked")
    static List<Object> data(RecyclerView list) {
        try {
            // getDeclaredField searches only BaseQuickAdapter itself, so this works only while the
            // list's adapter extends that class and keeps a field named "data".
            java.lang.reflect.Field field = BaseQuickAdapter.class.getDeclaredField("data");
            field.setAccessible(true);
            return (List<Object>) field.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            // Turns the checked reflection exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /** The index of the first row matching, loading further pages (scrolling to the end) until found. */
    static int find(RecyclerView list, Predicate<Object> match) {
        // Runs up to 20 rounds. Each round settles, scans every loaded row, and otherwise scrolls
        // to the last item so that another page can load. An absent row therefore costs all 20
        // rounds before -1 comes back.
        for (int tries = 0; tries < 20; tries++) {
            settle();
            List<Object> rows = data(list);
            for (int i = 0; i < rows.size(); i++) if (match.test(rows.get(i))) return i;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        return -1;
    }

    static View rowView(RecyclerView list, int position) {
        // Scrolls first so a holder exists for positions beyond the visible area, then fails with
        // the position if none is bound.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    static Predicate<Object> named(String name) {
        // Matches a CustomBean by getName or a JsonObject by its "name" member. Any other row type
        // never matches.
        return o -> o instanceof CustomBean ? name.equals(((CustomBean) o).getName())
                : o instanceof JsonObject && name.equals(((JsonObject) o).get("name").getAsString());
    }

    static View withText(View root, String text) {
        // Returns the first TextView, in depth-first child order, whose whole text equals the
        // string. Partial text does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a line of the dialog fragment (action sheet, confirm box) shown last. */
    static void clickInDialog(FragmentActivity activity, String text) {
        // Waits for both a showing dialog fragment and the text inside it, because the sheet's
        // lines can appear after the fragment does.
        waitUntil(() -> topDialog(activity) != null && withText(topDialog(activity).getDialog().getWindow().getDecorView(), text) != null);
        withText(topDialog(activity).getDialog().getWindow().getDecorView(), text).performClick();
        settle();
    }

    static String dialogText(FragmentActivity activity) {
        waitUntil(() -> topDialog(activity) != null);
        // Joins every text in the dialog with "|", so contains() checks can span several labels.
        return String.join("|", texts(topDialog(activity).getDialog().getWindow().getDecorView()));
    }

    static DialogFragment topDialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Scans the fragment list from its last entry backwards and returns the first dialog
        // fragment whose dialog exists and is showing.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null
                    && ((DialogFragment) fragments.get(i)).getDialog().isShowing()) return (DialogFragment) fragments.get(i);
        }
        return null;
    }

    /** Picks a date in the DatePickerDialog TimeUtil shows. */
    static void pickDate(int year, int month, int day) {
        // Takes whatever dialog was shown last, so it must be called right after the tap that
        // opens the date picker.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so callers pass 1 to 12. A month of 3 becomes index 2
        // and is shown as "03".
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ------------------------------------------------------------ J14

    @Test
    public void j14BrowseMineAndOthersWithLetterJumpAndOwnerCheck() {
        // Tag is "Y" plus the last six digits of a fresh phone. Eight customers share it, and
        // waiting for the one ending in 7 makes find page until the newest entries are loaded.
        String tag = "Y" + uniquePhone().substring(5);
        for (int i = 0; i < 8; i++) newCustomer(tag + i);
        CustomActivity screen = start(CustomActivity.class);
        RecyclerView list = screen.findViewById(R.id.main_list);
        waitUntil(() -> find(list, named(tag + "7")) >= 0);
        // mine only: the seeded 刘芳 is mine, 赵磊 belongs to 王强
        assertTrue(find(list, named("刘芳")) >= 0);
        assertEquals(-1, find(list, named("赵磊")));

        // the letter bar jumps to the first customer under L
        list.scrollToPosition(0);
        settle();
        int firstL = -1;
        // firstL is the first loaded row whose first letter is "L". Requiring it to be above 0
        // makes sure the jump really moves the list; every row is cast to CustomBean here.
        for (int i = 0; i < data(list).size() && firstL < 0; i++) if ("L".equals(((CustomBean) data(list).get(i)).getFirstChart())) firstL = i;
        assertTrue(firstL > 0);
        // After tapping the "L" label inside the letter bar, the first visible position must equal
        // firstL.
        withText(screen.findViewById(R.id.lv_layout), "L").performClick();
        settle();
        assertEquals(firstL, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // tab 1 opens the card directly
        rowView(list, find(list, named("刘芳"))).performClick();
        Activity card = next(screen);
        assertTrue(card instanceof CustomInfoActivity);
        // The card must receive that customer's server id as customId.
        assertEquals("102", card.getIntent().getStringExtra("customId"));

        // tab 2: someone else's customer gives the owner's contact, mine opens
        click(screen, R.id.radio_button_second);
        waitUntil(() -> find(list, named("赵磊")) >= 0);
        rowView(list, find(list, named("赵磊"))).performClick();
        assertTrue(dialogText(screen).contains("该客户是销售员【王强 13800000003】的客户"));
        // The copy line puts only the owner's phone on the clipboard and shows a toast.
        clickInDialog(screen, "复制该销售员电话");
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000003", clip.getPrimaryClip().getItemAt(0).getText().toString());

        rowView(list, find(list, named("陈晓"))).performClick();
        // peekNextStartedActivity only checks that something was started; next() then takes that
        // activity.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("101", next(screen).getIntent().getStringExtra("customId"));
    }

    // ------------------------------------------------------------ J15

    @Test
    public void j15AddCustomerWithSearchWhileTyping() {
        CustomActivity customers = start(CustomActivity.class);
        click(customers, R.id.add);
        AddCustomActivity add = (AddCustomActivity) next(customers);
        RecyclerView hits = add.findViewById(R.id.main_list);

        // Ten digits of a phone number already trigger the search, and the hits include customers
        // of more than one salesperson.
        type(add, R.id.et_phone, "1390000000");
        waitUntil(() -> hits.getVisibility() == View.VISIBLE && find(hits, named("陈晓")) >= 0);
        assertTrue(find(hits, named("赵磊")) >= 0);

        // The name is "新客" plus the phone's last four digits, because substring(7) of the
        // 11-character number leaves 4.
        String phone = uniquePhone(), name = "新客" + phone.substring(7);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_name, name);
        // A fresh number has no match, so the hits list hides before confirm is tapped.
        waitUntil(() -> hits.getVisibility() == View.GONE);
        click(add, R.id.confirm);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());

        // A new instance of the list reloads from the server, which proves the customer was saved.
        CustomActivity again = start(CustomActivity.class);
        RecyclerView list = again.findViewById(R.id.main_list);
        waitUntil(() -> find(list, named(name)) >= 0);
        assertEquals(phone, ((CustomBean) data(list).get(find(list, named(name)))).getPhone());
    }

    @Test
    public void addCustomerChecksAndOthersCustomer() {
        // The phone is checked before the name: a name alone gets the phone toast, and a valid
        // phone with an empty name gets the name toast.
        AddCustomActivity add = start(AddCustomActivity.class);
        type(add, R.id.et_name, "某人");
        click(add, R.id.confirm);
        assertEquals("请输入正确的手机号", lastToast());
        type(add, R.id.et_name, "");
        type(add, R.id.et_phone, uniquePhone());
        click(add, R.id.confirm);
        assertEquals("请输入姓名", lastToast());

        // a phone already in the store: the server refuses it
        type(add, R.id.et_phone, "13900000004");
        type(add, R.id.et_name, "重复");
        click(add, R.id.confirm);
        // Compared with startsWith because the toast continues after that prefix. String.valueOf
        // turns a missing toast into "null" rather than throwing.
        waitUntil(() -> String.valueOf(lastToast()).startsWith("该客户已存在"));

        // tapping that hit (王强's customer) names the owner instead of opening it
        RecyclerView hits = add.findViewById(R.id.main_list);
        // With the duplicate phone still in its field, the hits list shows that phone's owner's
        // customer.
        type(add, R.id.et_name, "");
        waitUntil(() -> find(hits, named("赵磊")) >= 0);
        rowView(hits, find(hits, named("赵磊"))).performClick();
        waitUntil(() -> String.valueOf(lastToast()).contains("王强 13800000003"));
        // Tapping another salesperson's hit only shows a toast and leaves the add screen open.
        assertFalse(add.isFinishing());
    }

    // ------------------------------------------------------------ J16

    @Test
    public void j16CardShowsCustomerAndCallsAfterPermission() {
        CustomBean c = newCustomer("卡片" + uniquePhone().substring(7));
        CustomInfoActivity card = start(CustomInfoActivity.class, intent(CustomInfoActivity.class, "customId", c.getId()));
        waitUntil(() -> text(card, R.id.tv_name).equals(c.getName()));
        assertEquals("Tel：" + c.getPhone(), text(card, R.id.tv_phone));

        // no permission yet: asked for, and a refusal says so
        click(card, R.id.phone);
        // With CALL_PHONE not granted, the first tap requests that permission and starts no
        // ACTION_CALL intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(card).getNextStartedActivity();
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        // The denial is delivered by hand with request code 100, which the screen answers with a
        // failure toast.
        card.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限获取失败", lastToast());

        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI built
        // from the customer's phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(card, R.id.phone);
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + c.getPhone(), call.getDataString());

        // the card's links carry the customer on
        click(card, R.id.tv_detail);
        Intent details = shadowOf(card).getNextStartedActivity();
        assertEquals(CustomDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(c.getId(), details.getStringExtra("customId"));
    }

    // ------------------------------------------------------------ J17

    @Test
    public void j17EditCustomerDetailsWithPickers() {
        CustomBean c = newCustomer("资料" + uniquePhone().substring(7));
        // The controller is kept so the screen can be paused, stopped, restarted and resumed
        // around the ID-card screen, which start() would not allow.
        ActivityController<CustomDetailsActivity> shown = Robolectric.buildActivity(CustomDetailsActivity.class, intent(CustomDetailsActivity.class, "customId", c.getId())).setup();
        CustomDetailsActivity details = shown.get();
        waitUntil(() -> text(details, R.id.et_person_name).equals(c.getName()));
        assertEquals(c.getPhone(), text(details, R.id.tv_phone));
        // sex not known yet: nothing checked, so nothing is sent unless picked
        assertEquals(-1, ((RadioGroup) details.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());

        String name = c.getName() + "改";
        type(details, R.id.et_person_name, name);
        ((RadioGroup) details.findViewById(R.id.rg_sex)).check(R.id.radio_button_second);
        type(details, R.id.et_wechat, "wx_" + c.getPhone());
        type(details, R.id.tv_work_context, "福鑫物流");
        type(details, R.id.tv_address_context, "天河路1号");

        // region: 广东省 / 广州市 / 天河区 in the three-column picker
        waitUntil(() -> AddressUtil.getInstance().checkAddressExist());
        click(details, R.id.tv_address_name);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "城市选择") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<AddressBean> provinces = AddressUtil.getInstance().pList;
        // Province, city and district indices come from AddressUtil's pList, clist[p] and
        // alist[p][ci], and are set directly as the column values.
        int p = indexOf(provinces, "广东省");
        int ci = indexOf(AddressUtil.getInstance().clist.get(p), "广州市");
        int d = indexOf(AddressUtil.getInstance().alist.get(p).get(ci), "天河区");
        // pickers returns the columns in tree order, which the lines below use as province, city
        // and district.
        List<NumberPicker> columns = pickers(picker.getWindow().getDecorView());
        columns.get(0).setValue(p);
        columns.get(1).setValue(ci);
        columns.get(2).setValue(d);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        settle();
        assertEquals("广东省广州市天河区", text(details, R.id.tv_address_name));

        click(details, R.id.ll_birthday);
        pickDate(1992, 3, 15);
        assertEquals("1992.03.15", text(details, R.id.tv_birthday));

        click(details, R.id.ll_call_time);
        // The 下午 line is saved as free_time "3". Choosing 朋友 is saved as source "1" and reveals
        // the referrer fields in ll_detail.
        clickInDialog(details, "下午");
        click(details, R.id.ll_from);
        clickInDialog(details, "朋友");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_detail).getVisibility());
        type(details, R.id.et_euser_name, "介绍人甲");
        type(details, R.id.et_euser_phone, "13711112222");
        type(details, R.id.et_euser_money, "500");

        // ID card (type 3): the upload screen hands the number back without a request, and the
        // edits above outlive the return
        click(details, R.id.ll_idcard_upload);
        Intent upload = shadowOf(details).getNextStartedActivity();
        // The upload screen is opened with int extra type 3.
        assertEquals(3, upload.getIntExtra("type", 0));
        // The details screen is paused and stopped while the upload screen runs, then restarted.
        // receiveResult hands it the upload screen's result code and intent, and resume follows,
        // which mirrors leaving and coming back.
        shown.pause().stop();
        IDCardUploadActivity idCard = start(IDCardUploadActivity.class, upload);
        ((EditText) idCard.findViewById(R.id.et_idnumber)).setText("11010519491231002X");
        click(idCard, R.id.confirm);
        assertTrue(idCard.isFinishing());
        shown.restart();
        shadowOf(details).receiveResult(upload, shadowOf(idCard).getResultCode(), shadowOf(idCard).getResultIntent());
        shown.resume();
        settle();
        // The ID number set on the upload screen shows up here, and the edits made earlier are
        // kept along with it.
        assertEquals("11010519491231002X", text(details, R.id.tv_idnumber_tip));

        click(details, R.id.confirm);
        waitForToast("保存成功");

        JsonObject saved = info(c.getId());
        assertEquals(name, saved.get("name").getAsString());
        // Checking the second radio button is saved as sex "2". The dotted birthday shown on
        // screen is saved with dashes.
        assertEquals("2", saved.get("sex").getAsString());
        assertEquals("1992-03-15", saved.get("birth_date").getAsString());
        assertEquals("3", saved.get("free_time").getAsString());
        assertEquals("1", saved.get("source").getAsString());
        assertEquals("介绍人甲", saved.get("source_name").getAsString());
        assertEquals("11010519491231002X", saved.get("id_number").getAsString());
        assertEquals("天河路1号", saved.get("address").getAsString());

        // the screen reads it all back
        CustomDetailsActivity again = start(CustomDetailsActivity.class, intent(CustomDetailsActivity.class, "customId", c.getId()));
        waitUntil(() -> text(again, R.id.et_person_name).equals(name));
        assertEquals("1992.03.15", text(again, R.id.tv_birthday));
        assertEquals("下午", text(again, R.id.tv_call_time_tip));
        assertEquals("朋友", text(again, R.id.tv_from_tip));
        assertEquals("13711112222", text(again, R.id.et_euser_phone));
        assertEquals("500", text(again, R.id.et_euser_money));
        assertEquals("福鑫物流", text(again, R.id.tv_work_context));
        assertTrue(text(again, R.id.tv_address_name).contains("天河区"));
        assertEquals(R.id.radio_button_second, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
    }

    /**
     * Returns the position of the first AddressBean with that name, or fails, naming the missing
     * entry.
     */
    static int indexOf(List<AddressBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (name.equals(list.get(i).getName())) return i;
        throw new AssertionError(name + " not offered");
    }

    /**
     * Unlike the find helper in CatalogueJobsTest, this stops at a NumberPicker and does not
     * search inside it.
     */
    static List<NumberPicker> pickers(View root) {
        List<NumberPicker> out = new java.util.ArrayList<>();
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(pickers(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    // ------------------------------------------------------------ J18

    @Test
    public void j18RegisterShopVisitAndListIt() {
        CustomBean c = newCustomer("到店" + uniquePhone().substring(7));
        CustomInfoActivity card = start(CustomInfoActivity.class, intent(CustomInfoActivity.class, "customId", c.getId()));
        click(card, R.id.shop);
        AddToShopActivity add = (AddToShopActivity) next(card);
        // The visit date defaults to today in yyyy.MM.dd form.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date()), text(add, R.id.tv_time));
        click(add, R.id.ll_time);
        pickDate(2024, 5, 6);
        assertEquals("2024.05.06", text(add, R.id.tv_time));
        type(add, R.id.et_remark, "看了迈腾");
        click(add, R.id.confirm);
        waitForToast("登记成功");
        assertTrue(add.isFinishing());

        click(card, R.id.tv_to_shop);
        ToShopListActivity visits = (ToShopListActivity) next(card);
        RecyclerView list = visits.findViewById(R.id.main_list);
        waitUntil(() -> data(list).size() == 1);
        String row = String.join("|", texts(rowView(list, 0)));
        // The list shows the picked date with dashes, followed by a space and further text, and
        // the remark comes last.
        assertTrue(row, row.startsWith("到店时间：2024-05-06 ") && row.endsWith("|看了迈腾"));

        // The return-visit link opens the same list activity, this time titled 回访记录.
        click(card, R.id.tv_to_visit);
        ToShopListActivity returns = (ToShopListActivity) next(card);
        assertTrue(screenText(returns).contains("回访记录"));
    }

    // ------------------------------------------------------------ J19

    @Test
    public void j19ReturnVisitLeavesTheListAndIsRecorded() {
        CustomBean c = newCustomer("回访" + uniquePhone().substring(7));
        VisitListActivity waiting = start(VisitListActivity.class);
        RecyclerView list = waiting.findViewById(R.id.main_list);
        // A newly created customer shows up in the waiting list, though it may sit on a later
        // page.
        int row = find(list, named(c.getName()));
        assertTrue(row >= 0);
        rowView(list, row).performClick();
        CustomVisitActivity visit = (CustomVisitActivity) next(waiting);
        waitUntil(() -> text(visit, R.id.tv_name).equals(c.getName()));
        assertEquals("Tel：" + c.getPhone(), text(visit, R.id.tv_phone));
        assertEquals("回访事项：新客户首次回访", text(visit, R.id.tv_context));

        // An empty visit text is rejected with a toast before anything is sent.
        click(visit, R.id.confirm);
        assertEquals("请输入回访内容", lastToast());
        type(visit, R.id.et_content, "客户下周来试驾");
        click(visit, R.id.confirm);
        waitForToast("回访成功");
        assertTrue(visit.isFinishing());

        RecyclerView again = start(VisitListActivity.class).findViewById(R.id.main_list);
        // After the return visit, the customer no longer appears anywhere in the waiting list.
        assertEquals(-1, find(again, named(c.getName())));
        Intent records = intent(ToShopListActivity.class, "customId", c.getId());
        // With isToShop set to false, the list shows return-visit records instead of shop visits.
        records.putExtra("isToShop", false);
        RecyclerView done = start(ToShopListActivity.class, records).findViewById(R.id.main_list);
        waitUntil(() -> data(done).size() == 1);
        String text = String.join("|", texts(rowView(done, 0)));
        assertTrue(text, text.startsWith("回访时间：") && text.endsWith("|客户下周来试驾"));
    }

    // ------------------------------------------------------------ J20

    @Test
    public void j20BirthdayReminderListsTodaysBirthday() {
        CustomBean c = newCustomer("寿星" + uniquePhone().substring(7));
        Map<String, Object> map = new HashMap<>();
        map.put("store_id", "11");
        map.put("customer_id", c.getId());
        // Sets the birthday to today's month and day with the year replaced by 1990, by swapping
        // the four leading digits of the yyyy.MM.dd string.
        map.put("birth_date", new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date()).replaceFirst("^\\d{4}", "1990"));
        Api.getApi().updateCustomer(map).blockingFirst();

        BirthdayActivity birthdays = start(BirthdayActivity.class);
        RecyclerView list = birthdays.findViewById(R.id.main_list);
        int row = find(list, named(c.getName()));
        assertTrue(row >= 0);
        String text = String.join("|", texts(rowView(list, row)));
        // The reminder row shows the birthday with dashes, built the same way in yyyy-MM-dd form,
        // followed by the today label.
        assertEquals(c.getName() + "|" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()).replaceFirst("^\\d{4}", "1990") + "|今天生日", text);
    }
}
