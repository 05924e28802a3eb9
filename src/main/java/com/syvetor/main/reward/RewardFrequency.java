/*
 * Decides whether this device currently has a reward chance, using a stored rule list and a stored
 * day-and-count counter. consumeChance reads four values from PreferenceStore: a day marker, a
 * count, the last request date and a JSON array of rules. It picks the rule whose key matches the
 * device id's last character and can update the counter. It then passes the rule's firstDay and
 * firstTime, with the counter, to isEligible. Until all four stored values exist, every call
 * returns false. isEligible only reads its arguments and can be called on its own.
 */
package com.syvetor.main.reward;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.PreferenceStore;
import com.syvetor.basis.utils.date.DateUtils;
import com.syvetor.main.model.RewardRule;
import com.syvetor.vipgift.StringDecoder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Has only static members and keeps no fields of its own between calls, so all persistent state
 * lives in PreferenceStore.
 */
public class RewardFrequency {

    public final static String defaultKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Returns true only when a rule matches, the date difference is not -1 and isEligible accepts
     * the counter. With addCount false, no value is written to storage.
     */
    public static boolean consumeChance(boolean addCount) {
        PreferenceStore prefer = PreferenceStore.getInstance(AppContextHolder.getContext());
        // -1 is the default for a value never stored, and the check below treats it as missing.
        int lastFreDay = prefer.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        int lastFreTimes = prefer.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        String lastRequestDate = prefer.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String rewardRule = prefer.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String loge = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastFreDay + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastFreTimes + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastRequestDate;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String loge2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardRule;
        if (TextUtils.isEmpty(lastRequestDate) || lastFreDay == -1 || lastFreTimes == -1 || TextUtils.isEmpty(rewardRule)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }

        try {
            // Malformed JSON throws and lands in the catch block, which returns false. A null
            // result is handled just below.
            List<RewardRule> rules = JSON.parseArray(rewardRule, RewardRule.class);
            if (null == rules) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            } else {
                String deviceId = NetRequestHelper.getDeviceId(AppContextHolder.getContext());
                // Besides rejecting a missing id, this check guarantees the substring below has at
                // least one character to take.
                if (TextUtils.isEmpty(deviceId)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                } else {
                    // the rule is chosen by the last character of the device id
                    String lastChar = deviceId.substring(deviceId.length() - 1);
                    // Null here means no rule has matched yet. The check after the loop relies on
                    // that.
                    Integer targetFirstDay = null;
                    Integer targetFirstTime = null;
                    Iterator<RewardRule> iterator = rules.iterator();

                    while (iterator.hasNext()) {
                        RewardRule rule = iterator.next();
                        // Keys are compared by exact string equality. Because of the break, the
                        // first matching rule wins and later rules with the same key are ignored.
                        if (lastChar.equals(rule.key)) {
                            targetFirstDay = rule.firstDay;
                            targetFirstTime = rule.firstTime;
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            loge2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + rule.key + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetFirstDay + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetFirstTime;
                            break;
                        }
                    }

                    // If no rule matched, control skips to return false and storage is left
                    // unchanged.
                    if (targetFirstDay != null && targetFirstTime != null) {
                        String currentDate = DateUtils.formatDate(new Date());
                        // A result of -1 makes the method return false before any counter is
                        // written.
                        int dayDiff = DateUtils.daysBetween(currentDate, lastRequestDate);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        loge = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastRequestDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + dayDiff;
                        if (dayDiff == -1) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            return false;
                        }
                        if (addCount) {
                            // 判断是否是同一天，是同一天增加次数，否则重置为1
                            if (lastFreDay == ++dayDiff) {
                                ++lastFreTimes;
                            } else {
                                // Only the day marker is written here. The count is written after
                                // the branch for both cases.
                                prefer.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), dayDiff);
                                lastFreDay = dayDiff;
                                lastFreTimes = 1;
                            }
                            prefer.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), lastFreTimes);
                            prefer.apply();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            loge2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastFreTimes + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastFreDay;
                        }
                        // When addCount is false, lastFreDay and lastFreTimes are the stored
                        // values as read, not recalculated from today's date.
                        boolean result = isEligible(targetFirstDay, targetFirstTime, lastFreDay, lastFreTimes);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        loge2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
                        return result;
                    }
                    return false;
                }
            }
        } catch (Exception ex) {
            // Any exception, from JSON parsing, the device id or the date helpers, is printed and
            // reported as not eligible.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * firstDay constrains days and firstTime constrains dailyTimes, both with the same codes. A
     * code of 0 needs a value above 1, a code of 1 needs exactly 1, and a code of 2 accepts any
     * value. Any code outside 0 to 2 gives false. Example: firstDay 1, firstTime 0, days 1,
     * dailyTimes 3 gives true, while dailyTimes 1 under the same rule gives false.
     */
    public static boolean isEligible(int firstDay, int firstTime, int days, int dailyTimes) {
        boolean eligible = false;
        if (firstDay == 0 && firstTime == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days > 1 && dailyTimes > 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 0 && firstTime == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days > 1 && dailyTimes == 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 0 && firstTime == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days > 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 1 && firstTime == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days == 1 && dailyTimes > 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 1 && firstTime == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days == 1 && dailyTimes == 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 1 && firstTime == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (days == 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 2 && firstTime == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (dailyTimes > 1) {
                eligible = true;
            }
            return eligible;
        } else if (firstDay == 2 && firstTime == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (dailyTimes == 1) {
                eligible = true;
            }
            return eligible;
        } else {
            // Reached for the pair 2 and 2, which always passes, and for every pair outside the
            // table, which never does.
            if (firstDay == 2 && firstTime == 2) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                eligible = true;
            }
            return eligible;
        }
    }
}
