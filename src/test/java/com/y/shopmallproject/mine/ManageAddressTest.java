/*
 * Drives the delivery address screens for a logged-in user against a server whose seed holds two
 * addresses, the first one the default. Each test sets list; row, ticked and item read through
 * that ListView's adapter, and row builds a fresh row with getView(position, null, list), so no
 * layout is needed. Adding starts ActivityEditAddressActivity from the intent the list screen
 * fired, fills its fields, and confirms the region picker with pickRegion. The test then calls
 * pause().resume() on the list screen before waiting for the longer list. Select mode hides the
 * edit controls and returns the tapped address as the activity result.
 */
package com.y.shopmallproject.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.ShopTestBase;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.ui.ActivityEditAddressActivity;
import com.y.shopmallproject.shop.ui.ManageAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: manage delivery addresses (list, add with the region picker, set default, delete, select). */
public class ManageAddressTest extends ShopTestBase {

    private ListView list;

    /**
     * A null convertView makes the adapter inflate and bind a new row on each call, so a row
     * reflects the data at the moment it is asked for.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private boolean ticked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.common_address_check)).isChecked();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ReceiveAddressEntity.DataBean item(int position) {
        return (ReceiveAddressEntity.DataBean) list.getAdapter().getItem(position);
    }

    /** Confirms the region picker as it opens (the first province, city and district). */
    private static void pickRegion(ActivityEditAddressActivity editor) {
        editor.findViewById(R.id.select_provice).performClick();
        // clickText clicks every TextView in the dialog whose text equals the label, not only the
        // first one.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void clickText(View root, String label) {
        // contentEquals compares with the view's CharSequence without turning it into a String
        // first.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    @Test
    public void listAddSetDefaultAndDelete() throws Exception {
        login();
        ActivityController<ManageAddressActivity> screen = Robolectric.buildActivity(ManageAddressActivity.class).setup();
        list = screen.get().findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("广东省深圳市南山区科技园路1号", text(row(0), R.id.address));
        assertEquals("浙江省杭州市西湖区文三路100号", text(row(1), R.id.address));
        assertTrue(ticked(0));
        assertFalse(ticked(1));

        screen.get().findViewById(R.id.add_recipient_address).performClick();
        Intent create = shadowOf(screen.get()).getNextStartedActivity();
        ActivityEditAddressActivity editor = Robolectric.buildActivity(ActivityEditAddressActivity.class, create).setup().get();
        ((EditText) editor.findViewById(R.id.receiver_name)).setText("小刚");
        ((EditText) editor.findViewById(R.id.receiver_phone)).setText("13700000000");
        ((EditText) editor.findViewById(R.id.detail_address)).setText("长安街1号");
        pickRegion(editor);
        assertEquals("北京市 北京市 东城区", text(editor.getWindow().getDecorView(), R.id.province_city_district));
        editor.findViewById(R.id.save_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list screen, as a return from the editor would, is what brings
        // the added address into the list.
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The new address appears at index 1, after the default one.
        assertEquals("小刚", text(row(1), R.id.receiver_name));
        assertEquals("北京市北京市东城区长安街1号", text(row(1), R.id.address));

        // the new default shows at once, without reopening the screen
        int added = item(1).id;
        row(1).findViewById(R.id.common_address_check).performClick();
        // The new default moves to index 0, and only that row is ticked.
        waitFor(() -> item(0).id == added);
        assertTrue(ticked(0));
        assertFalse(ticked(1));
        assertFalse(ticked(2));

        // delete the seed's old default after the confirm
        int old = item(1).id == 1 ? 1 : 2;
        row(old).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 2 && item(0).id == added);
        // The one other seed address, id 2, remains after the new default.
        assertEquals(2, item(1).id);
    }

    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        login();
        // isSelect puts the screen in select mode, and the position extra is handed back unchanged
        // in the result.
        Intent select = new Intent(app, ManageAddressActivity.class).putExtra("isSelect", true).putExtra("position", 0);
        ManageAddressActivity screen = Robolectric.buildActivity(ManageAddressActivity.class, select).setup().get();
        list = screen.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View second = row(1);
        assertEquals(View.GONE, second.findViewById(R.id.edit_layout).getVisibility());
        second.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result carries the position given at start, 0, not the index of the tapped row.
        assertEquals(0, result.getIntExtra("position", -1));
        assertEquals("文三路100号", ((ReceiveAddressEntity.DataBean) result.getSerializableExtra("data")).getAddress());
    }

    @Test
    public void editorRefusesIncompleteOrInvalidAddresses() throws Exception {
        login();
        Intent create = new Intent(app, ActivityEditAddressActivity.class).putExtra("isToCreate", true);
        ActivityEditAddressActivity editor = Robolectric.buildActivity(ActivityEditAddressActivity.class, create).setup().get();
        View save = editor.findViewById(R.id.save_btn);
        // The checks run in a set order: name, region, detail address, then phone number, and each
        // click reports only the first one that fails.
        save.performClick();
        assertEquals("请输入收货人名称", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.receiver_name)).setText("小刚");
        ((EditText) editor.findViewById(R.id.receiver_phone)).setText("12345");
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(editor);
        save.performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.detail_address)).setText("长安街1号");
        save.performClick();
        // The phone error is awaited, as it is reported only after the region and address checks
        // pass.
        waitFor(() -> "联系电话格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the editor open.
        assertFalse(editor.isFinishing());
    }
}
