/*
 * Robolectric tests that drive the order-document, "other" item, ID-card and business-licence
 * screens and then check toasts, the clipboard, screen text and what the Api returns. Each test
 * logs in as sales, grants the photo permissions (the denial test does so only after checking its
 * refusal), builds an order or order car with the OrderCarJobsTest helpers, then taps through the
 * screens. pickPhoto answers the album request with a real PNG file from a TemporaryFolder.
 * dataList opens the checklist and waits for its rows, and addOther runs the whole
 * add-an-"other"-item round trip and leaves the caller on the list it started from.
 */
package com.cytenix.fxcar.buycar.data;

import static com.cytenix.fxcar.buycar.OrderCarJobsTest.back;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.dialog;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.launch;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.newOrder;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.newOrderCar;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.open;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.orderCarInfo;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.returnTo;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.row;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.tap;
import static com.cytenix.fxcar.buycar.OrderCarJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenix.fxcar.AppTestBase;
import com.cytenix.fxcar.R;
import com.cytenix.fxcar.bean.IntentionBean;
import com.cytenix.fxcar.buycar.BusinessUploadActivity;
import com.cytenix.fxcar.buycar.BuyCarActivity;
import com.cytenix.fxcar.buycar.IDCardUploadActivity;
import com.cytenix.fxcar.network.Api;
import com.cytenix.fxcar.widget.PhotoDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** J32 (ID card / business licence upload) and J33 (documents). Photos come back from the album as file Uris of small PNGs. */
@Config(qualifiers = "w400dp-h4000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentJobsTest extends AppTestBase {
    /**
     * The same three permissions are granted before photo picking and are fed back as refused to
     * onRequestPermissionsResult in the denial test.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * TemporaryFolder gives each test its own files and removes them after the test, so pickPhoto
     * can create as many PNGs as a test needs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void grantPhotoPermissions() {
        // The grant goes on the application's shadow, so every activity launched later sees the
        // permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
    }

    /** In the open PhotoDialogFragment, 从相册选取, and the gallery hands back a small PNG file. */
    private void pickPhoto(FragmentActivity a, int color) throws Exception {
        // The caller must already have tapped a photo slot so that the dialog is open; otherwise
        // dialog(a) has no tv_pick to tap.
        tap(dialog(a).findViewById(R.id.tv_pick));
        // Takes the request the tap just started; the ACTION_PICK check makes sure the album path
        // was taken and not the camera.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = tmp.newFile();
        // A 40×30 bitmap filled with one colour is written as PNG, whose lossless encoder ignores
        // the quality argument of 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with a file Uri as data, which is the shape a gallery result has, to
        // the request that was taken above.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // settle lets the work the result triggers run before the caller taps confirm or checks
        // the list.
        settle();
    }

    private static boolean showsPhotoDialog(FragmentActivity a) {
        // Returns true as soon as any fragment in the support manager is a PhotoDialog; the sample
        // links are checked this way.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof PhotoDialog) return true;
        return false;
    }

    private static DataListActivity dataList(String title, String id, String orderNo) {
        // A null title, id or orderNo is still put as an extra; each test passes only the keys its
        // context uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataListActivity.class)
                .putExtra("title", title).putExtra("id", id).putExtra("orderNo", orderNo);
        DataListActivity list = launch(DataListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.main_list);
        // Waits until the adapter has rows, because callers index rows right after this returns.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Adds an "other" item through OtherDataListActivity → OtherDataUploadActivity, from the list's last row. */
    private void addOther(DataListActivity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.main_list);
        // Tapping ll_layout of the last row starts the others list; the activity it started is
        // picked up by open.
        tap(row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.ll_layout));
        Activity others = open(list);
        tap(others.findViewById(R.id.add));
        Activity upload = open(others);
        // Row 0 of the upload list is the add-photo slot; after one photo the list is expected to
        // hold two items.
        tap(row(upload.findViewById(R.id.main_list), 0));
        pickPhoto((FragmentActivity) upload, Color.GREEN);
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.main_list)).getAdapter().getItemCount());
        ((EditText) upload.findViewById(R.id.et_name)).setText(name);
        tap(upload.findViewById(R.id.confirm));
        // The upload screen closes itself after a successful save, so its finishing stands for the
        // save having gone through.
        waitUntil(upload::isFinishing);
        back(others);
        // After back, the others list must show the name joined to its count, one photo for the
        // item just added.
        assertTrue(screenText(others).contains(name + "|已上传1张"));
        // Finishing the others screen returns the caller to the DataListActivity that addOther was
        // given.
        others.finish();
    }

    // ------------------------------------------------------------------ J33

    @Test
    public void collectsAndUploadsTheOrdersDocuments() throws Exception {
        loginSales();
        grantPhotoPermissions();
        String orderNo = newOrder("资料甲");
        DataListActivity list = dataList(null, null, orderNo);
        RecyclerView rows = list.findViewById(R.id.main_list);
        // Order-level lists begin with the 证件资料 section, and both documents start out as not
        // uploaded.
        assertTrue(screenText(list).startsWith("证件资料|身份证|未上传|购车人身份证正反面|驾驶证|未上传"));

        // the copy button puts the checklist on the clipboard
        tap(row(rows, 2).findViewById(R.id.confirm));
        assertEquals("已成功复制到剪切板", lastToast());
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text numbers each document as name : description, under a title line.
        assertEquals("购车登记资料清单:\n1.身份证 : 购车人身份证正反面\n2.驾驶证 : 购车人驾驶证主页",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        // 身份证: both sides are needed
        tap(row(rows, 0).findViewById(R.id.ll_layout));
        Activity upload = open(list);
        assertTrue(screenText(upload).contains("身份证|购车人身份证正反面|正面"));
        RecyclerView slots = upload.findViewById(R.id.main_list);
        // Row 0 and row 1 are the two photo slots of the ID card, and row 2 carries the confirm
        // button.
        tap(row(slots, 0).findViewById(R.id.rl_layout));
        pickPhoto((FragmentActivity) upload, Color.RED);
        // With only the front picked, confirm is refused with a toast and nothing is saved.
        tap(row(slots, 2).findViewById(R.id.confirm));
        assertEquals("请上传所有资料", lastToast());
        tap(row(slots, 1).findViewById(R.id.rl_layout));
        pickPhoto((FragmentActivity) upload, Color.BLUE);
        tap(row(slots, 2).findViewById(R.id.confirm));
        waitForToast("上传成功");
        // After the success toast the upload screen is finishing, so back(list) returns to a list
        // that shows 已上传.
        assertTrue(upload.isFinishing());
        back(list);
        assertTrue(screenText(list).startsWith("证件资料|身份证|已上传|购车人身份证正反面|驾驶证|未上传"));
        // Reads the stored documents for store "11" and takes the first content entry under key
        // "1"; a URL on the test server's base shows the photo was uploaded and its link saved.
        JsonObject saved = Api.getApi().getOrderCertData("11", orderNo).blockingFirst().getData();
        String front = saved.getAsJsonObject("data").getAsJsonObject("1").getAsJsonArray("content").get(0).getAsJsonObject().get("data").getAsString();
        assertTrue(front.startsWith(server.baseUrl()));

        // an "other" item: added, listed, then deleted
        addOther(list, "户口本");
        back(list);
        assertTrue(screenText(list).contains("其他资料|已上传1张"));
        // Row 2 at this point opens the others list for this order.
        tap(row(rows, 2).findViewById(R.id.ll_layout));
        Activity others = open(list);
        tap(row(others.findViewById(R.id.main_list), 0));
        Activity item = open(others);
        // Reopening the saved item shows its name and the same two-item photo list that was saved.
        assertEquals("户口本", text(item.getWindow().getDecorView(), R.id.et_name));
        assertEquals(2, ((RecyclerView) item.findViewById(R.id.main_list)).getAdapter().getItemCount());
        // Cancel on a saved item deletes it, as the 删除成功 toast and the later other_num of 0
        // confirm.
        tap(item.findViewById(R.id.cancel));
        waitForToast("删除成功");
        back(others);
        assertFalse(screenText(others).contains("户口本"));
        assertEquals(0, Api.getApi().getOrderCertData("11", orderNo).blockingFirst().getData().get("other_num").getAsInt());
    }

    @Test
    public void deletesAnOtherItemOfANewCarInStock() throws Exception {
        loginSales();
        grantPhotoPermissions();
        // A stock car's list is opened by title "新车入库" and id "501", with no order number.
        DataListActivity list = dataList("新车入库", "501", null);
        addOther(list, "购车发票");
        back(list);
        RecyclerView rows = list.findViewById(R.id.main_list);
        // addOther has already finished its others screen, so the last row is tapped again to open
        // a fresh one.
        tap(row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.ll_layout));
        Activity others = open(list);
        tap(row(others.findViewById(R.id.main_list), 0));
        Activity item = open(others);
        tap(item.findViewById(R.id.cancel));
        waitForToast("删除成功");
        back(others);
        assertFalse(screenText(others).contains("购车发票"));
    }

    @Test
    public void uploadsTheDocumentsOfACarNode() throws Exception {
        loginSales();
        grantPhotoPermissions();
        String orderNo = newOrder("资料乙");
        String carId = newOrderCar(orderNo);
        // A car node's list is opened by title plus the order car's id and the order number.
        DataListActivity list = dataList("车险投保", carId, orderNo);
        assertTrue(screenText(list).contains("投保单|未上传"));
        tap(row(list.findViewById(R.id.main_list), 0).findViewById(R.id.ll_layout));
        Activity upload = open(list);
        RecyclerView slots = upload.findViewById(R.id.main_list);
        tap(row(slots, 0).findViewById(R.id.rl_layout));
        pickPhoto((FragmentActivity) upload, Color.RED);
        // This document has a single photo slot, so confirm sits in row 1 and one photo is enough.
        tap(row(slots, 1).findViewById(R.id.confirm));
        waitForToast("上传成功");
        back(list);
        assertTrue(screenText(list).contains("投保单|已上传"));
        addOther(list, "交强险保单");
        back(list);
        assertTrue(screenText(list).contains("其他资料|已上传1张"));
        // what the car node (车险投保, node 1) holds; the other nodes are untouched
        JsonObject node1 = Api.getApi().getCarCertData("11", carId, "1").blockingFirst().getData();
        assertEquals(1, node1.get("other_num").getAsInt());
        // Node "2" of the same car still reports no other items, so the item was saved only under
        // node 1.
        assertEquals(0, Api.getApi().getCarCertData("11", carId, "2").blockingFirst().getData().get("other_num").getAsInt());
    }

    // ------------------------------------------------------------------ J32

    @Test
    public void uploadsTheOwnersIdCardAndBusinessLicence() throws Exception {
        loginSales();
        grantPhotoPermissions();
        String orderNo = newOrder("车主甲");
        String carId = newOrderCar(orderNo);
        BuyCarActivity buy = launch(BuyCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyCarActivity.class)
                .putExtra("orderNo", orderNo).putExtra("id", carId));
        RecyclerView rows = buy.findViewById(R.id.main_list);
        // The 删除 text appears only once BuyCarActivity has loaded its rows, so row 1 can be used
        // safely after this wait.
        waitUntil(() -> screenText(buy).contains("删除"));
        ((Switch) row(rows, 1).findViewById(R.id.person_switch)).setChecked(false);

        // owner's ID card: both photos, no number
        tap(row(rows, 1).findViewById(R.id.ll_user_type));
        Activity idCard = open(buy);
        assertTrue(idCard instanceof IDCardUploadActivity);
        tap(idCard.findViewById(R.id.rl_idcard_front));
        pickPhoto((FragmentActivity) idCard, Color.RED);
        tap(idCard.findViewById(R.id.rl_idcard_back));
        pickPhoto((FragmentActivity) idCard, Color.BLUE);
        tap(idCard.findViewById(R.id.confirm));
        waitUntil(idCard::isFinishing);
        // The ID card screen reports 1001 as its result code when it closes after saving.
        assertEquals(1001, shadowOf(idCard).getResultCode());
        // returnTo hands control back to BuyCarActivity with the finished upload screen's result.
        returnTo(buy, idCard);
        assertEquals("已上传", text(row(rows, 1), R.id.tv_user_tip));
        JsonObject info = orderCarInfo(carId);
        assertTrue(info.get("owner_id_card_url_1").getAsString().startsWith(server.baseUrl()));
        // Both sides of the owner's card are stored as URLs on the test server.
        assertTrue(info.get("owner_id_card_url_2").getAsString().startsWith(server.baseUrl()));

        // a company owner: the licence photo and its credit code
        ((RadioButton) row(rows, 1).findViewById(R.id.rb_business)).setChecked(true);
        // settle lets the row rebind, so its label reads 营业执照 before it is tapped.
        settle();
        assertEquals("营业执照", text(row(rows, 1), R.id.tv_user_type));
        tap(row(rows, 1).findViewById(R.id.ll_user_type));
        Activity licence = open(buy);
        assertTrue(licence instanceof BusinessUploadActivity);
        tap(licence.findViewById(R.id.rl_image_front));
        pickPhoto((FragmentActivity) licence, Color.GRAY);
        ((EditText) licence.findViewById(R.id.et_numb)).setText("91440101MA59ABCD1X");
        tap(licence.findViewById(R.id.confirm));
        waitUntil(licence::isFinishing);
        returnTo(buy, licence);
        // For a company owner the row's tip shows the credit code itself rather than 已上传.
        assertEquals("91440101MA59ABCD1X", text(row(rows, 1), R.id.tv_user_tip));
        info = orderCarInfo(carId);
        assertTrue(info.get("business_license_url").getAsString().startsWith(server.baseUrl()));
        assertEquals("91440101MA59ABCD1X", info.get("owner_number").getAsString());
    }

    @Test
    public void buyerIdCardAndLicenceChecksShowTheirMessages() throws Exception {
        loginSales();
        String orderNo = newOrder("购车人甲");
        // Type 0 with only an order number opens the buyer's card screen, which has no car id.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), IDCardUploadActivity.class).putExtra("type", 0).putExtra("orderNo", orderNo);
        IDCardUploadActivity idCard = launch(IDCardUploadActivity.class, in);

        // the photo permissions are refused
        tap(idCard.findViewById(R.id.rl_idcard_front));
        // Request code 21 with every grant refused is passed in directly, which leads the screen
        // to show its permission-failure toast.
        idCard.onRequestPermissionsResult(21, PHOTO_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("权限获取失败", lastToast());

        tap(idCard.findViewById(R.id.confirm));
        // Checks run in order: the front photo first, then the back, then the number.
        assertEquals("请上传身份证正面", lastToast());
        grantPhotoPermissions();
        tap(idCard.findViewById(R.id.rl_idcard_front));
        pickPhoto(idCard, Color.RED);
        tap(idCard.findViewById(R.id.confirm));
        assertEquals("请上传身份证背面", lastToast());
        ((EditText) idCard.findViewById(R.id.et_idnumber)).setText("11010519491231002");
        tap(idCard.findViewById(R.id.confirm));
        assertEquals("请输入有效的身份证号", lastToast());
        tap(idCard.findViewById(R.id.tv_sample_1));
        waitUntil(() -> showsPhotoDialog(idCard));

        // a valid number alone is enough; the buyer's card is saved to the order
        ((EditText) idCard.findViewById(R.id.et_idnumber)).setText("11010519491231002X");
        tap(idCard.findViewById(R.id.confirm));
        waitUntil(idCard::isFinishing);
        // The number is handed back to the caller as the "idnumber" extra of the result intent.
        assertEquals("11010519491231002X", shadowOf(idCard).getResultIntent().getStringExtra("idnumber"));
        IntentionBean idea = Api.getApi().getBuyIdea(orderNo, "11").blockingFirst().getData();
        // The whole IntentionBean is serialised and searched, so the check holds whichever field
        // carries the number.
        assertTrue(new com.google.gson.Gson().toJson(idea).contains("11010519491231002X"));

        // business licence: a code or a photo is needed
        in = new Intent(RuntimeEnvironment.getApplication(), BusinessUploadActivity.class).putExtra("orderNo", orderNo);
        BusinessUploadActivity licence = launch(BusinessUploadActivity.class, in);
        tap(licence.findViewById(R.id.confirm));
        // An empty licence screen asks first for the credit code.
        assertEquals("请输入统一社会信用代码", lastToast());
        tap(licence.findViewById(R.id.tv_sample));
        waitUntil(() -> showsPhotoDialog(licence));
        ((EditText) licence.findViewById(R.id.et_numb)).setText("91440101MA59ABCD1X");
        tap(licence.findViewById(R.id.confirm));
        waitUntil(licence::isFinishing);
        // The licence screen closes with result code 1002, and the code is then found in the
        // order's buying intention.
        assertEquals(1002, shadowOf(licence).getResultCode());
        assertTrue(new com.google.gson.Gson().toJson(Api.getApi().getBuyIdea(orderNo, "11").blockingFirst().getData()).contains("91440101MA59ABCD1X"));
    }
}
