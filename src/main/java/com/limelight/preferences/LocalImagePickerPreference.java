/*
 * A preference that, when clicked, asks the system for an openable image through a chooser. It
 * starts the chooser from the StreamSettings activity found under its context, with request code
 * 1001, so the result returns to that activity. Failure to start logs a warning and shows a toast.
 */
package com.limelight.preferences;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.Preference;

import com.limelight.cyberpalm.R;

import unnamed.LogHolder;

public final class LocalImagePickerPreference extends Preference {
    public StreamSettings settingsActivity;

    public LocalImagePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 检查上下文是否是StreamSettings实例
        Context base = context;
        // Unwraps ContextWrapper layers until a StreamSettings is found or the chain ends. Without
        // one, settingsActivity stays null and a click opens nothing.
        while (base instanceof ContextWrapper && !(base instanceof StreamSettings)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof StreamSettings) {
            this.settingsActivity = (StreamSettings) base;
        }
    }

    @Override
    public final void onClick() {
        // 获取Context
        Context context = getContext();

        // 创建一个Intent来打开文件选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type; CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // 允许用户从任何安装的支持的应用中选择图像
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.title_local_image_picker));

            // 使用Activity的startActivityForResult，请求码 1001
            if (settingsActivity != null) {
                settingsActivity.startActivityForResult(chooser, 1001);
            }
        } catch (Exception e) {
            // 如果无法打开文件选择器，记录错误
            LogHolder.LOGGER.warning("Failed to open image picker: " + e.getMessage());
            // 显示Toast提示
            Toast.makeText(context, R.string.toast_image_picker_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
