/*
 * Shows one message in a screen that closes with a swipe, with a title bar and scrollable title,
 * date and content views. onCreate sets the layout through SwipeBack and then lets ButterKnife
 * fill the view fields, which onDestroy clears again. The fields are therefore usable only between
 * those two calls.
 */
package com.melmelin.irs.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.melmelin.irs.R;

public class MessageDescriptionActivity extends AppCompatActivity {



    ImageButton ibLogin;
    ImageButton ibBack;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    TextView tvTitle;
    TextView tvDate;
    TextView tvContent;
    ScrollView srcSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_message_description)
                .setSwipeBackView(R.layout.swipeback_default);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }
}
