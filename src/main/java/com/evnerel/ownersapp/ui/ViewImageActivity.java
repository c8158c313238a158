/*
 * Full-screen pager over the image paths passed in the intent, opening at the "position" extra,
 * with a "current/total" counter. When "canEdit" is set, the delete button removes the current
 * path after a confirmation, records its index and rebuilds the adapter. Deleting the last image
 * leaves the screen. Back then returns the recorded indices as "deleteList" with RESULT_OK.
 */
package com.evnerel.ownersapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evnerel.ownersapp.ui.adapter.ImagePagerAdapter;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;

public class ViewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private TextView pageCountView;
    private ImagePagerAdapter imageAdapter;
    private ArrayList<String> imagePaths;
    /**
     * Each entry is the index in the already-shrunk list at the moment of deletion; deleting index
     * 0 twice from [a, b, c] records [0, 0] for a and b.
     */
    private ArrayList<Integer> deletedPositions = new ArrayList<>();
    /**
     * The current page, updated in onPageSelected and used as the index to delete.
     */
    private int position;
    private boolean canEdit; // 是否可以删除
    private ImageButton deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        initToolbar("", true);
        pager = (ViewPager) findViewById(R.id.view_pager);
        pageCountView = (TextView) findViewById(R.id.page_size);
        deleteButton = (ImageButton) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        imagePaths = getIntent().getStringArrayListExtra("imgPaths");
        position = getIntent().getIntExtra("position", 0);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        if (canEdit) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        imageAdapter = new ImagePagerAdapter(imagePaths, pager);
        pager.setAdapter(imageAdapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(this);
        // The counter is one-based: position 0 of 3 images shows "1/3".
        pageCountView.setText((position + 1) + "/" + imagePaths.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        position = i;
        String p = (i + 1) + "/" + pager.getAdapter().getCount();
        pageCountView.setText(p);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_image));

        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imagePaths.remove(position);

                deletedPositions.add(position);
                if (imagePaths.size() == 0) {
                    onBackPressed();
                } else {
                    // When the last page was removed, the counter shows the new last page:
                    // deleting index 2 of 3 leaves 2 images and shows "2/2", matching the step
                    // back below.
                    if (position + 1 > imagePaths.size()) {
                        pageCountView.setText(position + "/" + imagePaths.size());
                    } else {
                        pageCountView.setText((position + 1) + "/" + imagePaths.size());
                    }
                    // A fresh adapter is set so the pager drops the removed page, and the listener
                    // is added again after the reset.
                    imageAdapter = new ImagePagerAdapter(imagePaths, pager);
                    pager.setAdapter(imageAdapter);
                    // The page steps back one unless it is already 0, where index 0 now holds the
                    // next image.
                    if (position > 0) {
                        position -= 1;
                    }
                    pager.setCurrentItem(position);
                    pager.addOnPageChangeListener(ViewImageActivity.this);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The deleted-index list is returned only in edit mode; otherwise the result stays the
        // default.
        if (canEdit) {
            Intent data = new Intent();
            data.putIntegerArrayListExtra("deleteList", deletedPositions);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                showDeleteConfirm();
                break;
        }
    }
}
