/*
 * Base for the app's activities, offering toolbar setup, a single progress dialog, toasts, a login
 * check, status bar styling and request bookkeeping. Network requests go through executeRequest
 * with a tag made once from this instance's hash code, so onDestroy can cancel the requests this
 * screen queued and close its dialog. Door-opening states arrive as Integer events in
 * onEventMainThread, which shows or hides the dialog or offers to turn Bluetooth on. Permission
 * results for code 12300 are passed to permissionCallback, and pause and resume are reported to
 * MobclickAgent.
 */
package com.evnerel.ownersapp.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.evnerel.ownersapp.ui.LoginActivity;
import com.evnerel.ownersapp.util.AppUpdater;
import com.evnerel.ownersapp.util.OpenDoorUtil;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.umeng.analytics.MobclickAgent;
import com.ziwei.ownersapp.R;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built lazily by showProgress and set back to null by dismissProgress. At most one dialog
     * exists per activity, and each show after a dismiss builds a new dialog that carries the new
     * message.
     */
    protected Dialog progressDialog;
    protected Toolbar toolbar;
    protected TextView rightTextButton;
    protected ImageView rightImageButton;
    /**
     * Set by subclasses. It receives only permission results for request code 12300.
     */
    protected AppUpdater permissionCallback;

    /**
     * Cached request tag. It stays the same for the activity's life, so adding and cancelling
     * requests use the same tag.
     */
    protected String pageTag;

    protected void executeRequest(Request request) {
        OwnerRequest.addRequest(this, request, getRequestTag());
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * For example, hash code 12345 gives the tag "12345". It is computed on first use and reused
     * after that.
     */
    protected String getRequestTag() {
        if (pageTag == null) {
            pageTag = String.valueOf(hashCode());
        }
        return pageTag;
    }

    /**
     * et only supplies a Context for the input service. The window token comes from whichever view
     * has focus, so nothing happens when no view is focused.
     */
    protected void hideKeyboard(EditText et) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setupToolbar(String title) {
        initToolbar(title, true);
    }

    /**
     * Reads the stored user id. If it is empty or missing, the method opens the login screen
     * without finishing this activity and returns false, so the caller can stop.
     */
    protected boolean checkLoginOrRedirect() {
        String userId = UserPrefs.getString("id");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Draws a transparent status bar over the layout. Light mode asks for dark status icons;
     * otherwise the layout is kept stable under the bar. onCreate calls this with lightMode true.
     */
    protected void setStatusBarStyle(Activity activity, boolean lightMode) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View view = activity.getWindow().getDecorView();
        if (lightMode) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Both right-button helpers look the view up in the current layout. They work only after
     * setContentView and do nothing when the layout lacks the view.
     */
    protected void setRightImageButton(@DrawableRes int resid, View.OnClickListener listener) {
        rightImageButton = (ImageView) findViewById(R.id.toolbar_image_btn);
        if (rightImageButton != null) {
            rightImageButton.setImageResource(resid);
            rightImageButton.setVisibility(View.VISIBLE);
            rightImageButton.setOnClickListener(listener);
        }
    }

    protected void setRightTextButton(String btnName, View.OnClickListener onClickListener) {
        rightTextButton = (TextView) findViewById(R.id.toolbar_text_btn);
        if (rightTextButton != null) {
            rightTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setText(btnName);
            rightTextButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Adds the translucent flag that setStatusBarStyle clears, so calling it after onCreate
     * overrides that style.
     */
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * msg takes effect only when a new dialog is built, and an empty msg keeps the layout's own
     * text. The dialog cannot be cancelled by the user, so it stays on screen until
     * dismissProgress is called.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.dg_progress_dialog);
            TextView txtMsg = (TextView) progressDialog.findViewById(R.id.txt_msg);
            if (!TextUtils.isEmpty(msg)) {
                txtMsg.setText(msg);
            }
        }

        progressDialog.show();
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog together with the activity, then cancels the requests queued
        // under this activity's tag.
        dismissProgress();
        OwnerRequest.cancelRequests(getRequestTag());
    }


    @Subscribe
    public void onEventMainThread(Integer event) {
        // OPENING shows the dialog, MESSAGE closes it, and BLUETOOTH_OFF asks the user whether to
        // enable Bluetooth; any other value is ignored.
        if (event == OpenDoorUtil.STATE_OPENING) {
            showProgress("正在开门...");
        } else if (event == OpenDoorUtil.STATE_MESSAGE) {
            dismissProgress();
        } else if (event == OpenDoorUtil.STATE_BLUETOOTH_OFF) {
            new AlertDialog.Builder(this)
                    .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The toast reports only the return value of enableBluetooth.
                            if (OpenDoorUtil.enableBluetooth()) {
                                showToast("打开蓝牙成功");
                            } else {
                                showToast("打开蓝牙失败");
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * When the layout has a separate title view, the toolbar's own title is blanked and the text
     * goes into that view instead. The back icon is set either way, but only showBack wires it to
     * onBackPressed.
     */
    protected void initToolbar(String title, boolean showBack) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
            if (titleTextView != null) {
                toolbar.setTitle("");
                titleTextView.setText(title);
            } else {
                toolbar.setTitle(title);
            }
            toolbar.setNavigationIcon(R.mipmap.ic_black_back);

            // setSupportActionBar must come before getSupportActionBar, which returns the
            // toolbar-backed bar only after this call.
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (showBack) {
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code reach only the superclass.
        if (requestCode == 12300) {
            if (permissionCallback != null) {
                permissionCallback.handlePermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity's own pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
