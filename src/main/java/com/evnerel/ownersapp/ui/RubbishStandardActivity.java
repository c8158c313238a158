package com.evnerel.ownersapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.ownersapp.data.RubbishData;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.ImageLoader2;
import com.ziwei.ownersapp.R;

/**
 * The sorting standard of one rubbish category. Opened from a search ("isSelect" true) it also
 * tells which category the searched item belongs to.
 */
public class RubbishStandardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_standard);
        setupToolbar(getString(R.string.rubbish_standard));
        RubbishData data = (RubbishData) getIntent().getSerializableExtra("RubbishData");
        // The categories may not have loaded yet when the standard button is tapped.
        if (data == null) {
            // Without data there is nothing to show, so the screen closes at once.
            finish();
            return;
        }
        TextView nameText = findViewById(R.id.txt_rubbish_name);
        TextView belongText = findViewById(R.id.txt_shuyu);
        // From a search, the searched keyword is shown with "belongs to" plus the category.
        // Otherwise the name line is hidden and the category name stands alone.
        if (getIntent().getBooleanExtra("isSelect", false)) {
            nameText.setText(data.getKeyword());
            // The resource text is a prefix, for example "belongs to" followed by the category
            // name.
            belongText.setText(getString(R.string.rubbish_belongs_to) + data.getTypeName());
        } else {
            nameText.setVisibility(View.GONE);
            belongText.setText(data.getTypeName());
        }
        ImageLoader2.loadSmallImage(data.getTypeImage(), (ImageView) findViewById(R.id.image_icon));
        ((TextView) findViewById(R.id.txt_sm)).setText(data.getTypeDesc());
        ((TextView) findViewById(R.id.txt_sm_info)).setText(data.getTypeStandard());
    }
}
