package com.velviria.talvavan.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;

import lib.common.text.helper.ErrorLogger;

public class EditNickNameView extends LinearLayout {

    public EditText nickNameEdit;

    public EditNickNameView(Context context) {
        super(context);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        nickNameEdit = findViewById(R.id.talvavan_profile_nick_name_et);
    }

    public void setName(String name) {
        // A null or empty name leaves the current text unchanged.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        nickNameEdit.setText(name);
        // Puts the cursor after the last character of the new name.
        nickNameEdit.setSelection(name.length());
    }

    public String getName() {
        return ErrorLogger.getText(nickNameEdit);
    }

    public void hideKeyboard() {
        EditText[] edits = new EditText[]{
                nickNameEdit
        };
        // The service is fetched through the application context. A null manager or a null edit is
        // skipped.
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            for (EditText edit : edits) {
                if (edit != null) {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
            }
        }
    }
}
