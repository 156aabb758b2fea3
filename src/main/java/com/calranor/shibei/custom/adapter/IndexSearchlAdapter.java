/*
 * Shows mixed search results in one list, choosing both a view type and a row holder from each
 * entry's postType. getView records the position in a field before delegating to MyBaseAdapter,
 * and getHolder reads that field to pick the holder class, so the holder matches the row only when
 * getHolder runs inside that call. addData and addToData edit the list obtained from getData and
 * then refresh.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.circle.CircleSearchHolder;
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
import com.calranor.shibei.holder.index.IndexSearchHolder;

import java.util.List;

public class IndexSearchlAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
    private static final String TAG = "PersonalCollectAdapter";
    protected Context mContext;
    /**
     * Field initializers run after the super constructor returns, so this captures the list
     * getData gives back at that point. addData and addToData then modify that same list.
     */
    protected List<PersonalCollectListEntity> mDatas = getData();
    /**
     * Position last passed to getView, kept for getHolder, which takes no position argument.
     */
    private int position;

    public IndexSearchlAdapter(Context context, List<PersonalCollectListEntity> uploadList) {
        super(context, uploadList);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: postType 4 gives TYPE_WANGDAI_SANTOU (4), postType 50 gives TYPE_USER (13), and
        // an unlisted value such as 10 keeps -1. -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so
        // ListView does not recycle views of such rows.
        int type = -1;
        int postType = mDatas.get(position).getPostType();
        type = postType == 1 ? TYPE_OPINION : postType == 4 ? TYPE_WANGDAI_SANTOU : postType == 5 ? TYPE_BAOBAO_PRODUCT
                : postType == 6 ? TYPE_BANK_PRODUCT : postType == 3 ? TYPE_ACTIVITY : postType == 2 ? TYPE_ZIXUN
                        : postType == 11 ? TYPE_WANGDAI_HUOQI : postType == 12 ? TYPE_WANGDAI_DINGCUN
                                : postType == 7 ? TYPE_PLATFORM_NETLOAN : postType == 9 ? TYPE_PLATFORM_BAOBAO
                                        : postType == 8 ? TYPE_PLATFORM_BANK : postType == 50 ? TYPE_USER
                                                : postType == 20 ? TYPE_CIRCLE : type;
        return type;
    }

    @Override
    public BaseHolder getHolder() {
        BaseHolder holder = null;
        // position 由 getView 在调用父类前记录
        int postType = mDatas.get(position).getPostType();
        // postType 7, 8 and 9 all get a PlatformHolder, 50 gets IndexSearchHolder, 20 gets
        // CircleSearchHolder, and any unlisted value falls through to EmptyHolder. OpinionHolder
        // alone takes an extra argument, 6.
        holder = postType == 1 ? new OpinionHolder(mContext, 0, 6) : postType == 4 ? new NetloanSantouHolder(mContext, 0)
                : postType == 5 ? new BaoBaoProductHolder(mContext, 0)
                        : postType == 6 ? new BankProductHolder(mContext, 0)
                                : postType == 3 ? new ActivityHolder(mContext, 0)
                                        : postType == 2 ? new ZiXunHolder(mContext, 0)
                                                : postType == 11 ? new NetloanHuoQiHolder(mContext, 0)
                                                        : postType == 12 ? new NetloanDingCunHolder(mContext, 0)
                                                                : postType == 7 ? new PlatformHolder(mContext, 0)
                                                                        : postType == 9 ? new PlatformHolder(mContext,
                                                                                0)
                                                                                : postType == 8 ? new PlatformHolder(
                                                                                        mContext, 0) : postType == 50
                                                                                        ? new IndexSearchHolder(
                                                                                                mContext) : postType == 20 ? new CircleSearchHolder(
                                                                                                mContext)
                                                                                                : new EmptyHolder();
        return holder;

    }

    /**
     * ListView requires every type returned by getItemViewType to lie in 0..getViewTypeCount()-1,
     * so any new constant must stay below TYPE_COUNT.
     */
    private static final int TYPE_OPINION = 1;
    private static final int TYPE_ZIXUN = 2;
    private static final int TYPE_ACTIVITY = 3;
    private static final int TYPE_WANGDAI_SANTOU = 4;
    private static final int TYPE_BAOBAO_PRODUCT = 5;
    private static final int TYPE_BANK_PRODUCT = 6;
    private static final int TYPE_PLATFORM_NETLOAN = 7;
    private static final int TYPE_PLATFORM_BAOBAO = 8;
    private static final int TYPE_PLATFORM_BANK = 9;
    private static final int TYPE_USER = 13;
    private static final int TYPE_WANGDAI_HUOQI = 11;
    private static final int TYPE_WANGDAI_DINGCUN = 12;
    private static final int TYPE_CIRCLE = 20;
    /**
     * Set to 21 rather than the number of types so that the largest constant, TYPE_CIRCLE (20), is
     * still a valid index.
     */
    private static final int TYPE_COUNT = 21;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before super.getView, because the holder chosen during that call is based on
        // this field.
        this.position = position;
        return super.getView(position, convertView, parent);
    }

    /**
     * Empties and refills the adapter's own list and redraws; addToData below only appends.
     */
    public void addData(List<PersonalCollectListEntity> mList) {
        this.mDatas.clear();
        this.mDatas.addAll(mList);
        this.notifyDataSetChanged();
    }

    public void addToData(List<PersonalCollectListEntity> mList) {
        this.mDatas.addAll(mList);
        this.notifyDataSetChanged();
    }

}
