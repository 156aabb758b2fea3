/*
 * Builds the page at runtime: for each InvestExperience in the intent it adds an image sized to
 * the screen width and, when there is text, a text block below it. The list is read once in
 * onCreate, and the back button is the only interaction.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.licaiproduct.InvestExperience;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;

import java.util.List;

/**
 * 投资体验：逐条显示图片和体验内容（产品详情、首页三图资讯传来的 "invest_experiences"）
 */
public class InvestExperienceActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_title;
    private LinearLayout ll_items;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invest_experience_activity);
        btn_back = (Button) findViewById(R.id.invest_experience_btn_back);
        tv_title = (TextView) findViewById(R.id.invest_experience_tv_title);
        ll_items = (LinearLayout) findViewById(R.id.invest_experience_ll_items);
        btn_back.setOnClickListener(this);
        tv_title.setText("投资体验");

        List<InvestExperience> experiences = (List<InvestExperience>) getIntent()
                .getSerializableExtra("invest_experiences");
        // Without the extra the page shows only its title bar.
        if (experiences == null) {
            return;
        }
        // Every image gets the full screen width in pixels, and setAdjustViewBounds lets the
        // height follow the picture's aspect ratio: a 1080-pixel wide screen showing a 2:1 picture
        // gives a 540-pixel tall view.
        int width = DpUtils.getDisplayWidthPixels(this);
        for (InvestExperience experience : experiences) {
            // 每条：一张图，下面是体验内容（没有内容就不显示文字）
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ll_items.addView(imageView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Picture paths may be server-relative; getRealURLPath makes each one loadable before
            // display.
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(experience.getPictureAddres()), imageView,
                    ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default));
            String content = experience.getExperienceContent();
            if (content != null && !content.equals("")) {
                TextView textView = new TextView(context);
                textView.setText(content);
                // These padding values are raw pixels, not dp.
                textView.setPadding(20, 10, 20, 20);
                ll_items.addView(textView);
            }
        }
    }

    /**
     * 启动本界面，bundle 里放 Serializable 的 "invest_experiences"（List<InvestExperience>）
     */
    public static void actionStart(Context context, Bundle bundle) {
        // The bundle must hold the list under "invest_experiences", the key onCreate reads back;
        // otherwise the page stays empty.
        Intent intent = new Intent(context, InvestExperienceActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.invest_experience_btn_back:
            finish();
            break;
        }
    }
}
