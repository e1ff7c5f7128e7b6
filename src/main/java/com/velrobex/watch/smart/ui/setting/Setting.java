/*
 * Callback contracts for OptionSetting's reads and writes. Each interface pairs one result method,
 * whose argument count matches the fields that method reports, with onLeFailure carrying an error
 * code and a message.
 */
package com.velrobex.watch.smart.ui.setting;

public interface Setting {

    interface OnGetBrightCallBack {
        void onBrights(int value1, int value2, int value3);

        void onLeFailure(int code, String e);
    }

    interface OnSetBrightCallBack{
        void onBrights(int value1, int value2, int value3);

        void onLeFailure(int code, String e);
    }

    interface OnGetSoundCallBack{
        void onSounds(int v1, int v2,int v3, int v4,int v5);

        void onLeFailure(int code, String e);
    }

    interface OnSetSoundCallBack{
        void onSounds(int value1, int value2);

        void onLeFailure(int code, String e);
    }

    interface OnQuickAcceCallBack{
        void onAccess(int type);

        void onLeFailure(int code, String e);
    }
}
