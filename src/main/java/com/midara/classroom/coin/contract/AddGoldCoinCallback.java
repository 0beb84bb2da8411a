package com.midara.classroom.coin.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

/**
 * Answer to the gold-coin reward for a share.
 */
public interface AddGoldCoinCallback extends BaseViewListener {

    void onAddGoldCoinFinish(Object data);

    void onAddGoldCoinError(int code, String msg);
}
