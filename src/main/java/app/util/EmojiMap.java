/*
 * Static lookup table from bracketed text tokens such as "[doge]" to mipmap drawable IDs, filled
 * once when the class is first used.
 */
package app.util;

import com.ixmevik.intelligence.library.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiMap {
    /**
     * Keys include the square brackets, so a lookup must pass the whole token; Map.get returns
     * null for an unknown token. The map is public and mutable, so any code can add or replace
     * entries.
     */
    public static final Map<String, Integer> emojiIcons = new HashMap<>();

    static {
        // Filled in the static initializer, which the JVM runs once before any access, so readers
        // always see the full table; a repeated key would overwrite the earlier entry.
        emojiIcons.put("[爱你]", R.mipmap.f_static_aini);
        emojiIcons.put("[拜拜]", R.mipmap.f_static_baibai);
        emojiIcons.put("[悲伤]", R.mipmap.f_static_beishang);
        emojiIcons.put("[鄙视]", R.mipmap.f_static_bishi);
        emojiIcons.put("[闭嘴]", R.mipmap.f_static_bizui);
        emojiIcons.put("[馋嘴]", R.mipmap.f_static_chanzui);
        emojiIcons.put("[吃惊]", R.mipmap.f_static_chijing);
        emojiIcons.put("[打脸]", R.mipmap.f_static_dalian);
        emojiIcons.put("[叮]", R.mipmap.f_static_ding);
        // Latin-letter keys match case-sensitively, so "[Doge]" finds nothing.
        emojiIcons.put("[doge]", R.mipmap.f_static_doge);
        emojiIcons.put("[erha]", R.mipmap.f_static_erha);
        emojiIcons.put("[肥皂]", R.mipmap.f_static_feizao);
        emojiIcons.put("[感冒]", R.mipmap.f_static_ganmao);
        emojiIcons.put("[鼓掌]", R.mipmap.f_static_guzhang);
        emojiIcons.put("[哈哈]", R.mipmap.f_static_haha);
        emojiIcons.put("[害羞]", R.mipmap.f_static_haixiu);
        emojiIcons.put("[汗]", R.mipmap.f_static_han);
        emojiIcons.put("[呵呵]", R.mipmap.f_static_hehe);
        emojiIcons.put("[嘿嘿嘿]", R.mipmap.f_static_heiheihei);
        emojiIcons.put("[黑线]", R.mipmap.f_static_heixian);
        emojiIcons.put("[哼]", R.mipmap.f_static_heng);
        emojiIcons.put("[坏笑]", R.mipmap.f_static_huaixiao);
        emojiIcons.put("[花心]", R.mipmap.f_static_huaxin);
        emojiIcons.put("[挤眼]", R.mipmap.f_static_jiyan);
        emojiIcons.put("[可爱]", R.mipmap.f_static_keai);
        emojiIcons.put("[可怜]", R.mipmap.f_static_kelian);
        emojiIcons.put("[酷]", R.mipmap.f_static_ku);
        emojiIcons.put("[骷髅]", R.mipmap.f_static_kulou);
        emojiIcons.put("[困]", R.mipmap.f_static_kun);
        emojiIcons.put("[泪]", R.mipmap.f_static_lei);
        emojiIcons.put("[喵]", R.mipmap.f_static_miao);
        emojiIcons.put("[怒]", R.mipmap.f_static_nu);
        emojiIcons.put("[亲亲]", R.mipmap.f_static_qinqin);
        emojiIcons.put("[傻眼]", R.mipmap.f_static_shayan);
        emojiIcons.put("[生病]", R.mipmap.f_static_shengbing);
        emojiIcons.put("[神兽]", R.mipmap.f_static_shenshou);
        emojiIcons.put("[衰]", R.mipmap.f_static_shuai);
        emojiIcons.put("[睡觉]", R.mipmap.f_static_shuijiao);
        emojiIcons.put("[太开心]", R.mipmap.f_static_taikaixin);
        emojiIcons.put("[舔]", R.mipmap.f_static_tian);
        emojiIcons.put("[偷笑]", R.mipmap.f_static_touxiao);
        emojiIcons.put("[兔子]", R.mipmap.f_static_tuzi);
        emojiIcons.put("[挖鼻屎]", R.mipmap.f_static_wabishi);
        emojiIcons.put("[委屈]", R.mipmap.f_static_weiqu);
        emojiIcons.put("[捂]", R.mipmap.f_static_wu);
        emojiIcons.put("[笑哭]", R.mipmap.f_static_xiaoku);
        emojiIcons.put("[星星眼]", R.mipmap.f_static_xingxingyan);
        emojiIcons.put("[熊猫]", R.mipmap.f_static_xiongmao);
        emojiIcons.put("[嘻嘻]", R.mipmap.f_static_xixi);
        emojiIcons.put("[嘘]", R.mipmap.f_static_xu);
        emojiIcons.put("[阴险]", R.mipmap.f_static_yinxian);
        emojiIcons.put("[疑问]", R.mipmap.f_static_yiwen);
        emojiIcons.put("[右哼哼]", R.mipmap.f_static_youhengheng);
        emojiIcons.put("[左哼哼]", R.mipmap.f_static_zuohengheng);
        emojiIcons.put("[晕]", R.mipmap.f_static_yun);
        emojiIcons.put("[捂脸哭]", R.mipmap.f_static_yunbei);
        emojiIcons.put("[抓狂]", R.mipmap.f_static_zhuakuang);
        // Last of 58 entries; after this block the table changes only if other code writes to the
        // public map.
        emojiIcons.put("[猪头]", R.mipmap.f_static_zhutou);
    }
}
