/*
 * Binds one circle (OneClassListInfo) into a list row showing logo, title, subtitle, member count
 * and a follow or followed button, and lets the user open the circle or toggle following it.
 * refreshView picks which follow view is visible from isFavor. onClick routes button taps to
 * loadCollectData and other taps to the circle page. The request callback updates both the views
 * and the mData fields, so a later rebind shows the new state.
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
import com.calranor.shibei.entity.circle.OneClassListInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleFragmentHolder extends BaseHolder<OneClassListInfo> implements View.OnClickListener {
    private ImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private TextView tv_circle_noguanzhu;
    private TextView tv_circle_guanzhu;
    private Context mContext;
    private ProgressBar pb_progress;
    private TextView tvMember;
    public CircleFragmentHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshView() {
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getLogo()),iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
        tv_circle_title.setText(mData.getTitle());
        tv_circle_message.setText(mData.getSubTitle());
        // The count is shown with the suffix 人, so a memberNum of 12 becomes 12人.
        tvMember.setText(mData.getMemberNum()+"人");
        // isFavor 1 shows tv_circle_noguanzhu; 0 and any other value show tv_circle_guanzhu, so
        // exactly one of the two is visible after each bind.
        switch (mData.getIsFavor()){
            // 0为未关注,1为已关注
            case 0 :
                tv_circle_guanzhu.setVisibility(View.VISIBLE);
                tv_circle_noguanzhu.setVisibility(View.GONE);
                break;
            case 1 :
                tv_circle_guanzhu.setVisibility(View.GONE);
                tv_circle_noguanzhu.setVisibility(View.VISIBLE);
                break;
            default:
                tv_circle_guanzhu.setVisibility(View.VISIBLE);
                tv_circle_noguanzhu.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_single);
        iv_avater = (ImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message = (TextView) view.findViewById(R.id.tv_circle_message);
        tv_circle_guanzhu = (TextView) view.findViewById(R.id.tv_circle_guanzhu); //未关注
        tv_circle_noguanzhu = (TextView) view.findViewById(R.id.tv_circle_noguanzhu);   // 已关注
        tvMember = (TextView) view.findViewById(R.id.tvMember);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        // The row, tv_circle_guanzhu and tv_circle_noguanzhu get listeners. A click on the row opens the circle
        // through the default branch.
        view.setOnClickListener(this);
        tv_circle_guanzhu.setOnClickListener(this);
        tv_circle_noguanzhu.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both follow views lead to the same request, which reads the direction from mData rather
        // than from which view was tapped.
        switch (v.getId()){
            case R.id.tv_circle_noguanzhu :
                loadCollectData();
                break;
            case R.id.tv_circle_guanzhu :
                loadCollectData();
                break;
            default:
                CircleContentActivity.actionStart(mContext,mData.getPostId());
        }
    }

    private void loadCollectData() {
        JSONObject jsonObject = new JSONObject();
        // status asks for the opposite of the current state: isFavor 1 sends 0, and 0 or any other
        // value sends 1.
        jsonObject.put("postId",mData.getPostId());
        jsonObject.put("status",mData.getIsFavor()==1?0:1);
        // The request goes to the URL stored under the property commonViewUrl1 through the
        // login-requiring post helper; nothing on screen changes until a callback arrives.
        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"),mContext,jsonObject.toJSONString(),new HttpCallBack(){
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The branch reads isFavor before it is flipped at the end; for isFavor 0 and
                // memberNum 12, success shows the followed view, raises favorNum by one, shows 13人
                // and then sets isFavor to 1.
                if(mData.getIsFavor()==0){
                    tv_circle_guanzhu.setVisibility(View.GONE);
                    tv_circle_noguanzhu.setVisibility(View.VISIBLE);
                    mData.setFavorNum(mData.getFavorNum()+1);
                    mData.setMemberNum(mData.getMemberNum()+1);
                    tvMember.setText(mData.getMemberNum()+"人");
                    ToastUtils.toastShort(mContext, "关注\""+mData.getTitle()+"\"圈成功");
                }else{
                    tv_circle_guanzhu.setVisibility(View.VISIBLE);
                    tv_circle_noguanzhu.setVisibility(View.GONE);
                    mData.setFavorNum(mData.getFavorNum()-1);
                    mData.setMemberNum(mData.getMemberNum()-1);
                    tvMember.setText(mData.getMemberNum()+"人");
                }
                // Flipping last keeps mData in step with the views, so the next click sends the
                // reverse status.
                mData.setIsFavor(mData.getIsFavor()==1?0:1);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Code -7 opens the login page with a toast; any other failure leaves the views
                // and mData unchanged.
                if(code==-7){
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
                }
            }
        });
    }
}
