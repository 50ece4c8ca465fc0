/*
 * Opening screen that sets its layout, binds the title bar, and opens LoginActivity when the title
 * bar's right side is tapped.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalia.business.R;
import com.jaldalia.business.widget.TitleBarLayout;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the listener line below, because the title field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        title.setOnTitleRightClickListener(new TitleBarLayout.OnTitleRightClickListener() {
            @Override
            public void onTitleRightClick(View v) {
                startActivity(new Intent(MainActivity.this,LoginActivity.class));
            }
        });
    }
}
