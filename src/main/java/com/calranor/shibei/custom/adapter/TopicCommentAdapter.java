/*
 * Shows topic comments through MyBaseAdapter, building a TopicCommentListHolder for each row.
 * getView records the position, and getHolder binds the comment at that position to a new holder.
 * The list given to the constructor is shared with the base class, and the three add methods
 * change it in place and then refresh the view.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.TopicComments;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.TopicCommentListHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicCommentAdapter extends MyBaseAdapter<TopicComments> {
    protected ImageLoader imageLoader;
    private DisplayImageOptions config;
    /**
     * Holds only the holder most recently built; each getHolder call replaces it.
     */
    private BaseHolder<TopicComments> baseHolder;
    private int position;
    private CommentChange cc;
    private Context mContext;
    /**
     * The same list object passed to super, so changes made here are what the base class reads.
     */
    private List<TopicComments> lists;
    private boolean isHot;
    /**
     * 监听回复删除的接口
     */
    public interface CommentChange {
        void onCommentDelete();
    }

    public TopicCommentAdapter(Context context , List<TopicComments> mDatas, boolean isHot) {
        super(context , mDatas);
        this.mContext = context;
        this.lists = mDatas;
        this.isHot = isHot;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored before super.getView so that getHolder binds the comment for this row.
        this.position = position;
        return super.getView(position, convertView, parent);
    }
    @Override
    public BaseHolder getHolder() {
        // The isHot flag from the constructor goes to every holder, so one adapter shows either
        // all hot or all normal comments.
        baseHolder = new TopicCommentListHolder(mContext,isHot);
        baseHolder.setData(lists.get(position));
        return baseHolder;
    }
    public void addData(List<TopicComments> mList){
        lists.clear();
        lists.addAll(mList);
        notifyDataSetChanged();
    }
    public void addToData(List<TopicComments> mList){
        lists.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Prepends by appending the current items to mList and copying the result back. For example,
     * lists [c, d] and mList [a, b] give [a, b, c, d]. The caller's mList is changed as well.
     */
    public void addToHeaderData(List<TopicComments> mList){
        mList.addAll(lists);
        lists.clear();
        lists.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * 设置回复被删除的监听
     */
    public void SetOnCommentChange(CommentChange cc){
        this.cc = cc;
    }
}
