/*
 * Renders a collect, comment and like bar for one collected entry and handles taps on each part.
 * initView inflates the layout and routes all three row taps to onClick. refreshView fills the
 * favor, review and like counts and the favor and like icons from mData. Collect and like taps
 * each post the opposite of the current state to the server. On success they swap the icon, move
 * the count by one and flip the flag in mData. A comment tap opens a screen picked by post type.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.text.TextUtils;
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
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

public class SzpzHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener {
    private Context mContext;
    private View rootView;
    private LinearLayout ll_collect, ll_comment, ll_zan;
    private Button btn_collect, btn_comment, btn_zan;

    public SzpzHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void refreshView() {
        setCollect();
        setCommentNum();
        setZan();
    }

    public void onEventMainThread(CollectEvent collectEvent) {
        collectEvent.getMode();
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_szpz);
        ll_collect = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        ll_comment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        ll_zan = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        btn_collect = (Button) rootView.findViewById(R.id.btn_collect);
        btn_comment = (Button) rootView.findViewById(R.id.btn_comment);
        btn_zan = (Button) rootView.findViewById(R.id.btn_zan);
        // The three rows share this holder as listener, and onClick tells them apart by view id.
        ll_collect.setOnClickListener(this);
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
            case R.id.ll_collect:
                loadCollectData();
                break;
            case R.id.ll_comment:
                if (mData.getPostType() == 1) {
                    // Type 1 splits on the title. A null or empty title, as TextUtils.isEmpty
                    // tests it, opens the forward-detail screen, and any other title opens the
                    // long-text screen.
                    if (TextUtils.isEmpty(mData.getTitle())) {
                        PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);
                    } else {
                        LongTextDetailActivity.actionStart(mContext, mData.getPostId());
                    }
                } else if (mData.getPostType() == 2) {
                    IndexDetailActivity.actionStart(mContext, mData.getPostId(), 0);
                } else if (mData.getPostType() == 3) {
                    // With no reviews yet, the detail opens with flag 0 and the comment dialog is
                    // launched on top of it. With reviews, it opens with flag 1 and no dialog.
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

    public void setCollect() {
        setCollectNum();
        // Only isFavor 1 shows the filled collect icon; any other value shows the plain one.
        if (mData.getIsFavor() == 1) {
            btn_collect.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_collect25x23_2), null, null, null);
        } else {
            btn_collect.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_collect25x23), null, null, null);
        }
    }

    private void setCollectNum() {
        // Counts of zero or below show a single space instead of a number. The comment and like
        // counts below follow the same rule.
        if (mData.getFavorNum() > 0) {
            btn_collect.setText(mData.getFavorNum() + "");
        } else {
            btn_collect.setText(" ");
        }
    }

    public void setCommentNum() {
        if (mData.getReviewNum() > 0) {
            btn_comment.setText(mData.getReviewNum() + "");
        } else {
            btn_comment.setText(" ");
        }
    }

    public void setZan() {
        setZanNum();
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
            btn_zan.setText(" ");
        }
    }

    private void loadZanData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveUser", mData.getUserId());
        jsonObject.put("postId", mData.getPostId());
        jsonObject.put("isComments", 0);
        jsonObject.put("deviceType", 3);
        // zanStatus is the target state: 1 becomes 0, and any other value becomes 1. The request
        // goes to the URL stored under commonViewUrl2.
        final int zanStatus = mData.getIsZan() == 1 ? 0 : 1;
        jsonObject.put("zanStatus", zanStatus);

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int resultCode, String message, JSONObject data) {
                // Nothing changes if the flag already equals the requested state, for example when
                // the reply to an earlier tap of a double tap has already applied it.
                if (mData.getIsZan() == zanStatus) {
                    return;
                }
                // The branch flips from the state held at reply time. Example: isZan 1 and zanNum
                // 3 send zanStatus 0. On success the else branch shows p_zan1, the count drops to
                // 2 and the flag becomes 0.
                if (mData.getIsZan() == 0) {
                    btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2), null, null, null);
                    mData.setZanNum(mData.getZanNum() + 1);
                } else {
                    btn_zan.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1), null, null, null);
                    mData.setZanNum(mData.getZanNum() - 1);
                }
                setZanNum();
                // The flag flips last, so the next tap targets the opposite state.
                mData.setIsZan(mData.getIsZan() == 1 ? 0 : 1);
            }

            @Override
            public void onFailure(int resultCode, String message, JSONObject data) {
                // -7: not logged in
                if (resultCode == -7) {
                    // Opens the login screen and shows a login prompt instead of the failure
                    // message.
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext,"您还未登录，请先登录！");
                } else {
                    ToastUtils.toastShort(mContext, "失败：" + message);
                }
            }

        });
    }


    private void loadCollectData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", mData.getPostId());
        // status is the target favor state: 1 becomes 0, and anything else becomes 1. It is posted
        // to the URL stored under commonViewUrl1.
        jsonObject.put("status", mData.getIsFavor() == 1 ? 0 : 1);

        HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"), mContext, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int resultCode, String message, JSONObject data) {
                // Example: isFavor 0 and favorNum 7 send status 1. On success the filled icon
                // appears, the count becomes 8 and isFavor becomes 1.
                if (mData.getIsFavor() == 0) {
                    btn_collect.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_collect25x23_2), null, null, null);
                    mData.setFavorNum(mData.getFavorNum() + 1);
                } else {
                    btn_collect.setCompoundDrawables(CommonTools.showCompoundDrawable(mContext, R.drawable.p_collect25x23), null, null, null);
                    mData.setFavorNum(mData.getFavorNum() - 1);
                }
                setCollectNum();
                // Flipping the flag after the count means a later tap sends the opposite status.
                mData.setIsFavor(mData.getIsFavor() == 1 ? 0 : 1);
            }

            @Override
            public void onFailure(int resultCode, String message, JSONObject data) {
                // -7: not logged in
                if (resultCode == -7) {
                    PersonalLoginActivity.actionStart(mContext);
                    ToastUtils.toastShort(mContext,"您还未登录，请先登录！");

                } else {
                    ToastUtils.toastShort(mContext, "失败：" + message);
                }
            }

        });
    }
}
