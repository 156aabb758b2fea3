/*
 * Lists a user's collected entries of several kinds, choosing a row layout and a holder for each
 * entry from its postType. getItemViewType maps each postType onto one of the TYPE_ constants, and
 * getViewTypeCount reports 13, so the list keeps a separate recycle pool for each kind. getView
 * stores the requested position in a field before delegating to MyBaseAdapter. getHolder has no
 * position parameter and reads that field, so the holder it builds always follows the last
 * position passed to getView.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.ActivityHolder;
import com.calranor.shibei.holder.collect.BankProductHolder;
import com.calranor.shibei.holder.collect.BaoBaoProductHolder;
import com.calranor.shibei.holder.collect.EmptyHolder;
import com.calranor.shibei.holder.collect.NetloanDingCunHolder;
import com.calranor.shibei.holder.collect.NetloanHuoQiHolder;
import com.calranor.shibei.holder.collect.NetloanSantouHolder;
import com.calranor.shibei.holder.collect.OpinionHolder;
import com.calranor.shibei.holder.collect.PlatformHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;

import java.util.List;

/**
 * 根据不同的 postType 来显示不同的布局
 * 最后的TYPE_COUNT的值告诉我们一共要显示的布局类型的总数
 */
public class PersonalOtherAdapter extends MyBaseAdapter<PersonalCollectListEntity>{
    private static final String TAG = "PersonalCollectAdapter";

    /**
     * 用户意见的类型
     */
    private static final int TYPE_OPINION= 1;
    /**
     * 资讯
     */
    private static final int TYPE_ZIXUN= 2;
    /**
     * 活动
     */
    private static final int TYPE_ACTIVITY= 3;
    /**
     * 网贷散投
     */
    private static final int TYPE_WANGDAI_SANTOU = 4;
    /**
     * 宝宝类产品
     */
    private static final int TYPE_BAOBAO_PRODUCT = 5;
    /**
     * 银行类产品
     */
    private static final int TYPE_BANK_PRODUCT = 6;
    /**
     * 网贷平台
     */
    private static final int TYPE_PLATFORM_NETLOAN = 7;
    /**
     * 宝宝类平台
     */
    private static final int TYPE_PLATFORM_BAOBAO = 8;
    /**
     * 银行类平台
     */
    private static final int TYPE_PLATFORM_BANK= 9;
    /**
     * 网贷活期
     */
    private static final int TYPE_WANGDAI_HUOQI = 11;
    /**
     * 网贷定存
     */
    private static final int TYPE_WANGDAI_DINGCUN = 12;
    /**
     * 总体布局类型的个数
     */
    private static final int TYPE_COUNT = 13;
    /**
     * Kept separately from the base class so the holders built in getHolder can be given the
     * context.
     */
    protected Context mContext;
    /**
     * Set by getView and read by getHolder; it holds the row currently being built rather than any
     * selection.
     */
    private int position;
    public PersonalOtherAdapter(Context context, List<PersonalCollectListEntity> mDatas) {
        super(context ,mDatas);
        this.mContext = context;
    }

    /**
     * 得到布局种类
     */
    @Override
    public int getItemViewType(int position) {
        int postType;
        // Throws if position is outside mDatas; the list is read on every call, so a change to
        // mDatas takes effect without rebuilding the adapter.
        postType = mDatas.get(position).getPostType();
        if (postType == 1){
            return TYPE_OPINION;
        }else if (postType == 4) {
            return TYPE_WANGDAI_SANTOU;
        }else if (postType == 5) {
            return TYPE_BAOBAO_PRODUCT;
        }else if (postType == 6) {
            return TYPE_BANK_PRODUCT;
        }else if (postType == 3) {
            return TYPE_ACTIVITY;
        }else if (postType == 2) {
            return TYPE_ZIXUN;
        }else if (postType == 11) {
            return TYPE_WANGDAI_HUOQI;
        }else if (postType == 12) {
            return TYPE_WANGDAI_DINGCUN;
        }else if (postType == 7) {
            return TYPE_PLATFORM_NETLOAN;
        }else if (postType == 9) {
            return TYPE_PLATFORM_BAOBAO;
        }else if (postType == 8) {
            return TYPE_PLATFORM_BANK;
        }
        // Any postType not listed, for example 10 or 0, gives -1, which is
        // Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
        return -1;
    }

    /**
     * 返回 item布局 的个数，比最大的类型值大 1
     */
    @Override
    public int getViewTypeCount() {
        // The type values run from 1 to 12 with gaps, and Android requires every type to be below
        // this count; 13 is the smallest count that covers the largest value, 12
        // (TYPE_WANGDAI_DINGCUN).
        return TYPE_COUNT;
    }

    @Override
    public BaseHolder getHolder() {
        /** 根据TYPE的数值创建不同的布局控制Holder
         *
         * */
        int postType;
        // Uses the position field rather than a parameter, so the result depends on getView having
        // stored the current row first.
        postType = mDatas.get(position).getPostType();
        if (postType == 1){
            return new OpinionHolder(this.mContext , 3 , 8);
        }else if (postType == 4) {
            return new NetloanSantouHolder(this.mContext , 3);
        }else if (postType == 5) {
            return new BaoBaoProductHolder(this.mContext , 3);
        }else if (postType == 6) {
            return new BankProductHolder(this.mContext , 3);
        }else if (postType == 3) {
            return new ActivityHolder(this.mContext , 3);
        }else if (postType == 2) {
            return new ZiXunHolder(this.mContext , 3);
        }else if (postType == 11) {
            return new NetloanHuoQiHolder(this.mContext , 3);
        }else if (postType == 12) {
            return new NetloanDingCunHolder(this.mContext , 3);
        }else if (postType == 7) {
            // postTypes 7, 8 and 9 all share PlatformHolder, although getItemViewType gives them
            // separate type values.
            return new PlatformHolder(this.mContext , 3);
        }else if (postType == 9) {
            return new PlatformHolder(this.mContext , 3);
        }else if (postType == 8) {
            return new PlatformHolder(this.mContext , 3);
        }
        // Unknown postTypes fall back to EmptyHolder, which matches the -1 view type that
        // getItemViewType returns for them.
        return new EmptyHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must happen before super.getView so that getHolder sees this row's position.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
