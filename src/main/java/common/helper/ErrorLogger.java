package common.helper;

import java.util.List;

import oms.mmc.web.model.UserModel;

/** Sets an order on a user model migrated from the old tables and adds the model to the list. */
public class ErrorLogger {
    /**
     * model is changed in place before list.add runs, and the list gains an entry on every call.
     */
    public static void setOrderAndAdd(UserModel model, String orderId, String calravioName, List<UserModel> list, UserModel item) {
        model.setOrderId(orderId);
        model.setCalravioName(calravioName);
        list.add(item);
    }
}
