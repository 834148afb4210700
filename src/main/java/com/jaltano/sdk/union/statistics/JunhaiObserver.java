/*
 * Forwards statistics events to the DatumInterface library. onInit stores the context and
 * initializes the library, and login builds a GamePlayer from the UserInfo. Payment and game
 * events pass their fields straight through, while pause, resume and exit pass an Activity.
 * Registration does nothing. onExit uses the context saved by onInit, so onInit must run first and
 * that context must be an Activity.
 */
package com.jaltano.sdk.union.statistics;

import android.app.Activity;
import android.content.Context;

import com.jaltano.sdk.union.entity.GameInfo;
import com.jaltano.sdk.union.entity.PayInfo;
import com.jaltano.sdk.union.entity.UserInfo;
import com.ijunhai.sdk.datum.DatumInterface;
import com.ijunhai.sdk.datum.GamePlayer;

public class JunhaiObserver extends StatisticsObserver {
    /**
     * Set by onInit and cast to Activity later in onExit.
     */
    private Context context;

    @Override
    public void onInit(Context context) {
        this.context = context;
        DatumInterface.init(context);
    }

    @Override
    public void onUserRegister(UserInfo bean) {

    }

    @Override
    public void onUserLogin(UserInfo bean) {
        // Gender 0 maps to FEMALE, 1 to MALE, and any other value stays UNKNOWN. For example,
        // getGender() returning 2 gives UNKNOWN.
        GamePlayer.Gender tempGender = GamePlayer.Gender.UNKNOWN;
        if (bean.getGender() == 0) {
            tempGender = GamePlayer.Gender.FEMALE;
        } else if (bean.getGender() == 1) {
            tempGender = GamePlayer.Gender.MALE;
        }

        GamePlayer player = new GamePlayer(bean.getUid(), bean.getRoleID(),
                bean.getRoleLevel(), bean.getRoleName(), bean.getServerID(),
                tempGender, bean.getAge());
        DatumInterface.setPlayer(player);
    }

    @Override
    public void onExit(UserInfo bean) {
        // Casts the context saved by onInit, so a non-Activity context passed there fails here
        // with ClassCastException.
        DatumInterface.onExit((Activity) context);
    }

    @Override
    public void onStartPay(PayInfo bean) {
        DatumInterface.onChargeRequest(bean
                        .getOrderID(),
                bean.getProductID(),
                bean.getProductName(),
                bean.getCount(), bean.getAmount(), bean.getPayType()
        );
    }

    @Override
    public void onPaySuccess(PayInfo bean) {
        DatumInterface.onChargeSuccess(bean.getOrderID());
    }

    @Override
    public void onPause(Context context) {
        // Unlike onExit, pause and resume cast the context given in each call, which must
        // therefore be an Activity.
        DatumInterface.onPause((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        DatumInterface.onResume((Activity) context);
    }

    @Override
    public void onBuyItem(GameInfo bean) {
        DatumInterface.onBuyItem(bean.getPropertyName(),
                bean.getPropertyCount(),
                bean.getVirtualCurrency());
    }

    @Override
    public void onMissionBegin(GameInfo bean) {
        DatumInterface.missionBegin(bean.getMissionName());
    }

    @Override
    public void onMissionSuccess(GameInfo bean) {
        DatumInterface.missionSucceeded(bean.getMissionName());
    }

    @Override
    public void onMissionFailed(GameInfo bean) {
        DatumInterface.missionFail(bean.getMissionName());
    }
}
