/*
 * Shows one flea market item passed as the "FleaMarketData" extra: poster name, description,
 * price, creation time, avatar and a one-column photo list. onCreate hands all the work to
 * initView, which finishes the activity before touching any view if the extra is missing. Status 3
 * shows the tag and hides the contact row, and any other status does the reverse. Tapping a photo
 * opens the image viewer read-only; tapping the contact row runs callSeller, which checks the
 * number, asks for confirmation and then calls or asks for the phone permission.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.data.FleaMarketData;
import com.evnerel.ownersapp.ui.adapter.ImageGridAdapter2;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.evnerel.ownersapp.widget.MyGridLayoutManager;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;

/**
 * 跳蚤市场详情
 */
public class FleaMarketDetailActivity extends BaseActivity {

    private FleaMarketData item;
    private ImageView headImage;
    private TextView nameText;
    private TextView tagText;
    private TextView contentText;
    private TextView priceText;
    private TextView createTimeText;
    private LinearLayout contactLayout;
    private RecyclerView photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_detail);
        initView();
    }

    private void initView() {
        // The extra is checked before setupToolbar and the view lookups, so a missing item closes
        // the screen without building it.
        item = (FleaMarketData) getIntent().getSerializableExtra("FleaMarketData");
        if (item==null){
            finish();
            return;
        }
        setupToolbar("商品详情");
        headImage = (ImageView) findViewById(R.id.img_head);
        nameText = (TextView) findViewById(R.id.txt_name);
        tagText = (TextView) findViewById(R.id.txt_tag);
        contentText = (TextView) findViewById(R.id.txt_content);
        createTimeText = (TextView) findViewById(R.id.txt_create_time);
        contactLayout = (LinearLayout) findViewById(R.id.layout_contact);
        priceText = (TextView) findViewById(R.id.txt_money);
        photoList = (RecyclerView) findViewById(R.id.imgRecyclerView);
        priceText = (TextView) findViewById(R.id.txt_money);
        priceText.setText(item.getAmount());

        nameText.setText(item.getPostMan());
        contentText.setText(item.getPostDesc());
        // Adds a yen sign and a space: an amount of "25" displays as "¥ 25", replacing the plain
        // amount set a few lines above.
        priceText.setText("¥ " + item.getAmount());
        createTimeText.setText(item.getCreateTime());

        // Attached whatever the status; when status is 3 the row is hidden and cannot be tapped.
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSeller();
            }
        });
        if (item.getStatus()==3){
            tagText.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
        }else{
            tagText.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
        }

        // 显示图片
        ImageLoader2.loadAvatar(item.getHeadPic(), headImage);
        // A span count of 1 stacks the photos in a single column.
        photoList.setLayoutManager(new MyGridLayoutManager(this, 1));
        // Final so the click listener below can pass this same list to the viewer.
        final ArrayList<String> photoPaths = item.getPhotoPathList();
        // A null or empty list hides the RecyclerView and sets no adapter.
        if (photoPaths !=null && !photoPaths.isEmpty()) {
            photoList.setVisibility(View.VISIBLE);
            ImageGridAdapter2 photoAdapter = new ImageGridAdapter2(this, photoPaths);
            photoAdapter.setShowAddButton(false);
            photoAdapter.setListener(new ImageGridAdapter2.ImageActionListener() {
                @Override
                public void onAddClick() {

                }

                @Override
                public void onImageClick(int position) {
                    Intent intent = new Intent(FleaMarketDetailActivity.this, ViewImageActivity.class);
                    intent.putStringArrayListExtra("imgPaths", photoPaths);
                    intent.putExtra("position", position);
                    intent.putExtra("canEdit", false);
                    FleaMarketDetailActivity.this.startActivity(intent);
                }
            });
            photoList.setAdapter(photoAdapter);
        } else {
            photoList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast and stops when the item has no mobile number; otherwise a confirmation dialog
     * guards the call.
     */
    private void callSeller() {
        if (TextUtils.isEmpty(item.getMobile())) {
            showToast("电话号码不能为空!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定拨打?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getMobile()));
                // With CALL_PHONE granted, the call starts at once. Otherwise, on API 23 and
                // later, the runtime permission is requested with code 0 and no call is placed on
                // this tap; below API 23 this branch does nothing.
                if (ContextCompat.checkSelfPermission(FleaMarketDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                        }
                    }
                }
            }
        });
        // The cancel button has no listener, so it only closes the dialog.
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
