/*
 * Renders a comment-and-like bar for one collected entry and handles its two taps. initView
 * inflates the layout and routes both row taps to this holder's onClick. refreshView then fills
 * the comment count and the like count and icon from mData. A comment tap opens a detail screen
 * chosen by post type. A like tap sends the opposite of the current like state to the server, and
 * mData and the button are updated only once the request succeeds.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyPlatformActivity;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

public class PzHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener {
    private Context mContext;
    private View rootView;
    private LinearLayout ll_comment, ll_zan;
    private Button btn_comment, btn_zan;

    public PzHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void refreshView() {
        setCommentNum();
        setZan();
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_pz);
        ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        ll_zan = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        btn_comment = (Button) rootView.findViewById(R.id.btn_comment);
        btn_zan = (Button) rootView.findViewById(R.id.btn_zan);
        // Listeners sit on the LinearLayout rows rather than the Buttons, so onClick has to switch
        // on the row ids.
        ll_comment.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns true only for a null reference; an empty value counts as present.
     */
    public static boolean checkNull(Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                // Dispatch by post type. Types 1 and 2 open their detail screens with a trailing
                // 0, and types 4, 11 and 12 share the net-loan product screen and pass the type
                // along. Types 5 to 9 open product or platform screens, and any other type does
                // nothing.
                if (mData.getPostType() == 1) {
                    PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);
                } else if (mData.getPostType() == 2) {
                    IndexDetailActivity.actionStart(mContext, mData.getPostId(), 0);
                } else if (mData.getPostType() == 3) {
                    // If reviews exist, the dynamic detail opens with flag 1. If there are none,
                    // it opens with 0 and a comment dialog is started right after, so the dialog
                    // lands on top of the detail screen.
                    if (mData.getReviewNum() > 0) {
                        DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(), 1);
                    } else {
                        DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(), 0);
                        CommentDialogActivity.actionStart(mContext, mData.getPostId(), mData.getUserId(), 0, mData.getPostId(), "");
                    }
                } else if (mData.getPostType() == 4 || mData.getPostType() == 11 || mData.getPostType() == 12) {
                    NetloanProductActivity.actionStart(mContext, mData.getPostId(), mData.getPostType());
                } else if (mData.getPostType() == 5) {
                    BabyProductActivity.actionStart(mContext, mData.getPostId());
                } else if (mData.getPostType() == 6) {
                    BankProductActivity.actionStart(mContext, mData.getPostId());
                } else if (mData.getPostType() == 7) {
                    NetloanPlatformActivity.actionStart(mContext, mData.getPostId());
                } else if (mData.getPostType() == 9) {
                    BabyPlatformActivity.actionStart(mContext, mData.getPostId());
                } else if (mData.getPostType() == 8) {
                    BankPlatformActivity.actionStart(mContext, mData.getPostId());
                }
                break;
            case R.id.ll_zan:
                loadZanData();
                break;
        }
    }

    public void setCommentNum() {
        // A count of zero or below shows the text label instead of a number.
        if (mData.getReviewNum() > 0) {
            btn_comment.setText(mData.getReviewNum() + "");
        } else {
            btn_comment.setText("评论");
        }
    }

    public void setZan() {
        setZanNum();
        // Only 1 counts as liked; any other value gets the unliked p_zan1 icon.
        if (mData.getIsZan() == 1) {
            btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2), null, null, null);
        } else {
            btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1), null, null, null);

        }
    }

    private void setZanNum() {
        if (mData.getZanNum() > 0) {
            btn_zan.setText(mData.getZanNum() + "");
        } else {
            btn_zan.setText("赞");
        }
    }

    private void loadZanData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveUser", mData.getUserId());
        jsonObject.put("postId", mData.getPostId());
        jsonObject.put("isComments", 0);
        jsonObject.put("deviceType", 3);
        // zanStatus is the target state: 1 (liked) becomes 0, and any other value becomes 1. mData
        // is not touched here, so two quick taps before a reply both send the same target.
        final int zanStatus = mData.getIsZan() == 1 ? 0 : 1;
        jsonObject.put("zanStatus", zanStatus);

        // The request goes through the login-requiring post helper to the URL stored under
        // commonViewUrl2. The button changes only inside the callbacks.
        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int resultCode, String message, JSONObject data) {
                // The branch follows the requested status; a success that finds the state already
                // there changes nothing. Example:
                // isZan 0 and zanNum 4 become the p_zan2 icon, a count of 5 and isZan 1.
                if ((mData.getIsZan() == 1) == (zanStatus == 1)) {
                    // Example: a second tap sent before the first reply also asks for 1. When its
                    // success arrives isZan is already 1, so the count is not raised a second
                    // time.
                    return;
                }
                // The count moves by exactly one to match the new icon; nothing is read from the
                // response data.
                if (zanStatus == 1) {
                    btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2), null, null, null);
                    mData.setZanNum(mData.getZanNum() + 1);
                } else {
                    btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1), null, null, null);
                    mData.setZanNum(mData.getZanNum() - 1);
                }
                setZanNum();
                // The new state is stored last so the next tap sends the opposite target.
                mData.setIsZan(zanStatus);
            }

            @Override
            public void onFailure(int resultCode, String message, JSONObject data) {
                // -7: not logged in
                if (resultCode == -7) {
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext,"您还未登录，请先登录！");
                } else {
                    // Any failure code other than -7 shows the server message after a failure
                    // prefix.
                    ToastUtils.toastShort(mContext, "失败：" + message);
                }
            }

        });
    }
}
