/*
 * Lets the user change their password. The screen has two fields, each with an eye icon on the
 * right that switches between plain and masked text, and a submit button. submitPassword trims
 * both inputs, rejects an empty one with a toast, and posts oldPwd and newPwd. On success a dialog
 * that cannot be dismissed by back or an outside tap appears, and its confirm button closes the
 * screen. Each visibility flag must flip together with that field's icon and text display, or a
 * tap would show the wrong state.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private Button submitButton;
    /**
     * Starts false, so the first icon tap on each field takes the reveal branch.
     */
    private boolean oldPasswordVisible;
    private boolean newPasswordVisible;

    private void initView(){
        oldPasswordEdit = (EditText) this.findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText) this.findViewById(R.id.new_password_edit);
        submitButton = (Button) this.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        oldPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one, in the order left, top,
                // right, bottom.
                Drawable drawable = oldPasswordEdit.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Only taps on the icon count. With width 600, right padding 20 and a 48-pixel
                // icon, a tap counts when x is greater than 532.
                if (event.getX() > oldPasswordEdit.getWidth()
                        - oldPasswordEdit.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    if (!oldPasswordVisible) {
                        // HideReturnsTransformationMethod shows the text as typed. The icon swaps
                        // to the "after" image to match.
                        oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        drawable = getResources().getDrawable(R.mipmap.eye_click_after);
                    } else {

                        //设置为密码隐藏显示
                        oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        drawable = getResources().getDrawable(R.mipmap.eye_click_before);
                    }
                    /// 设置drawableRight
                    oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    // The flag flips after the swap so the next tap takes the other branch.
                    oldPasswordVisible = !oldPasswordVisible;
                    oldPasswordEdit.postInvalidate();
                }
                // Returning false even after a tap on the icon lets the EditText still handle the
                // touch, so focus and cursor behave as usual.
                return false;
            }
        });

        // Works the same way as the old-password handler, but uses its own field and its own flag.
        newPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = newPasswordEdit.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // 判断点击位置是否在右侧图标范围内
                if (event.getX() > newPasswordEdit.getWidth()
                        - newPasswordEdit.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    if (!newPasswordVisible) {
                        newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        drawable = getResources().getDrawable(R.mipmap.eye_click_after);
                    } else {
                        //设置为密码隐藏显示
                        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        drawable = getResources().getDrawable(R.mipmap.eye_click_before);
                    }
                    // 设置drawableRight
                    newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                    newPasswordVisible = !newPasswordVisible;
                    newPasswordEdit.postInvalidate();
                }
                return false;
            }
        });
    }

    private void submitPassword() {
        // The keyboard is hidden before the checks so a toast is not hidden behind it.
        hideKeyboard(oldPasswordEdit);
        // Trimming makes a field of only spaces count as empty, and leading or trailing spaces are
        // not sent.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        // The old password is checked first, so only one toast shows when both fields are empty.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast(getString(R.string.input_old_password));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showToast(getString(R.string.input_new_password));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        showProgress(getString(R.string.submiting));
        OwnerRequest request = new OwnerRequest(this, true, "https://api.example/cus-service/content/interface_owner_passward.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress is dismissed when the request starts, not when it completes.
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String response) {
                super.onSuccess(tag, response);
                showSuccessDialog();
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel turned off, back and outside taps cannot close the dialog. Only the confirm
        // button closes it, and that also finishes the activity.
        builder.setCancelable(false);
        builder.setMessage("提交成功!");
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other views never reach this
        // switch.
        switch (v.getId()) {
            case R.id.submit_btn:
                submitPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupToolbar(getString(R.string.change_password));
        initView();
    }
}
