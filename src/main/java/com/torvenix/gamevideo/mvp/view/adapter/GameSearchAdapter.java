/*
 * Lists searchable games, showing each row's name and icon and colouring the first occurrence of
 * the current keyword in the name. findPositionByLetter returns the data index of the first item
 * whose letters field starts with a given upper-case letter. The search_click view is registered
 * for the base adapter's child-click callback.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVSearchBean;
import com.torvenix.gamevideo.utils.ImageLoader;

import java.util.List;

public class GameSearchAdapter extends BaseQuickAdapter<GVSearchBean, BaseViewHolder> {

  /**
   * Null until setKeyword is called. TextUtils.isEmpty treats null and "" alike, so the name is
   * then shown plain.
   */
  private String keyword;


    public GameSearchAdapter(List data) {
        super(R.layout.gv_adapter_item_search, data);
    }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  /**
    * 检索列表中是否存在此索引
    *
     * @param letter 判断列表中是否存在 letter 索引位置
     * @return 该索引所在的列表位置，-1 则不存在此索引位置
     */
    public int findPositionByLetter(int letter) {
        // The header count is subtracted and indices are not offset, so the result is a position
        // in mData, not an adapter position. Upper-casing lets "civ" match letter 'C' (67). An
        // empty letters string makes charAt(0) throw.
        for (int i = 0; i < getItemCount()-getHeaderLayoutCount(); i++) {
            if(mData.get(i).getLetters().toUpperCase().charAt(0)==letter){
              return i;
            }

          }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, GVSearchBean item) {
        bindItem(helper,item);
    }


  protected void bindItem(BaseViewHolder holder, GVSearchBean item) {

    getLetter(mData.indexOf(item));
    holder.addOnClickListener(R.id.search_click);


    TextView textView = (TextView) holder.getView(R.id.item_app_name);
    if (!TextUtils.isEmpty(keyword)){
      ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));
      SpannableStringBuilder sb = new SpannableStringBuilder(item.getAppName());
      // The match is case-sensitive and only the first occurrence is coloured: "Space Race" with
      // keyword "Race" colours [6, 10).
      int index = item.getAppName().indexOf(keyword);
      if (index != -1) {
        sb.setSpan(mForegroundColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
      }else{
        textView.setText(item.getAppName());
      }
    }else {
      textView.setText(item.getAppName());
    }

    ImageLoader.loadImage(mContext, (ImageView) holder.getView(R.id.item_app_icon), item.getIcon(), R.drawable.default_icon);
    }


    /**
     * Returns the first character of the letters field as its char code; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public int getLetter(int position) {
      String top = mData.get(position).getLetters();
      char first = top.charAt(0);
      return first;
    }



}
