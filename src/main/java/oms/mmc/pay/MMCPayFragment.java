/*
 * Builds the pay screen and hands a chosen payment to MMCPayController. onCreateView reads the
 * params, attaches one pay service per enabled flag and, for Google Play, a GMPayManagerV3 whose
 * setup runs a restore once billing answers. It then fills the channel list and wires the button
 * to pay(). pay() maps the selected row's mode id onto the static MMCPayController.payFlow before
 * startPay, so that field must be set first. The controller answers through the OnOrderResult2
 * methods; the three-argument forms forward to the four-argument ones with a null orderId.
 */
package oms.mmc.pay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.pay.alipay.AlipayService;
import app.pay.unionpay.UnionPayService;
import app.pay.wechat.WechatPayService;

import java.util.List;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.MMCPayController.MMCPayFlow;
import oms.mmc.pay.MMCPayController.ServiceContent;
import oms.mmc.pay.dialog.PayDialogManager;
import oms.mmc.tools.OnlineData;

/**
 * The legacy pay screen: the product and its price, the pay channels (the online parameter named by the params'
 * onLineParamsKey, else the built-in list; those the params turn off are dropped) and a pay button that runs
 * MMCPayController. The starter gets PAY_STATUS_SUCCESS, FAIL or CANCEL (until a payment ends) with the params.
 * With Google Play turned on, the screen sets up billing and restores what the account owns (reported as paid).
 */
public class MMCPayFragment extends BaseFragment implements ActivityLifeCallback, MMCPayController.OnOrderResult2 {
    /** Request code of the READ_PHONE_STATE ask. */
    public static final int M = 100;

    /**
     * Read from the fragment arguments in onCreateView and put back unchanged into every result
     * Intent by setResult.
     */
    public PayIntentParams params;
    public MMCPayController controller;
    public PayListAdapter adapter;
    public PayDialogManager dialogManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.com_velviria_pay_fragment, container, false);
        // The activity hands over its whole starting Intent under the params' key.
        Intent intent = getArguments().getParcelable(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS);
        // The PayIntentParams sit inside that Intent under the same key used for the Intent
        // itself.
        params = intent.getParcelableExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS);
        controller = new MMCPayController(getActivity(), this);
        // A service field stays null when its flag is off, and the filterAvailable call below is
        // handed these fields.
        if (params.enableAliPay) controller.alipayService = new AlipayService();
        if (params.enabWxPay) controller.wechatPayService = new WechatPayService();
        if (params.enabUnionPay) controller.unionPayService = new UnionPayService();
        dialogManager = new PayDialogManager(getActivity());
        if (params.enabGmPay) {
            // The manager is built with the three SKU lists and the controller's payListener, so
            // Play results reach the controller and not this fragment.
            final GMPayManagerV3 gm = controller.gmPayManager = new GMPayManagerV3(getActivity(), params.consumableSkus,
                    params.nonConsumableSkus, params.subscribedSkus, controller.payListener, null);
            // IabHelper posts the setup answer to the main looper, so this lambda runs after
            // onCreateView has returned; a failed setup skips the restore.
            gm.iabHelper.startSetup(result -> {
                if (result.isSuccess()) gm.receivedBroadcast();
            });
        }

        List<MMCPayOnLineParams> modes = MMCPayOnLineParams.parseJson(
                OnlineData.getInstance().getCachedString(getActivity(), params.onLineParamsKey, null));
        // When the cached online list parses to nothing, the built-in list is used, and Google
        // Play rows depend on enabGmPay.
        if (modes.isEmpty()) modes = MMCPayOnLineParams.fromResources(getActivity(), params.enabGmPay);
        adapter = new PayListAdapter(getActivity(), MMCPayOnLineParams.filterAvailable(modes, controller.alipayService,
                controller.wechatPayService, controller.unionPayService, controller.gmPayManager));
        ListView list = (ListView) root.findViewById(R.id.com_velviria_pay_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        ((TextView) root.findViewById(R.id.com_velviria_pay_product_name)).setText(params.productName);
        ((TextView) root.findViewById(R.id.com_velviria_pay_product_price)).setText(
                params.hiddenPrice ? "" : String.format(Locale.US, "¥%.2f", params.productPrice));
        root.findViewById(R.id.com_velviria_pay_button).setOnClickListener(v -> pay());

        // Only a dialog is shown here; no permission request is made directly.
        if (params.useAndroidM && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            dialogManager.showPermissionDialog();
        }
        // CANCEL is the default result, so leaving before any callback reports cancel; success and
        // failure overwrite it later.
        setResult(PayIntentParams.PAY_STATUS_CANCEL);
        return root;
    }

    public void pay() {
        // With no channels there is nothing to select, so the button does nothing.
        if (adapter.isEmpty()) return;
        // For example, a selected row whose paymodeId equals UNION_PAY_MODE_ID sets UNIONPAY. Any
        // id that matches none of the three constants falls through to ALIPAY.
        String mode = adapter.getItem(adapter.selectedPosition).paymodeId;
        if (MMCPayOnLineParams.WX_PAY_MODE_ID.equals(mode)) {
            MMCPayController.payFlow = MMCPayFlow.WECHAT;
        } else if (MMCPayOnLineParams.UNION_PAY_MODE_ID.equals(mode)) {
            MMCPayController.payFlow = MMCPayFlow.UNIONPAY;
        } else if (MMCPayOnLineParams.GM_PAY_MODE_ID.equals(mode)) {
            MMCPayController.payFlow = MMCPayFlow.GMPAY;
        } else {
            MMCPayController.payFlow = MMCPayFlow.ALIPAY;
        }
        controller.startPay(getActivity(), params);
    }

    /**
     * Every status goes back with the same params object attached under the params key.
     */
    public void setResult(int status) {
        getActivity().setResult(status, new Intent().putExtra(PayIntentParams.COM_MMC_PAY_INTENT_PARAMS, params));
    }

    @Override
    public void onPaySuccessed(String orderId, String productId, String serviceId, ServiceContent serviceContent) {
        // A callback may arrive after the fragment has left its activity; it is then dropped.
        if (getActivity() == null) return;
        setResult(PayIntentParams.PAY_STATUS_SUCCESS);
        getActivity().finish();
    }

    @Override
    public void onPayFailture(String orderId, String productId, String serviceId, ServiceContent serviceContent) {
        // Unlike success, failure keeps the screen open and shows the fail dialog.
        if (getActivity() == null) return;
        setResult(PayIntentParams.PAY_STATUS_FAIL);
        dialogManager.showFailDialog();
    }

    @Override
    public void onPayCancel(String orderId, String productId, String serviceId, ServiceContent serviceContent) {
        if (getActivity() != null) setResult(PayIntentParams.PAY_STATUS_CANCEL);
    }

    /**
     * Results without an order id reuse the handling above with orderId set to null.
     */
    @Override
    public void onPaySuccessed(String productId, String serviceId, ServiceContent serviceContent) {
        onPaySuccessed(null, productId, serviceId, serviceContent);
    }

    @Override
    public void onPayFailture(String productId, String serviceId, ServiceContent serviceContent) {
        onPayFailture(null, productId, serviceId, serviceContent);
    }

    @Override
    public void onPayCancel(String productId, String serviceId, ServiceContent serviceContent) {
        onPayCancel(null, productId, serviceId, serviceContent);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void reloadUrl() {
    }
}
