/*
 * Shows and edits the signed-in user's profile stored in UserPrefs. onCreate loads the saved
 * LoginData and the sex label array, then initView fills the views, wires the clicks and prepares
 * the photo picker and birth-date dialog. Nickname, sex and birth edits each change loginData, or
 * the sex field, and call updateUserInfo, which posts them and on success replaces loginData with
 * the server's copy, refreshes the labels and saves it back. Avatar changes go through
 * onActivityResult: camera or gallery result, then crop, then a saved file, then uploadAvatar.
 */
package com.evnerel.ownersapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.UploadTask;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.evnerel.ownersapp.util.http.ResponseCallback;
import com.ziwei.ownersapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout avatarLayout, nicknameLayout, sexLayout, birthLayout;
    private TextView nicknameView, sexView, birthView, phoneView, changePasswordView;
    private ImageView avatarView;
    private LoginData loginData;
    private PhotoPicker photoPicker;
    private DatePickerDialog birthPicker;
    private String[] sexItems;
    /**
     * One-based: the label shown is sexItems[sex - 1], and the sex dialog sets it to the chosen
     * row index plus one, so it stays between 1 and sexItems.length.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setupToolbar("个人资料");
        loginData = UserPrefs.getLoginData();
        // Both loginData and sexItems must be set before initView, which reads them.
        sexItems = getResources().getStringArray(R.array.sex_type);
        initView();
    }

    private void initView() {
        avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        sexView = (TextView) findViewById(R.id.sex_tv);
        birthLayout = (LinearLayout) findViewById(R.id.birth_layout);
        birthView = (TextView) findViewById(R.id.birth_tv);
        phoneView = (TextView) findViewById(R.id.phone);
        changePasswordView = (TextView) findViewById(R.id.change_password);

        ImageLoader2.loadAvatar(loginData.getPhotoPath(), avatarView);
        nicknameView.setText(loginData.getLoginName());
        sexView.setText(loginData.getLoginName());
        birthView.setText(loginData.getBirthTime());
        phoneView.setText(loginData.getMobile());

        // An empty sex defaults to 1, the first label; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (TextUtils.isEmpty(loginData.getSex())) {
            sex = 1;
        } else {
            sex = Integer.parseInt(loginData.getSex());
        }
        // For example, a stored "2" shows sexItems[1]; this overwrites the text set on sexView a
        // few lines above.
        sexView.setText(sexItems[sex - 1]);

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);

        photoPicker = new PhotoPicker(this);
        photoPicker.setUseSystemPicker(true);

        // The dialog is built once here, so its starting date is the birth time known when the
        // screen opens.
        initBirthPicker();
    }

    private void showNicknameDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_dialog_layout, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.nickname_edit);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_btn);
        TextView sureButton = (TextView) dialogView.findViewById(R.id.sure_btn);

        editText.setText(loginData.getLoginName());
        // Places the cursor after the last character of the current name.
        editText.setSelection(loginData.getLoginName().length());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = editText.getText().toString().trim();
                // Blank or whitespace-only input keeps the dialog open and sends nothing, since
                // both dismiss and the update sit inside this check.
                if (!TextUtils.isEmpty(nickname)) {
                    loginData.setLoginName(nickname);
                    dialog.dismiss();
                    updateUserInfo();
                }
            }
        });
        dialog.setView(dialogView);
        // Not cancelable, so back or an outside touch does not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initBirthPicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The ParsePosition form of parse returns null instead of throwing when the text doesn't
        // match yyyy-MM-dd, in which case the calendar keeps today's date.
        ParsePosition position = new ParsePosition(0);
        Date birth = formatter.parse(loginData.getBirthTime(), position);
        Calendar calendar = Calendar.getInstance();
        if (birth != null) {
            calendar.setTime(birth);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // No date-set listener is passed; the positive button below reads the values straight from
        // the picker.
        birthPicker = new DatePickerDialog(this, null, year, month, day);
        birthPicker.setCancelable(false);

        birthPicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker picker = birthPicker.getDatePicker();
                int y = picker.getYear();
                // DatePicker months are zero-based, so one is added for the stored text.
                int m = picker.getMonth() + 1;
                int d = picker.getDayOfMonth();

                // Only the month is zero-padded: year 1990, picker month 4 and day 15 give
                // "1990-05-15", while day 7 gives "1990-05-7".
                String time = y + "-" + (m < 10 ? ("0" + m) : m) + "-" + d;
                loginData.setBirthTime(time);
                updateUserInfo();
            }
        });
        // The empty listener means Cancel only closes the dialog, leaving loginData unchanged.
        birthPicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void updateUserInfo() {
        showProgress(getString(R.string.submiting));
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginData.getLoginName());
        // Sex is sent from the int field, not from loginData's string copy.
        params.put("sex", sex);
        params.put("birthTime", loginData.getBirthTime());
        params.put("id", loginData.getId());

        OwnerRequest request = new OwnerRequest(this, true, "https://app.example/cus-service/content/interface_owner_update.shtml", new ResponseCallback<String>(this) {
            @Override
            public void onStart() {
                super.onStart();
                dismissProgress();
            }

            @Override
            protected void onSuccess(String tag, String t) {
                super.onSuccess(tag, t);
                JsonParser<LoginData> parser = new JsonParser<>(LoginData.class);
                LoginData data = parser.parseData(t);
                // The server's copy replaces the local object, so the labels show what the server
                // returned; the sex label still comes from the local field.
                loginData = data;
                nicknameView.setText(loginData.getLoginName());
                sexView.setText(sexItems[sex - 1]);
                birthView.setText(loginData.getBirthTime());
                // Persisting means the next UserPrefs.getLoginData call, such as this screen
                // reopening, sees the update.
                UserPrefs.saveLoginData(loginData);
            }
        });
        request.setParams(params);
        executeRequest(request);
    }

    private void uploadAvatar(String path) {
        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        Map<String, Object> params = new HashMap<>();
        params.put("id", loginData.getId());
        UploadTask task = new UploadTask(this);
        // The image goes to the same update endpoint, with only the user id as a form parameter.
        task.execute("https://app.example/cus-service/content/interface_owner_update.shtml", filePaths, params);

        task.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onSuccess(String data) {
                JsonParser<LoginData> parser = new JsonParser<>(LoginData.class);
                LoginData userData = parser.parseData(data);
                // The view and loginData take the returned photo path, but the object saved to
                // prefs is the server's copy, not loginData.
                ImageLoader2.loadAvatar(userData.getPhotoPath(), avatarView);
                loginData.setPhotoPath(userData.getPhotoPath());
                UserPrefs.saveLoginData(userData);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; this also avoids reading data, which may be
        // null then.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String path;
        switch (requestCode) {
            case 10010: // 拍照
                // The camera result has no path in the intent, so cropping uses the picker's own
                // photoFile.
                photoPicker.startCrop(photoPicker.photoFile);
                break;
            case 10020: // 选取照片
                Uri uri = data.getData();
                // A content URI with an authority is resolved through the DATA column; a URI
                // without one, such as a file URI, has its path used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片未找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty cursor is closed before returning so it doesn't stay open.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(this, "图片未找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                } else {
                    path = uri.getPath();
                }
                Log.i("JsonPostRequest", "path = " + path);
                File photoFile = new File(path);
                photoPicker.startCrop(photoFile);
                break;
            case 10030:
                Bitmap bitmap = null;
                try {
                    // On FileNotFoundException the trace is printed and bitmap stays null when
                    // passed to saveAvatar below.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoPicker.getCropUri()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 保存头像到本地文件用于上传
                File avatar = photoPicker.saveAvatar(bitmap, System.currentTimeMillis() + ".jpg");
                // The file name uses the current time in milliseconds, so each crop is saved under
                // a new name.
                uploadAvatar(avatar.getPath());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                photoPicker.showPickerDialog();
                break;
            case R.id.nickname_layout:
                showNicknameDialog();
                break;
            case R.id.sex_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(sexItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based row index; adding one keeps sex one-based, and
                        // loginData stores it as a string.
                        sex = which + 1;
                        loginData.setSex("" + sex);
                        updateUserInfo();
                    }
                });
                builder.show();
                break;
            case R.id.birth_layout:
                // Reuses the dialog built in initBirthPicker.
                birthPicker.show();
                break;
            case R.id.change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

}
