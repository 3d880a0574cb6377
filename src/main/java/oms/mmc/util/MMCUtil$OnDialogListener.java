package oms.mmc.util;

import android.content.DialogInterface;

/**
 * 提示接口
 *
 */
public interface MMCUtil$OnDialogListener {
    /**
     * 取消之后
     *
     * @param dialog
     * @param checkOk
     */
    void onClickCancel(DialogInterface dialog, boolean checkOk);

    /**
     * 确定之后
     *
     * @param dialog
     * @param checkOk
     */
    void onClickConfirm(DialogInterface dialog, boolean checkOk);
}
