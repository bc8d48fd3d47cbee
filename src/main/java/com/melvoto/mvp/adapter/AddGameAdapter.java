/*
 * Binds each game row to its name and colours the first match of the current search keyword
 * orange. Setting a new keyword redraws every row.
 */
package com.melvoto.mvp.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoto.R;
import com.melvoto.mvp.bean.GameEntity;

import java.util.List;

/**
 * Games to pick from; the search keyword is marked in the game names.
 */
public class AddGameAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {

    private String searchKeyword = "";

    public AddGameAdapter(List<GameEntity> data) {
        super(R.layout.add_game_item, data);
    }

    /**
     * Redraws all rows because the highlight depends on the keyword, not on the row data. A null
     * or empty keyword turns the highlight off.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GameEntity item) {
        // A null name is shown as empty text, so the SpannableString is never built from null.
        String name = item.getGameName() == null ? "" : item.getGameName();
        SpannableString text = new SpannableString(name);
        // The match is case-sensitive and only the first occurrence is marked: keyword "ab" in
        // "xabab" colours index 1 to 3. An empty keyword gives -1, which stops indexOf("") from
        // matching at 0 and setting an empty span.
        int start = TextUtils.isEmpty(searchKeyword) ? -1 : name.indexOf(searchKeyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa42e")), start,
                    start + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_game_name, text);
    }
}
