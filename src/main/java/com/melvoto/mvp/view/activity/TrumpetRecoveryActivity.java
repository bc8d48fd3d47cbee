/*
 * Lets the user pick a game and then go on to the sub-account screen. Choosing a game opens
 * AddGameActivity. The pick comes back as an AddGameBus event, which stores the game id and shows
 * the game's name. The go-on button works only once an id is held.
 */
package com.melvoto.mvp.view.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.R2;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小号回收: picks the game whose sub-accounts are to be recovered (AddGameActivity in recovery
 * mode) and then the sub-account (MyTrumpetActivity).
 */
public class TrumpetRecoveryActivity extends AtBaseActivity {

    @BindView(R2.id.id_ib_view_actionBar_back)
    ImageButton back;
    @BindView(R2.id.choice_game)
    TextView choiceGame;
    @BindView(R2.id.btn_submit)
    Button btnChoiceTrumpet;

    /**
     * Id of the picked game. It stays 0 until an AddGameBus event arrives.
     */
    private int gameId;

    @Override
    public int getLayoutId() {
        return R.layout.trumpet_recovery_activity;
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so events posted before initData runs are
        // not received.
        EventBus.getDefault().register(this);
        back.setOnClickListener(v -> finish());
        choiceGame.setOnClickListener(v -> startActivity(new Intent(this, AddGameActivity.class).putExtra("addGame", false)));
        btnChoiceTrumpet.setOnClickListener(v -> {
            // A value of 0 means no game has been picked yet, so the tap is ignored.
            if (gameId != 0) {
                startActivity(new Intent(this, MyTrumpetActivity.class));
            }
        });
    }

    @Subscribe
    public void onGamePicked(AddGameBus bus) {
        gameId = bus.gameId;
        choiceGame.setText(bus.gameName);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
