/*
 * Collects a nickname, password, birth date, gender and optional avatar, checks them, and uploads
 * them as a registration. The owner id and mobile arrive as fragment arguments from newInstance.
 * They are read in onActivityCreated, which also sets up the photo picker, the gender labels and
 * the date picker. Picking an avatar runs through onActivityResult: a camera photo or gallery
 * image is sent to cropping, and the cropped result is saved to a file whose path joins the
 * upload. On success the returned login data is stored and the login screen replaces the host
 * activity.
 */
package com.evnerel.ownersapp.ui.account;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.ui.LoginActivity;
import com.evnerel.ownersapp.ui.base.BaseFragment;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.util.PhotoPicker;
import com.evnerel.ownersapp.util.UploadTask;
import com.evnerel.ownersapp.util.UserPrefs;
import com.evnerel.ownersapp.util.http.JsonParser;
import com.ziwei.ownersapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout avatarLayout;
    private ImageView avatarView;
    private EditText nicknameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private LinearLayout sexLayout;
    private TextView sexText;
    private LinearLayout birthLayout;
    private TextView birthText;
    private Button submitButton;

    private DatePickerDialog birthPicker;
    private PhotoPicker photoPicker;
    private String[] sexTypes;
    /**
     * avatarPath stays null until a cropped image has been saved; while it is null, registration
     * uploads no file.
     */
    private String ownerId, mobile, avatarPath;
    // 0 = not chosen yet, otherwise index in sexTypes + 1
    private int sex;

    /**
     * Puts ownerId and mobile into the argument bundle under the keys that onActivityCreated reads
     * back. getArguments is used there without a check, so the fragment must be created with these
     * arguments.
     */
    public static RegisterFragment newInstance(String ownerId, String mobile) {
        RegisterFragment f = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("ownerId", ownerId);
        args.putString("mobile", mobile);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        avatarLayout = (LinearLayout) view.findViewById(R.id.avatar_layout);
        avatarView = (ImageView) view.findViewById(R.id.user_avatar);
        nicknameEdit = (EditText) view.findViewById(R.id.nickname_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.password_reedit);
        sexLayout = (LinearLayout) view.findViewById(R.id.sex_layout);
        sexText = (TextView) view.findViewById(R.id.sex_tv);
        birthLayout = (LinearLayout) view.findViewById(R.id.birth_layout);
        birthText = (TextView) view.findViewById(R.id.birth_tv);
        submitButton = (Button) view.findViewById(R.id.submit_btn);

        avatarLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        ownerId = args.getString("ownerId");
        mobile = args.getString("mobile");

        photoPicker = new PhotoPicker(getActivity());
        // photoPicker is built here from the activity, and both onClick and onActivityResult
        // depend on it, so they assume this method has already run.
        photoPicker.setUseSystemPicker(true);
        sexTypes = getResources().getStringArray(R.array.sex_type);
        initBirthPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        // The three request codes form one flow: 10010 and 10020 each pass an image file to
        // startCrop, and 10030 reads the cropped image back.
        switch (requestCode) {
            case 10010:
                // new photo file: let the media scanner pick it up, then crop it
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + photoPicker.photoFile.getPath())));
                photoPicker.startCrop(photoPicker.photoFile);
                break;
            case 10020:
                // image chosen from the gallery
                Uri uri = data.getData();
                String path;
                // A content URI has an authority, so its file path is looked up through the
                // MediaStore DATA column. A file URI has an empty authority, so its own path is
                // used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // The query itself can return null, which is reported with the same not-found
                    // toast as an empty cursor.
                    if (cursor == null) {
                        showToast("图片未找到");
                        return;
                    }
                    // An empty cursor means the image was not found.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        showToast("图片未找到");
                        return;
                    }
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                } else {
                    path = uri.getPath();
                }
                Log.i("JsonPostRequest", "path = " + path);
                File file = new File(path);
                photoPicker.startCrop(file);
                break;
            case 10030:
                // cropped result
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver()
                            .openInputStream(photoPicker.getCropUri()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The file name is the current time in milliseconds plus ".jpg", so each crop is
                // saved under a new name, and that path is what attemptRegister uploads.
                File avatarFile = photoPicker.saveAvatar(bitmap, System.currentTimeMillis() + ".jpg");
                avatarPath = avatarFile.getPath();
                ImageLoader2.loadAvatar(avatarPath, avatarView);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission results on to photoPicker unchanged, after the base handling.
        photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                photoPicker.showPickerDialog();
                break;
            case R.id.sex_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(sexTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexText.setText(sexTypes[which]);
                        // Stored one-based, so the first label gives 1 and the second gives 2,
                        // leaving 0 to mean no choice. attemptRegister rejects 0 and sends this
                        // number as "sex".
                        sex = which + 1;
                    }
                });
                builder.show();
                break;
            case R.id.birth_layout:
                birthPicker.show();
                break;
            case R.id.submit_btn:
                attemptRegister();
                break;
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure with a toast: nickname,
     * passwords, birth date, then gender. The upload starts only when every check passes.
     */
    private void attemptRegister() {
        String loginName = nicknameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String newPassword = confirmPasswordEdit.getText().toString().trim();
        String birthday = birthText.getText().toString().trim();

        if (TextUtils.isEmpty(loginName)) {
            showToast("请输入昵称");
            return;
        }
        // matches() requires the whole trimmed nickname to be 2 to 16 characters drawn from ASCII
        // letters, digits and the common CJK ideograph range. For example, "ab" passes, while "a"
        // (too short) and "ab_c" (underscore) fail.
        Pattern p = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]{2,16}");
        Matcher m = p.matcher(loginName);
        if (!m.matches()) {
            showToast("昵称要求2-16位, 只支持数字、字母、汉字");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showToast("请输入确认密码");
            return;
        }

        // The length test uses the trimmed password and is inclusive, so 6 and 15 characters pass
        // while 5 or 16 fail. The confirmation only has to equal it.
        if (password.length() < 6 || password.length() > 15) {
            showToast("密码长度需6至15");
            return;
        }
        if (!TextUtils.equals(password, newPassword)) {
            showToast("两次输入密码不一致");
            return;
        }

        // The birth date is the text that dateListener writes into birthText, trimmed.
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择出生日期");
            return;
        }
        if (sex == 0) {
            showToast("请选择性别");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("loginPwd", password);
        params.put("sex", sex);
        params.put("birthDate", birthday);
        params.put("ownerId", ownerId);
        params.put("mobile", mobile);

        List<String> filePaths = new ArrayList<>();
        // The file list is empty when no avatar was saved, so the request then carries only the
        // form fields.
        if (!TextUtils.isEmpty(avatarPath)) filePaths.add(avatarPath);
        Log.i("JsonPostRequest", "avatarPath = " + avatarPath);

        UploadTask task = new UploadTask(getActivity());
        task.execute("https://owners.example/cus-service/content/interface_register.shtml", filePaths, params);
        task.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String response) {
                showToast("注册成功!");

                // The response is parsed as LoginData and saved through UserPrefs before
                // LoginActivity starts. Finishing the host activity then removes the registration
                // screen from the back stack.
                LoginData mLoginData = new JsonParser<>(LoginData.class).parseData(response);
                UserPrefs.saveLoginData(mLoginData);

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * The picker opens on the current month and day of 1990. It is not cancelable, so it closes
     * only through its own buttons.
     */
    private void initBirthPicker() {
        Calendar mycalendar = Calendar.getInstance();
        int mMonth = mycalendar.get(Calendar.MONTH);
        int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
        birthPicker = new DatePickerDialog(getActivity(), dateListener, 1990, mMonth, mDay);
        birthPicker.setCancelable(false);
    }

    /**
     * This field is initialized when the fragment is constructed, so it already exists when
     * initBirthPicker hands it to the dialog.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from 0, so 1 is added and the month is padded to two digits, but
            // the day is not padded. For example, year 1990, monthOfYear 2 and day 5 give
            // "1990-03-5".
            int i = monthOfYear + 1;
            String month = i < 10 ? "0" + i : "" + i;
            String dateTime = year + "-" + month + "-" + dayOfMonth;
            birthText.setText(dateTime);
        }
    };

}
