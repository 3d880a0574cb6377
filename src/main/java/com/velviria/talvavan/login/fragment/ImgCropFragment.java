/*
 * Decodes the file path from the ext_uri argument into source when the view is built, and shows
 * it. A click on the OK button cuts the centred square and scales it to 200×200. It then writes it
 * as quality 90 JPEG to a new file from LoginUtils.createImageFile, returns that path with
 * RESULT_OK and finishes the activity. If decoding gave nothing or writing throws, a toast appears
 * and the screen stays open.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.login.util.LoginUtils;
import login.ui.common.ToastHelper;

/**
 * Crops the picked picture (argument ext_uri, a file path) to its centred square, scaled to 200 px,
 * and returns the new file's path as the result extra ext_uri.
 */
public class ImgCropFragment extends BaseLoginFragment implements View.OnClickListener {
    public Bitmap source;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvavan_img_crop_frag, container, false);
        // decodeFile gives null when the path cannot be decoded; onClick checks for that.
        source = BitmapFactory.decodeFile(getArguments().getString("ext_uri"));
        ((ImageView) view.findViewById(R.id.talvavan_crop_iv)).setImageBitmap(source);
        view.findViewById(R.id.talvavan_crop_ok_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_crop_title);
    }

    @Override
    public void onClick(View v) {
        File file = LoginUtils.createImageFile();
        if (source != null) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // The offsets centre the square. For example, 400×300 gives size 300, x (400-300)/2 =
            // 50 and y 0.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The result is set and the activity finished only after compress returns without
                // an exception; the return then skips the toast.
                Bitmap.createScaledBitmap(square, 200, 200, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("ext_uri", file.getAbsolutePath()));
                getActivity().finish();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_profile_change_head_noimg);
    }
}
