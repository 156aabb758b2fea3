/*
 * Lists ranked BaByProductOtherSort entries with rank number, product name and yield, and
 * highlights the entry whose bbId equals the id given to the constructor. Each bind sets every
 * colour and background explicitly, because recycled rows keep the styling of the item they showed
 * before. addData and addToData change the held list in place and then refresh.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.licaiproduct.BaByProductOtherSort;

import java.util.List;

public class BabyProductRankItemAdapter extends BaseAdapter {

    private List<BaByProductOtherSort> otherBbSort;
    private Context context;
    /**
     * Id of the product to highlight; getView calls equals on it, so it must not be null.
     */
    private String sorProductId;

    public BabyProductRankItemAdapter(Context context, List<BaByProductOtherSort> otherBbSort, String sorproductId) {
        this.otherBbSort = otherBbSort;
        this.context = context;
        this.sorProductId = sorproductId;
    }

    @Override
    public int getCount() {
        return otherBbSort == null ? 0 : otherBbSort.size();
    }

    @Override
    public Object getItem(int position) {
        return otherBbSort.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baby_product_item, null);
            vh = new ViewHolder();
            /**得到里面的所有的控件**/
            vh.rankingTxt = (TextView) convertView.findViewById(R.id.rankingTxt); //排名
            vh.product = (TextView) convertView.findViewById(R.id.product); //产品名称
            vh.rateTxt = (TextView) convertView.findViewById(R.id.rateTxt); //七日年化收益率

            /**设置标签**/
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        BaByProductOtherSort baByProductSort = otherBbSort.get(position);

        // A matching entry gets the circle1 badge with white rank text. Its name and yield turn
        // red only when sortNum is above 5, so rank 7 shows red and rank 3 stays black. Any other
        // entry gets the circle2 badge with black text.
        if (sorProductId.equals(baByProductSort.getBbId())) { //判断传过来的postId是否相等

            if (baByProductSort.getSortNum() > 5) {
                // Prefixing an empty string makes the number a String, so setText shows it rather
                // than taking an int as a resource id.
                vh.rankingTxt.setText("" + baByProductSort.getSortNum());
                vh.rankingTxt.setBackgroundResource(R.drawable.baby_product_circle1);
                vh.rankingTxt.setTextColor(Color.rgb(255, 255, 255));
                vh.product.setText(baByProductSort.getBbName());
                vh.product.setTextColor(Color.rgb(255, 0, 0));
                vh.rateTxt.setText(baByProductSort.getYeild() + "%");
                vh.rateTxt.setTextColor(Color.rgb(255, 0, 0));
            } else {

                vh.rankingTxt.setText("" + baByProductSort.getSortNum());
                vh.rankingTxt.setBackgroundResource(R.drawable.baby_product_circle1);
                vh.rankingTxt.setTextColor(Color.rgb(255, 255, 255));
                vh.product.setText(baByProductSort.getBbName());
                vh.product.setTextColor(Color.rgb(0, 0, 0));
                vh.rateTxt.setText(baByProductSort.getYeild() + "%");
                vh.rateTxt.setTextColor(Color.rgb(0, 0, 0));
            }
        } else {
            // These lines reset the colours and background that a recycled row may still carry
            // from a highlighted item.
            vh.rankingTxt.setText("" + baByProductSort.getSortNum());
            vh.rankingTxt.setBackgroundResource(R.drawable.baby_product_circle2);
            vh.rankingTxt.setTextColor(Color.rgb(0, 0, 0));
            vh.product.setText(baByProductSort.getBbName());
            vh.product.setTextColor(Color.rgb(0, 0, 0));
            vh.rateTxt.setText(baByProductSort.getYeild() + "%");
            vh.rateTxt.setTextColor(Color.rgb(0, 0, 0));

        }

        return convertView;
    }

    /**
     * 下拉刷新数据
     */
    public void addData(List<BaByProductOtherSort> mList) {
        // Replaces the contents in place; mList must be a different list, or clear would empty it
        // before addAll.
        otherBbSort.clear();
        otherBbSort.addAll(mList);
        notifyDataSetChanged();
    }


    /**
     * 追加数据
     */
    public void addToData(List<BaByProductOtherSort> mList) {
        otherBbSort.addAll(mList);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView rankingTxt; //排名
        TextView product; //产品名称
        TextView rateTxt; //七日年化收益率
    }
}
