package com.velviria.talvavan.login.base;

import oms.mmc.app.fragment.BaseFragmentActivity;

/** Host activity base of the login screens. */
public class BaseLoginActivity extends BaseFragmentActivity {
}
