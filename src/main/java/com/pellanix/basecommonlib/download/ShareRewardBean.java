package com.pellanix.basecommonlib.download;

import com.torvenix.pellanix.data.appdetails.RewardRecirdsEntity;

/** One reward given to a shared app, under the name the reward dialog and the reward list use. */
public class ShareRewardBean extends RewardRecirdsEntity {
}
