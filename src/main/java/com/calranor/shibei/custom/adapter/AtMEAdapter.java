/*
 * Binds a mixed list of PersonalCollectListEntity items and picks both a view type and a holder
 * class from each item's postType. getView stores the row position in a field before it delegates
 * to MyBaseAdapter. getHolder takes no position and reads that field to choose the holder, so for
 * any row getView must run before getHolder. getItemViewType and getViewTypeCount together tell
 * the ListView which recycled rows it may reuse for which post types.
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
import com.calranor.shibei.holder.collect.PlatformHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;
import com.calranor.shibei.holder.message.MessageAtOpinionHolder;

import java.util.List;

public class AtMEAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
    private static final String TAG = "PersonalCollectAdapter";
    private static final int TYPE_CIRCLE = 20;
    private static final int TYPE_COUNT = 21;
    protected Context mContext;
    private static final int TYPE_OPINION = 1;
    private static final int TYPE_ZIXUN = 2;
    private static final int TYPE_WANGDAI_SANTOU = 4;
    private static final int TYPE_ACTIVITY = 3;
    private static final int TYPE_BAOBAO_PRODUCT = 5;
    private static final int TYPE_BANK_PRODUCT = 6;
    private static final int TYPE_PLATFORM_NETLOAN = 7;
    private static final int TYPE_PLATFORM_BAOBAO = 8;
    private static final int TYPE_PLATFORM_BANK = 9;
    private static final int TYPE_WANGDAI_HUOQI = 11;
    private static final int TYPE_WANGDAI_DINGCUN = 12;
    /**
     * Row currently being drawn, written by getView; getHolder has no parameter and depends on it.
     */
    private int position;


    public AtMEAdapter(Context context, List<PersonalCollectListEntity> datas) {
        super(context, datas);
        mContext = context;
    }

    /**
     * Maps postType to one of the TYPE_ constants, all below TYPE_COUNT (21) as the ListView
     * requires; postType 20 gives TYPE_CIRCLE. Any other value, such as 10, returns -1, which
     * Android treats as Adapter.IGNORE_ITEM_VIEW_TYPE, so that row's view is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        type = mDatas.get(position).getPostType();//[1:财富观点，2:理财资讯，3:理财活动，4：网贷三投，5:宝宝类，6:银行类产品，7:网贷平台，8:宝宝理财平台，9:银行理财平台]
        if (type == 1) {
            type = TYPE_OPINION;
        } else if (type == 4) {
            type = TYPE_WANGDAI_SANTOU;
        } else if (type == 5) {
            type = TYPE_BAOBAO_PRODUCT;
        } else if (type == 6) {
            type = TYPE_BANK_PRODUCT;
        } else if (type == 3) {
            type = TYPE_ACTIVITY;
        } else if (type == 2) {
            type = TYPE_ZIXUN;
        } else if (type == 11) {
            type = TYPE_WANGDAI_HUOQI;
        } else if (type == 12) {
            type = TYPE_WANGDAI_DINGCUN;
        } else if (type == 7) {
            type = TYPE_PLATFORM_NETLOAN;
        } else if (type == 9) {
            type = TYPE_PLATFORM_BAOBAO;
        } else if (type == 8) {
            type = TYPE_PLATFORM_BANK;
        } else if (type == 20) {
            type = TYPE_CIRCLE;
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * Chooses the holder from the postType of the item at the stored position, so it must follow
     * getView for that row. Types 7, 8 and 9 all use PlatformHolder; 20 and every unlisted type
     * fall to EmptyHolder.
     */
    @Override
    public BaseHolder getHolder() {
        int type = 0;
        type = mDatas.get(position).getPostType();//1:表示短帖，20表示圈子
        if (type == 1) {
            return new MessageAtOpinionHolder(mContext);
        } else if (type == 4) {
            return new NetloanSantouHolder(mContext, 2);
        } else if (type == 5) {
            return new BaoBaoProductHolder(mContext, 2);
        } else if (type == 6) {
            return new BankProductHolder(mContext, 2);
        } else if (type == 3) {
            return new ActivityHolder(mContext, 2);
        } else if (type == 2) {
            return new ZiXunHolder(mContext, 2);
        } else if (type == 11) {
            return new NetloanHuoQiHolder(mContext, 2);
        } else if (type == 12) {
            return new NetloanDingCunHolder(mContext, 2);
        } else if (type == 7) {
            return new PlatformHolder(mContext, 2);
        } else if (type == 9) {
            return new PlatformHolder(mContext, 2);
        } else if (type == 8) {
            return new PlatformHolder(mContext, 2);
        } else {
            return new EmptyHolder();
        }
    }

    /**
     * Must be greater than every value getItemViewType returns other than -1; the largest is
     * TYPE_CIRCLE (20), hence 21.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored before super.getView so that getHolder, which takes no position, reads this row's
        // item.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
}
