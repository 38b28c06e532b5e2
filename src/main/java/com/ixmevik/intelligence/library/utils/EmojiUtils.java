/*
 * Holds a fixed lookup table from bracketed text tokens to image resource ids in the library's
 * mipmap folder, so text containing such tokens can be matched and replaced by an image. The table
 * is filled once, when the class is first loaded. It has no methods of its own, and callers read
 * EMOJI_MAP directly.
 */
package com.ixmevik.intelligence.library.utils;

import com.ixmevik.intelligence.library.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiUtils {
    /**
     * Keys include the square brackets, so a lookup must pass the whole token: "[doge]" matches
     * but "doge" gets null. The map is a public mutable HashMap, so any caller that puts or
     * removes entries changes the table for everyone. It keeps no insertion order, so iterating it
     * does not give the order written below.
     */
    public static final Map<String, Integer> EMOJI_MAP = new HashMap<>();

    static {
        // Each put adds one token, and a repeated key would overwrite the earlier entry, so every
        // token here must be unique for all 58 images to be reachable.
        EMOJI_MAP.put("[爱你]", R.mipmap.f_static_aini);
        EMOJI_MAP.put("[拜拜]", R.mipmap.f_static_baibai);
        EMOJI_MAP.put("[悲伤]", R.mipmap.f_static_beishang);
        EMOJI_MAP.put("[鄙视]", R.mipmap.f_static_bishi);
        EMOJI_MAP.put("[闭嘴]", R.mipmap.f_static_bizui);
        EMOJI_MAP.put("[馋嘴]", R.mipmap.f_static_chanzui);
        EMOJI_MAP.put("[吃惊]", R.mipmap.f_static_chijing);
        EMOJI_MAP.put("[打脸]", R.mipmap.f_static_dalian);
        EMOJI_MAP.put("[叮]", R.mipmap.f_static_ding);
        // Latin tokens are matched case-sensitively like the rest, so "[Doge]" finds nothing.
        EMOJI_MAP.put("[doge]", R.mipmap.f_static_doge);
        EMOJI_MAP.put("[erha]", R.mipmap.f_static_erha);
        EMOJI_MAP.put("[肥皂]", R.mipmap.f_static_feizao);
        EMOJI_MAP.put("[感冒]", R.mipmap.f_static_ganmao);
        EMOJI_MAP.put("[鼓掌]", R.mipmap.f_static_guzhang);
        EMOJI_MAP.put("[哈哈]", R.mipmap.f_static_haha);
        EMOJI_MAP.put("[害羞]", R.mipmap.f_static_haixiu);
        EMOJI_MAP.put("[汗]", R.mipmap.f_static_han);
        EMOJI_MAP.put("[呵呵]", R.mipmap.f_static_hehe);
        EMOJI_MAP.put("[嘿嘿嘿]", R.mipmap.f_static_heiheihei);
        EMOJI_MAP.put("[黑线]", R.mipmap.f_static_heixian);
        EMOJI_MAP.put("[哼]", R.mipmap.f_static_heng);
        EMOJI_MAP.put("[坏笑]", R.mipmap.f_static_huaixiao);
        EMOJI_MAP.put("[花心]", R.mipmap.f_static_huaxin);
        EMOJI_MAP.put("[挤眼]", R.mipmap.f_static_jiyan);
        EMOJI_MAP.put("[可爱]", R.mipmap.f_static_keai);
        EMOJI_MAP.put("[可怜]", R.mipmap.f_static_kelian);
        EMOJI_MAP.put("[酷]", R.mipmap.f_static_ku);
        EMOJI_MAP.put("[骷髅]", R.mipmap.f_static_kulou);
        EMOJI_MAP.put("[困]", R.mipmap.f_static_kun);
        EMOJI_MAP.put("[泪]", R.mipmap.f_static_lei);
        EMOJI_MAP.put("[喵]", R.mipmap.f_static_miao);
        EMOJI_MAP.put("[怒]", R.mipmap.f_static_nu);
        EMOJI_MAP.put("[亲亲]", R.mipmap.f_static_qinqin);
        EMOJI_MAP.put("[傻眼]", R.mipmap.f_static_shayan);
        EMOJI_MAP.put("[生病]", R.mipmap.f_static_shengbing);
        EMOJI_MAP.put("[神兽]", R.mipmap.f_static_shenshou);
        EMOJI_MAP.put("[衰]", R.mipmap.f_static_shuai);
        EMOJI_MAP.put("[睡觉]", R.mipmap.f_static_shuijiao);
        EMOJI_MAP.put("[太开心]", R.mipmap.f_static_taikaixin);
        EMOJI_MAP.put("[舔]", R.mipmap.f_static_tian);
        EMOJI_MAP.put("[偷笑]", R.mipmap.f_static_touxiao);
        EMOJI_MAP.put("[兔子]", R.mipmap.f_static_tuzi);
        EMOJI_MAP.put("[挖鼻屎]", R.mipmap.f_static_wabishi);
        EMOJI_MAP.put("[委屈]", R.mipmap.f_static_weiqu);
        EMOJI_MAP.put("[捂]", R.mipmap.f_static_wu);
        EMOJI_MAP.put("[笑哭]", R.mipmap.f_static_xiaoku);
        EMOJI_MAP.put("[星星眼]", R.mipmap.f_static_xingxingyan);
        EMOJI_MAP.put("[熊猫]", R.mipmap.f_static_xiongmao);
        EMOJI_MAP.put("[嘻嘻]", R.mipmap.f_static_xixi);
        EMOJI_MAP.put("[嘘]", R.mipmap.f_static_xu);
        EMOJI_MAP.put("[阴险]", R.mipmap.f_static_yinxian);
        EMOJI_MAP.put("[疑问]", R.mipmap.f_static_yiwen);
        EMOJI_MAP.put("[右哼哼]", R.mipmap.f_static_youhengheng);
        EMOJI_MAP.put("[左哼哼]", R.mipmap.f_static_zuohengheng);
        EMOJI_MAP.put("[晕]", R.mipmap.f_static_yun);
        EMOJI_MAP.put("[捂脸哭]", R.mipmap.f_static_yunbei);
        EMOJI_MAP.put("[抓狂]", R.mipmap.f_static_zhuakuang);
        EMOJI_MAP.put("[猪头]", R.mipmap.f_static_zhutou);
    }
}
