/*
 * Reads and writes a few debug settings kept as strings in KeyValueStore, and builds a DebugModel
 * screen for editing them. The integer readers parse the stored text and fall back to 0 when it
 * does not parse, while the writers store the raw text under keys produced by
 * StringDecoder.decode. buildDebugModel reads the current values once to seed each edit item. Each
 * item's onChangeValue callback checks the typed text before calling a private writer, and returns
 * false to reject it.
 */
package com.syvetor.yyw.debug;

import android.content.Context;
import android.text.TextUtils;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.EventReporter;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.vipgift.StringDecoder;

public class InformationEdit {

    private static final String debugSettingKeyF = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String debugSettingKeyA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String debugSettingKeyB = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String debugSettingKeyC = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String debugSettingKeyD = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String debugSettingKeyE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public InformationEdit() {
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so any other stored or
     * default text reads as false.
     */
    public static boolean getBooleanSetting() {
        return Boolean.parseBoolean(KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    private static void saveBooleanSetting(String val) {
        KeyValueStore.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), val);
    }

    /**
     * Returns the stored text unchanged, passing an empty string to the store as the default;
     * buildDebugModel uses it to seed the text edit item.
     */
    public static String getFirstSetting() {
        return KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    private static void savePowerLevel(String powerLevelStr) {
        KeyValueStore.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(powerLevelStr));
    }

    /**
     * Integer.parseInt accepts only an optional sign and decimal digits, so "42" gives 42, while
     * "4.2", " 42" or an out-of-range value throws and becomes 0 after the stack trace is printed.
     */
    public static int getFirstIntSetting() {
        try {
            return Integer.parseInt(KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void saveAddStep(String addSteps) {
        KeyValueStore.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(addSteps));
    }

    /**
     * Follows the same parse-or-0 rule as getFirstIntSetting and seeds the second edit item.
     */
    public static int getSecondIntSetting() {
        try {
            return Integer.parseInt(KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only forwards to saveChargeCounter, giving code in this package a way to write this value.
     */
    static void saveSecondIntSetting(String val) {
        saveChargeCounter(val);
    }

    private static void saveChargeCounter(String secondIntStr) {
        KeyValueStore.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(secondIntStr));
    }

    /**
     * Follows the same parse-or-0 rule as the other integer readers.
     */
    public static int getThirdIntSetting() {
        try {
            return Integer.parseInt(KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void saveWebUrl(String webUrl) {
        KeyValueStore.getInstance().put(StringDecoder.decode(new byte[]{}, new byte[]{}), webUrl);
    }

    public static DebugModel buildDebugModel() {
        DebugModelItem lightEditPowerLevel = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getFirstIntSetting()), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String newValue) {
                // Empty input skips parsing and saving but still returns true, so it is accepted
                // and the stored value stays unchanged.
                if (!TextUtils.isEmpty(newValue)) {
                    try {
                        // The parse only checks the text and the original string is what gets
                        // saved, so "+7" passes and is stored as "+7", while "7a" shows the toast
                        // and returns false with nothing written.
                        Integer.parseInt(newValue);
                        //修改设置值
                        savePowerLevel(newValue);
                    } catch (NumberFormatException exception) {
                        EventReporter.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });
        DebugModelItem secondIntSettingItem = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getSecondIntSetting()), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String newValue) {
                // Follows the same rule as the first item: empty input is accepted without saving,
                // and only text that Integer.parseInt accepts reaches saveSecondIntSetting.
                if (!TextUtils.isEmpty(newValue)) {
                    try {
                        Integer.parseInt(newValue);
                        //修改设置值
                        saveSecondIntSetting(newValue);
                    } catch (NumberFormatException exception) {
                        EventReporter.showToast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });
        DebugModelItem webUrlItem = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(getFirstSetting(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String newValue) {
                // Non-empty text must start with the prefix from StringDecoder.decode, or a toast
                // is shown through the application context and the edit is rejected; empty text
                // passes and is saved, which overwrites the stored value with an empty string.
                if (!newValue.isEmpty() && !newValue.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    EventReporter.showToast(AppContextHolder.get(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                }
                //修改设置值
                saveWebUrl(newValue);
                return true;
            }
        });
        DebugModelItem exitItem = (new DebugModelItemButtonFac()).create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
            }
        });
        // Items are appended in this order: the button first, then the two integer edits, then the
        // text edit.
        return DebugModel.newDebugModel(AppContextHolder.get(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .appendItem(exitItem)
                .appendItem(lightEditPowerLevel)
                .appendItem(secondIntSettingItem)
                .appendItem(webUrlItem);
    }
}
