/*
 * Binds one circle search result (PersonalCollectListEntity) into the same item_circle_single
 * layout used for circle list rows, with logo, title, subtitle and a follow or followed button.
 * Tapping either follow view shows pb_progress and sends one follow-toggle request; tapping
 * elsewhere opens the circle page by postId. The callbacks update the visible button, favorNum and
 * isFavor together. They hide the progress bar again on success and on failure.
 */
package com.calranor.shibei.holder.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CircleContentActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleSearchHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener {
    private ImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private TextView tv_circle_noguanzhu;
    private TextView tv_circle_guanzhu;
    private Context mContext;
    private ProgressBar pb_progress;
    public CircleSearchHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshView() {
        // Both follow views are set from isFavor on every bind, including on a recycled view.
        tv_circle_guanzhu.setVisibility(mData.getIsFavor()==1?View.GONE:View.VISIBLE);
        tv_circle_noguanzhu.setVisibility(mData.getIsFavor()==1?View.VISIBLE:View.GONE);
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getLogo()),iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
        tv_circle_title.setText(mData.getTitle());
        tv_circle_message.setText(mData.getSubTitle());
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_single);
        iv_avater = (ImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message = (TextView) view.findViewById(R.id.tv_circle_message);
        tv_circle_guanzhu = (TextView) view.findViewById(R.id.tv_circle_guanzhu); //未关注
        tv_circle_noguanzhu = (TextView) view.findViewById(R.id.tv_circle_noguanzhu);   // 已关注
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        view.setOnClickListener(this);
        tv_circle_guanzhu.setOnClickListener(this);
        tv_circle_noguanzhu.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The progress bar is shown before the request starts, and both callbacks hide it; the
        // direction of the toggle comes from mData, not from which view was tapped.
        switch (v.getId()){
            case R.id.tv_circle_noguanzhu :
                pb_progress.setVisibility(View.VISIBLE);
                loadCollectData();
                break;
            case R.id.tv_circle_guanzhu :
                pb_progress.setVisibility(View.VISIBLE);
                loadCollectData();
                break;
            default:
                CircleContentActivity.actionStart(mContext,mData.getPostId());
        }
    }

    private void loadCollectData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId",mData.getPostId());
        // status is the reverse of the current state: isFavor 1 sends 0, anything else sends 1.
        jsonObject.put("status",mData.getIsFavor()==1?0:1);
        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"),mContext,jsonObject.toJSONString(),new HttpCallBack(){
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The old isFavor selects the branch and is flipped only afterwards; for isFavor 0
                // and favorNum 5, success shows the followed view, sets favorNum to 6, toasts, and
                // then sets isFavor to 1.
                if(mData.getIsFavor()==0){
                    tv_circle_guanzhu.setVisibility(View.GONE);
                    tv_circle_noguanzhu.setVisibility(View.VISIBLE);
                    mData.setFavorNum(mData.getFavorNum()+1);
                    ToastUtils.toastShort(mContext, "关注\""+mData.getTitle()+"\"圈成功");
                }else{
                    // Any isFavor other than 0 lands here and lowers favorNum by one; this row
                    // shows no member count, so none is changed.
                    tv_circle_guanzhu.setVisibility(View.VISIBLE);
                    tv_circle_noguanzhu.setVisibility(View.GONE);
                    mData.setFavorNum(mData.getFavorNum()-1);
                }
                mData.setIsFavor(mData.getIsFavor()==1?0:1);
                // INVISIBLE hides the bar while keeping its layout space, so the row does not
                // shift.
                pb_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Code -7 sends the user to the login page with a toast. Every failure code,
                // including -7, then hides the progress bar, while the views and mData stay
                // unchanged.
                if(code==-7){
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
                }
                pb_progress.setVisibility(View.INVISIBLE);
            }
        });
    }
}
