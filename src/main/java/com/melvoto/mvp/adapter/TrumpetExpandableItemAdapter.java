/*
 * Renders a two-level list in which item type 0 uses the game layout and type 1 uses the
 * sub-account layout. convert decides which fields to fill by the item's runtime class. It
 * registers child-click ids so the screen can handle a tap on a game row, a bind button or the
 * "more" entry, using the adapter position.
 */
package com.melvoto.mvp.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoto.R;
import com.melvoto.mvp.bean.TrumpetOneEntity;
import com.melvoto.mvp.bean.TrumpetTwoEntity;

import java.util.List;

/**
 * "My sub-accounts": game rows (type 0) that expand to their sub-accounts (type 1). A tap on a game
 * row, on a sub-account's bind button or on "more" is a child click.
 */
public class TrumpetExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TrumpetExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers must match the entities' getItemType values; TrumpetOneEntity returns
        // 0, so it gets the game layout.
        addItemType(0, R.layout.trumpet_game_item);
        addItemType(1, R.layout.trumpet_account_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The branch tests the class, not the item type, so an item of any other class is left
        // with its layout unfilled.
        if (item instanceof TrumpetOneEntity) {
            TrumpetOneEntity game = (TrumpetOneEntity) item;
            helper.setText(R.id.tv_game_name, game.getGameName());
            // The row shows the sub-account count from the entity's own field, not the number of
            // children actually attached.
            helper.setText(R.id.tv_number, game.getNumberOfChildUser() + "个小号");
            helper.addOnClickListener(R.id.parentClick);
        } else if (item instanceof TrumpetTwoEntity) {
            TrumpetTwoEntity account = (TrumpetTwoEntity) item;
            helper.setText(R.id.tv_trumpet_name, account.getName());
            helper.setText(R.id.tv_recharge, "累计充值" + account.getTotalRecharge() + "元");
            // flag true shows the bound label; otherwise it shows the bind label.
            helper.setText(R.id.bind_number, account.isFlag() ? "已绑定" : "绑定");
            // The bind button is visible only while isNoBind() is false.
            helper.setGone(R.id.bind_number, !account.isNoBind());
            // The "more" entry is visible only when isShowMore() is true.
            helper.setGone(R.id.showMore, account.isShowMore());
            helper.addOnClickListener(R.id.bind_number, R.id.showMore);
        }
    }
}
