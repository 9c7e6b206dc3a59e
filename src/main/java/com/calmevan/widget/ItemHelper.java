/*
 * Builds menu entries, each with an icon, a label and a target class, for three groups, and keeps
 * a favourites list in device storage under FAVOR_ITEM. Each group is read from three parallel
 * arrays by index. getAllItem joins the groups in a fixed order. getFavorItem loads the stored
 * list. The two setFavorItem overloads merge into that list and save it back. The integer overload
 * resolves integers to entries through getItem, comparing them with getImageName.
 */
package com.calmevan.widget;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.ui.AssetCheckActivity;
import com.calmevan.ui.ChooseCollectActivity;
import com.calmevan.ui.UnnormalActivity;
import com.calmevan.ui.WeightActivity;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivity;
import com.calmevan.ui.homeUI.createWaybill.BIllPayActivity;
import com.calmevan.ui.homeUI.createWaybill.BilledInfoActivity_new;
import com.calmevan.ui.homeUI.createWaybill.ChangeBillActivity;
import com.calmevan.ui.homeUI.createWaybill.CollectMaterialsActivity;
import com.calmevan.ui.homeUI.createWaybill.DeleteBillActivity;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.calmevan.ui.homeUI.createWaybill.HomeNewBillTastActivity;
import com.calmevan.ui.homeUI.createWaybill.ReprintActivity;
import com.calmevan.ui.homeUI.sendPackage.HomeSingBillActivity;
import com.calmevan.ui.homeUI.unloadDatas.UnloadDataActivity;
import com.calmevan.ui.homeUI.useCar.CarGoodsLoadActivity;
import com.calmevan.ui.homeUI.useCar.CarInOrCheckWarehouseActivity;
import com.calmevan.ui.homeUI.useCar.CarLoadingInfoActivity;
import com.calmevan.ui.homeUI.useCar.CarSealUpInfoActivity;
import com.calmevan.ui.homeUI.useCar.CarUpackActivity;
import com.calmevan.ui.printSign.ClassifyPrintActivity;
import com.calmevan.utils.DataHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItemHelper {
    /**
     * Parallel with text_accept and class_accept: index i of all three forms one entry, 13 in each
     * array, so adding an entry means adding it at the same index in all three.
     */
    private static int[] icons_accept = {
            R.mipmap.menu_newbill,
            R.mipmap.lanjian,
            R.mipmap.menu_reprint_waybill,
            R.mipmap.menu_load,
            R.mipmap.menu_load_newbilled,
            R.mipmap.menu_store,
            R.mipmap.menu_unstore,
            R.mipmap.menu_unload,
            R.mipmap.menu_delete_waybill,
            R.mipmap.menu_change_waybill,
            R.mipmap.lanjian,
            R.mipmap.siji,
            R.mipmap.menu_newbilled};
    private static int[] text_accept = {R.string.menu_newbill, R.string.wait_coolect, R.string.menu_reprint_waybill, R.string.menu_load, R.string.menu_load_newbilled, R.string.menu_store, R.string.menu_unstore, R.string.menu_unload, R.string.menu_delete_waybill, R.string.menu_change_waybill, R.string.menu_change_bulu, R.string.menu_driver, R.string.menu_newbilled};
    private static Class[] class_accept = {HomeNewBillTastActivity.class, ChooseCollectActivity.class, ReprintActivity.class, CarLoadingInfoActivity.class, CarGoodsLoadActivity.class, CarSealUpInfoActivity.class, CarUpackActivity.class, CarInOrCheckWarehouseActivity.class, DeleteBillActivity.class, ChangeBillActivity.class, CollectMaterialsActivity.class, DriverActivity.class, BilledInfoActivity_new.class};

    private static int[] icons_delivery = {R.mipmap.menu_send_load, R.mipmap.menu_sign, R.mipmap.menu_print_test};
    private static int[] text_delivery = {R.string.menu_send_load, R.string.menu_sign, R.string.sign_new_table};
    private static Class[] class_delivery = {CarLoadingInfoActivity.class, HomeSingBillActivity.class, ClassifyPrintActivity.class};

    /**
     * Ten entries per array; some icons repeat, for example menu_print_test at indices 3, 5 and 9.
     */
    private static int[] icons_synthesizes = {R.mipmap.menu_check_store, R.mipmap.menu_check_store_, R.mipmap.menu_unload_data, R.mipmap.menu_print_test, R.mipmap.menu_unusual, R.mipmap.menu_print_test, R.mipmap.menu_check_store, R.mipmap.weight, R.mipmap.pay, R.mipmap.menu_print_test};
    private static int[] text_synthesizes = {R.string.menu_check_store, R.string.menu_check_store_, R.string.menu_unload_data, R.string.menu_print_test, R.string.menu_unusual, R.string.menu_print_setting, R.string.menu_asset_check, R.string.menu_weight, R.string.menu_pay,  R.string.menu_print_fragile};
    /**
     * String.class fills the class slot at indices 3 and 9, where no activity is given.
     */
    private static Class[] class_synthesizes = {CarInOrCheckWarehouseActivity.class, CarInOrCheckWarehouseActivity.class, UnloadDataActivity.class, String.class, UnnormalActivity.class,ConnectBluetoothActivity.class, AssetCheckActivity.class, WeightActivity.class, BIllPayActivity.class, String.class};

    public static LinkedList<RecycleItem> getAcceptItem() {
        LinkedList<RecycleItem> linkedList = new LinkedList<>();
        // The loop bound comes from the icon array, so a shorter text or class array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icons_accept.length; i++) {
            linkedList.add(new RecycleItem(icons_accept[i], text_accept[i], class_accept[i]));
        }
        return linkedList;
    }

    public static List<RecycleItem> getDeliveryItem() {
        List<RecycleItem> recycleItemList = new ArrayList<>();
        for (int i = 0; i < icons_delivery.length; i++) {
            recycleItemList.add(new RecycleItem(icons_delivery[i], text_delivery[i], class_delivery[i]));
        }
        return recycleItemList;
    }

    public static List<RecycleItem> getYnthesizesItem() {
        List<RecycleItem> recycleItemList = new ArrayList<>();
        for (int i = 0; i < icons_synthesizes.length; i++) {
            recycleItemList.add(new RecycleItem(icons_synthesizes[i], text_synthesizes[i], class_synthesizes[i]));
        }
        return recycleItemList;
    }

    public static List<RecycleItem> getAllItem(){
        List<RecycleItem> recycleItems = new ArrayList<>();
        // Order is accept, then delivery, then synthesizes: 13 + 3 + 10 = 26 entries.
        recycleItems.addAll(getAcceptItem());
        recycleItems.addAll(getDeliveryItem());
        recycleItems.addAll(getYnthesizesItem());
        return recycleItems;
    }
    private static final String DEVICE_BOND_NAME = "FAVOR_ITEM";

    @SuppressWarnings("unchecked")
    public static LinkedList<RecycleItem> getFavorItem() {
        LinkedList<RecycleItem> recycleItems = new LinkedList<>();
        // Unchecked cast of whatever was stored; when nothing comes back, the method returns an
        // empty list.
        LinkedList<RecycleItem> itemLinkedList = (LinkedList<RecycleItem>) DataHelper.getDeviceData(BaseApplication.getContext(), DEVICE_BOND_NAME);
        if (itemLinkedList != null) {
            recycleItems.addAll(itemLinkedList);
        }
        return recycleItems;
    }
    public static void setFavorItem(LinkedList<RecycleItem> recycleItems) {
        if (recycleItems != null) {
            // Stored favourites are appended after the given ones and then saved, with no
            // duplicate check. The caller's list is modified. For example, stored [A] plus given
            // [B] saves [B, A], and given [A] saves [A, A].
            LinkedList<RecycleItem> item = getFavorItem();
            if (item != null) {
                recycleItems.addAll(item);
            }
            DataHelper.saveDeviceData(BaseApplication.getContext(), DEVICE_BOND_NAME, recycleItems);
        }
    }

    public static void setFavorItem(List<Integer> recycleItems) {
        List<RecycleItem> item = getFavorItem();
        // Each integer is added only if no stored favourite's getImageName equals it, so repeating
        // a call adds nothing new.
        for (int i = 0; i < recycleItems.size(); i++) {
            boolean flag = false;
            for (int z = 0; z < item.size(); z++) {
                if (recycleItems.get(i) == item.get(z).getImageName()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                item.add(getItem(recycleItems.get(i)));
            }
        }
        // Nothing is written when both the stored list and the resolved additions are empty.
        if (!item.isEmpty()) {
            DataHelper.saveDeviceData(BaseApplication.getContext(), DEVICE_BOND_NAME, item);
        }
    }

    private static RecycleItem getItem(Integer integer) {
        // Searches all 26 entries in getAllItem order and returns the first match.
        List<RecycleItem> item = getAllItem();
        for (int i = 0; i < item.size(); i++) {
            if (item.get(i).getImageName() == integer) {
                return item.get(i);
            }
        }
        // An integer that matches no entry falls back to the first accept entry, the new-bill
        // item.
        return new RecycleItem(icons_accept[0], text_accept[0], class_accept[0]);
    }

}
