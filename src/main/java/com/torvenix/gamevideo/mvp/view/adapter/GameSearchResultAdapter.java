/*
 * Shows search results in one of two layouts chosen by showDetail: a single name line, or a detail
 * block with name, download count, size, summary, icon and download button. In both layouts the
 * first occurrence of keyword in the name is coloured, and the tappable views are registered with
 * the base adapter's child-click callback. setKeyword and setShowDetail only store values, which
 * take effect as rows are next bound.
 */
package com.torvenix.gamevideo.mvp.view.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.gamevideo.R;
import com.torvenix.gamevideo.bean.GVSearchResultBean;
import com.torvenix.gamevideo.utils.ImageLoader;

import java.util.List;

public class GameSearchResultAdapter extends BaseQuickAdapter<GVSearchResultBean, BaseViewHolder> {

  private boolean showDetail;
  /**
   * Starts as the empty string, for which indexOf returns 0 on any name, so the highlight branch
   * is taken with an empty range.
   */
  private String keyword = "";


  public GameSearchResultAdapter(@Nullable List datas) {
    super(R.layout.gv_adapter_hot_search_key, datas);
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void setShowDetail(boolean showDetail) {
    this.showDetail = showDetail;
  }

  @Override
  protected void convert(BaseViewHolder holder, GVSearchResultBean item) {
    bindItem(holder,item);
  }



  protected void bindItem(BaseViewHolder holder, GVSearchResultBean item) {
    TextView tvName = holder.getView(R.id.gv_id_tv_item_hotSearch_name);
    String name = item.getName();
    //高亮显示keyword
    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));
    SpannableStringBuilder sb = new SpannableStringBuilder(name);
    // The match is case-sensitive and only the first occurrence counts; the same index serves
    // whichever layout is bound.
    int index = name.indexOf(keyword);
    if (!showDetail) {
      if (index != -1) {
        sb.setSpan(mForegroundColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(sb);
      }else{
        tvName.setText(name);
      }
      tvName.setVisibility(View.VISIBLE);

      // setGone(id, false) makes the view GONE and true makes it visible. In this mode the detail
      // block is hidden and only the name line reports clicks.
      holder.setGone(R.id.detail_layout, false);
      holder.addOnClickListener(R.id.gv_id_tv_item_hotSearch_name);
    } else {
      //显示详情布局
      tvName.setVisibility(View.GONE);


      holder.setGone(R.id.detail_layout, true);
      TextView detailName = holder.getView(R.id.id_tv_item_app_name);
      if (index!=-1){
        sb.setSpan(mForegroundColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailName.setText(sb);
      }else {
        detailName.setText(name);
      }
      long downloadCount = item.getDownloadCount();
      // Integer division truncates: 25600 shows "2万下载", and 9999 shows "9999次下载".
      if (downloadCount >= 10000) {
        holder.setText(R.id.id_tv_item_app_download_num, downloadCount / 10000 + "万下载");
      } else {
        holder.setText(R.id.id_tv_item_app_download_num, downloadCount + "次下载");
      }

      holder.setText(R.id.id_tv_item_app_size, item.getSizeName())
          .setText(R.id.id_tv_item_app_content, item.getSummary());

      ImageLoader.loadImage(mContext, (ImageView) holder.getView(R.id.id_iv_item_app_icon), item.getIcon(), R.drawable.default_icon);

      // The download button and the whole detail block both report child clicks. The handler
      // receives the tapped view, so it can tell them apart by id.
      holder.addOnClickListener(R.id.id_bpb_item_down)
          .addOnClickListener(R.id.detail_layout);

    }
  }
}
