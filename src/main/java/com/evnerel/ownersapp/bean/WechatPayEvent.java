package com.evnerel.ownersapp.bean;

/**
 * WeChat Pay's answer (BaseResp.errCode: 0 paid, -2 cancelled, -4 refused), posted by
 * wxapi.WXPayEntryActivity.
 */
public class WechatPayEvent {
    private int errcode;

    /**
     * Holds errCode unchanged, with no mapping done here.
     */
    public WechatPayEvent(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }
}
