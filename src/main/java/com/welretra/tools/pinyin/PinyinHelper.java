/*
 * Converts Chinese text to pinyin initials by way of GBK codes. charToGbkCode turns a char into a
 * signed GBK number, getFirstLetter finds the syllable range in the static table that holds that
 * number, and toInitials keeps the first letter of that syllable for each character. The table is
 * a LinkedHashMap filled once at class load with each syllable's starting code, and the lookup
 * treats consecutive entries as half-open ranges. ASCII letters pass through with their case kept;
 * characters with no code or no matching range are copied unchanged.
 */
package com.welretra.tools.pinyin;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * 汉字转拼音首字母 <br>
 * 中文字符GBK编码范围为:8140-fefe （去掉XX7F-XXA0一条线，XXFF一条线，共191条线）<br>
 * 大部分中文汉字的GBK编码为:B0A1-F7FE
 */
public class PinyinHelper {
    /**
     * Maps each syllable key to the lowest signed GBK code that belongs to it. The map is
     * raw-typed, so keys and values come back as Object and getFirstLetter casts them. Iteration
     * follows insertion order, and putting a key that is already present changes its value without
     * moving it, so each entry's position is fixed by its first putPinyin call.
     */
    private static LinkedHashMap pinyinMap;

    static {
        // This runs during class initialization while the field is still null, so the map is
        // created here before initMap fills it.
        if (pinyinMap == null) {
            pinyinMap = new LinkedHashMap<String, Integer>(500);
        }
        // Filling the table inside the static initializer means it is complete before any static
        // method of the class can run, so callers never see a partial table.
        initMap();
    }

    /**
     * Each call appends one range boundary; the range for letter runs from start up to, but not
     * including, the start of the entry added next.
     */
    private static void putPinyin(String letter, int start) {
        pinyinMap.put(letter, new Integer(start));
    }

    /**
     * Entries must be added in ascending order of start value, because getFirstLetter stops at the
     * first entry whose start exceeds the code. Key order therefore follows the codes rather than
     * spelling; for example, a code of -20318 falls between the starts of a and ai and is reported
     * as a.
     */
    private static void initMap() {
        // The first start matches the class comment's B0A1. getFirstLetter rejects any code below
        // it, so two-byte values below B0 A1 get no syllable.
        putPinyin("a", -20319);
        // With an starting at -20304, ai owns the thirteen codes -20317 through -20305.
        putPinyin("ai", -20317);
        putPinyin("an", -20304);
        putPinyin("ang", -20295);
        putPinyin("ao", -20292);
        putPinyin("ba", -20283);
        putPinyin("bai", -20265);
        putPinyin("ban", -20257);
        putPinyin("bang", -20242);
        putPinyin("bao", -20230);

        putPinyin("bei", -20051);
        putPinyin("ben", -20036);
        putPinyin("beng", -20032);
        putPinyin("bi", -20026);
        putPinyin("bian", -20002);
        putPinyin("biao", -19990);
        putPinyin("bie", -19986);
        putPinyin("bin", -19982);
        putPinyin("bing", -19976);
        // bo owns -19805 through -19785; bu, starting at -19784, closes its range.
        putPinyin("bo", -19805);

        putPinyin("bu", -19784);
        putPinyin("ca", -19775);
        putPinyin("cai", -19774);
        putPinyin("can", -19763);
        putPinyin("cang", -19756);

        putPinyin("cao", -19751);
        putPinyin("ce", -19746);
        putPinyin("ceng", -19741);
        putPinyin("cha", -19739);
        putPinyin("chai", -19728);

        putPinyin("chan", -19725);
        putPinyin("chang", -19715);
        putPinyin("chao", -19540);
        putPinyin("che", -19531);
        putPinyin("chen", -19525);

        putPinyin("cheng", -19515);
        putPinyin("chi", -19500);
        putPinyin("chong", -19484);
        putPinyin("chou", -19479);
        putPinyin("chu", -19467);

        putPinyin("chuai", -19289);
        putPinyin("chuan", -19288);
        putPinyin("chuang", -19281);
        putPinyin("chui", -19275);
        putPinyin("chun", -19270);

        putPinyin("chuo", -19263);
        putPinyin("ci", -19261);
        putPinyin("cong", -19249);
        putPinyin("cou", -19243);
        putPinyin("cu", -19242);

        putPinyin("cuan", -19238);
        putPinyin("cui", -19235);
        putPinyin("cun", -19227);
        putPinyin("cuo", -19224);
        putPinyin("da", -19218);

        putPinyin("dai", -19212);
        putPinyin("dan", -19038);
        putPinyin("dang", -19023);
        putPinyin("dao", -19018);
        putPinyin("de", -19006);

        putPinyin("deng", -19003);
        putPinyin("di", -18996);
        putPinyin("dian", -18977);
        putPinyin("diao", -18961);
        putPinyin("die", -18952);

        putPinyin("ding", -18783);
        putPinyin("diu", -18774);
        putPinyin("dong", -18773);
        putPinyin("dou", -18763);
        putPinyin("du", -18756);

        putPinyin("duan", -18741);
        putPinyin("dui", -18735);
        putPinyin("dun", -18731);
        putPinyin("duo", -18722);
        putPinyin("e", -18710);

        putPinyin("en", -18697);
        putPinyin("er", -18696);
        putPinyin("fa", -18526);
        putPinyin("fan", -18518);
        putPinyin("fang", -18501);

        putPinyin("fei", -18490);
        putPinyin("fen", -18478);
        putPinyin("feng", -18463);
        putPinyin("fo", -18448);
        putPinyin("fou", -18447);

        // fu runs from -18446 to -18240, 207 codes, because ga only starts at -18239.
        putPinyin("fu", -18446);
        putPinyin("ga", -18239);
        putPinyin("gai", -18237);
        putPinyin("gan", -18231);
        putPinyin("gang", -18220);

        putPinyin("gao", -18211);
        putPinyin("ge", -18201);
        putPinyin("gei", -18184);
        putPinyin("gen", -18183);
        putPinyin("geng", -18181);
        putPinyin("gong", -18012);
        putPinyin("gou", -17997);
        putPinyin("gu", -17988);
        putPinyin("gua", -17970);
        putPinyin("guai", -17964);
        putPinyin("guan", -17961);
        putPinyin("guang", -17950);
        putPinyin("gui", -17947);
        putPinyin("gun", -17931);
        putPinyin("guo", -17928);

        putPinyin("ha", -17922);
        putPinyin("hai", -17759);
        putPinyin("han", -17752);
        putPinyin("hang", -17733);
        putPinyin("hao", -17730);

        putPinyin("he", -17721);
        putPinyin("hei", -17703);
        putPinyin("hen", -17701);
        putPinyin("heng", -17697);
        putPinyin("hong", -17692);

        putPinyin("hou", -17683);
        putPinyin("hu", -17676);
        putPinyin("hua", -17496);
        putPinyin("huai", -17487);
        putPinyin("huan", -17482);

        putPinyin("huang", -17468);
        putPinyin("hui", -17454);
        putPinyin("hun", -17433);
        putPinyin("huo", -17427);
        putPinyin("ji", -17417);

        putPinyin("jia", -17202);
        putPinyin("jian", -17185);
        putPinyin("jiang", -16983);
        putPinyin("jiao", -16970);
        putPinyin("jie", -16942);

        putPinyin("jin", -16915);
        putPinyin("jing", -16733);
        putPinyin("jiong", -16708);
        putPinyin("jiu", -16706);
        putPinyin("ju", -16689);

        putPinyin("juan", -16664);
        putPinyin("jue", -16657);
        putPinyin("jun", -16647);
        putPinyin("ka", -16474);
        putPinyin("kai", -16470);

        putPinyin("kan", -16465);
        putPinyin("kang", -16459);
        putPinyin("kao", -16452);
        putPinyin("ke", -16448);
        putPinyin("ken", -16433);

        putPinyin("keng", -16429);
        putPinyin("kong", -16427);
        putPinyin("kou", -16423);
        putPinyin("ku", -16419);
        putPinyin("kua", -16412);

        putPinyin("kuai", -16407);
        putPinyin("kuan", -16403);
        putPinyin("kuang", -16401);
        putPinyin("kui", -16393);
        putPinyin("kun", -16220);

        putPinyin("kuo", -16216);
        putPinyin("la", -16212);
        putPinyin("lai", -16205);
        putPinyin("lan", -16202);
        putPinyin("lang", -16187);

        putPinyin("lao", -16180);
        putPinyin("le", -16171);
        putPinyin("lei", -16169);
        putPinyin("leng", -16158);
        putPinyin("li", -16155);

        putPinyin("lia", -15959);
        putPinyin("lian", -15958);
        putPinyin("liang", -15944);
        putPinyin("liao", -15933);
        putPinyin("lie", -15920);

        putPinyin("lin", -15915);
        putPinyin("ling", -15903);
        putPinyin("liu", -15889);
        putPinyin("long", -15878);
        putPinyin("lou", -15707);

        putPinyin("lu", -15701);
        // lv sits between lu and luan because placement follows start values; toInitials keeps
        // only its first character, so it yields l.
        putPinyin("lv", -15681);
        putPinyin("luan", -15667);
        putPinyin("lue", -15661);
        putPinyin("lun", -15659);

        putPinyin("luo", -15652);
        putPinyin("ma", -15640);
        putPinyin("mai", -15631);
        putPinyin("man", -15625);
        putPinyin("mang", -15454);

        putPinyin("mao", -15448);
        putPinyin("me", -15436);
        putPinyin("mei", -15435);
        putPinyin("men", -15419);
        putPinyin("meng", -15416);

        putPinyin("mi", -15408);
        putPinyin("mian", -15394);
        putPinyin("miao", -15385);
        putPinyin("mie", -15377);
        putPinyin("min", -15375);

        putPinyin("ming", -15369);
        putPinyin("miu", -15363);
        putPinyin("mo", -15362);
        putPinyin("mou", -15183);
        putPinyin("mu", -15180);

        putPinyin("na", -15165);
        putPinyin("nai", -15158);
        putPinyin("nan", -15153);
        putPinyin("nang", -15150);
        putPinyin("nao", -15149);

        putPinyin("ne", -15144);
        putPinyin("nei", -15143);
        putPinyin("nen", -15141);
        putPinyin("neng", -15140);
        putPinyin("ni", -15139);

        putPinyin("nian", -15128);
        putPinyin("niang", -15121);
        putPinyin("niao", -15119);
        putPinyin("nie", -15117);
        putPinyin("nin", -15110);

        putPinyin("ning", -15109);
        putPinyin("niu", -14941);
        putPinyin("nong", -14937);
        putPinyin("nu", -14933);
        // Likewise nv comes before nuan here and reduces to n in toInitials.
        putPinyin("nv", -14930);

        putPinyin("nuan", -14929);
        putPinyin("nue", -14928);
        putPinyin("nuo", -14926);
        putPinyin("o", -14922);
        putPinyin("ou", -14921);

        putPinyin("pa", -14914);
        putPinyin("pai", -14908);
        putPinyin("pan", -14902);
        putPinyin("pang", -14894);
        putPinyin("pao", -14889);

        putPinyin("pei", -14882);
        putPinyin("pen", -14873);
        putPinyin("peng", -14871);
        putPinyin("pi", -14857);
        putPinyin("pian", -14678);

        putPinyin("piao", -14674);
        putPinyin("pie", -14670);
        putPinyin("pin", -14668);
        putPinyin("ping", -14663);
        putPinyin("po", -14654);

        putPinyin("pu", -14645);
        putPinyin("qi", -14630);
        putPinyin("qia", -14594);
        putPinyin("qian", -14429);
        putPinyin("qiang", -14407);

        putPinyin("qiao", -14399);
        putPinyin("qie", -14384);
        putPinyin("qin", -14379);
        putPinyin("qing", -14368);
        putPinyin("qiong", -14355);

        putPinyin("qiu", -14353);
        putPinyin("qu", -14345);
        putPinyin("quan", -14170);
        putPinyin("que", -14159);
        putPinyin("qun", -14151);

        putPinyin("ran", -14149);
        putPinyin("rang", -14145);
        putPinyin("rao", -14140);
        putPinyin("re", -14137);
        putPinyin("ren", -14135);

        putPinyin("reng", -14125);
        putPinyin("ri", -14123);
        putPinyin("rong", -14122);
        putPinyin("rou", -14112);
        putPinyin("ru", -14109);

        putPinyin("ruan", -14099);
        putPinyin("rui", -14097);
        putPinyin("run", -14094);
        putPinyin("ruo", -14092);
        putPinyin("sa", -14090);

        putPinyin("sai", -14087);
        putPinyin("san", -14083);
        putPinyin("sang", -13917);
        putPinyin("sao", -13914);
        putPinyin("se", -13910);

        putPinyin("sen", -13907);
        putPinyin("seng", -13906);
        putPinyin("sha", -13905);
        putPinyin("shai", -13896);
        putPinyin("shan", -13894);

        putPinyin("shang", -13878);
        putPinyin("shao", -13870);
        putPinyin("she", -13859);
        putPinyin("shen", -13847);
        putPinyin("sheng", -13831);

        // shi owns -13658 through -13612, ending where shou begins at -13611.
        putPinyin("shi", -13658);
        putPinyin("shou", -13611);
        putPinyin("shu", -13601);
        putPinyin("shua", -13406);
        putPinyin("shuai", -13404);
        putPinyin("shuan", -13400);
        putPinyin("shuang", -13398);
        putPinyin("shui", -13395);
        putPinyin("shun", -13391);
        putPinyin("shuo", -13387);
        putPinyin("si", -13383);
        putPinyin("song", -13367);
        putPinyin("sou", -13359);
        putPinyin("su", -13356);
        putPinyin("suan", -13343);
        putPinyin("sui", -13340);
        putPinyin("sun", -13329);
        putPinyin("suo", -13326);
        putPinyin("ta", -13318);
        putPinyin("tai", -13147);
        putPinyin("tan", -13138);
        putPinyin("tang", -13120);
        putPinyin("tao", -13107);
        putPinyin("te", -13096);
        putPinyin("teng", -13095);
        putPinyin("ti", -13091);
        putPinyin("tian", -13076);
        putPinyin("tiao", -13068);
        putPinyin("tie", -13063);
        putPinyin("ting", -13060);
        putPinyin("tong", -12888);
        putPinyin("tou", -12875);
        putPinyin("tu", -12871);
        putPinyin("tuan", -12860);
        putPinyin("tui", -12858);
        putPinyin("tun", -12852);
        putPinyin("tuo", -12849);
        putPinyin("wa", -12838);
        putPinyin("wai", -12831);
        putPinyin("wan", -12829);
        putPinyin("wang", -12812);
        putPinyin("wei", -12802);
        putPinyin("wen", -12607);
        putPinyin("weng", -12597);
        putPinyin("wo", -12594);
        putPinyin("wu", -12585);
        putPinyin("xi", -12556);
        putPinyin("xia", -12359);
        putPinyin("xian", -12346);
        putPinyin("xiang", -12320);
        putPinyin("xiao", -12300);
        putPinyin("xie", -12120);
        putPinyin("xin", -12099);
        putPinyin("xing", -12089);
        putPinyin("xiong", -12074);
        putPinyin("xiu", -12067);
        putPinyin("xu", -12058);
        putPinyin("xuan", -12039);
        putPinyin("xue", -11867);
        putPinyin("xun", -11861);
        putPinyin("ya", -11847);
        putPinyin("yan", -11831);
        putPinyin("yang", -11798);
        putPinyin("yao", -11781);
        putPinyin("ye", -11604);
        putPinyin("yi", -11589);
        putPinyin("yin", -11536);
        putPinyin("ying", -11358);
        putPinyin("yo", -11340);
        putPinyin("yong", -11339);
        putPinyin("you", -11324);
        putPinyin("yu", -11303);
        putPinyin("yuan", -11097);
        putPinyin("yue", -11077);
        putPinyin("yun", -11067);
        putPinyin("za", -11055);
        putPinyin("zai", -11052);
        putPinyin("zan", -11045);
        putPinyin("zang", -11041);
        putPinyin("zao", -11038);
        putPinyin("ze", -11024);
        putPinyin("zei", -11020);
        putPinyin("zen", -11019);
        putPinyin("zeng", -11018);
        putPinyin("zha", -11014);
        putPinyin("zhai", -10838);
        putPinyin("zhan", -10832);
        putPinyin("zhang", -10815);
        putPinyin("zhao", -10800);
        putPinyin("zhe", -10790);
        putPinyin("zhen", -10780);
        putPinyin("zheng", -10764);
        // zhi covers -10587 through -10545, since zhong starts at -10544.
        putPinyin("zhi", -10587);
        putPinyin("zhong", -10544);
        putPinyin("zhou", -10533);
        putPinyin("zhu", -10519);
        putPinyin("zhua", -10331);
        putPinyin("zhuai", -10329);
        putPinyin("zhuan", -10328);
        putPinyin("zhuang", -10322);
        putPinyin("zhui", -10315);
        putPinyin("zhun", -10309);
        putPinyin("zhuo", -10307);
        putPinyin("zi", -10296);
        putPinyin("zong", -10281);
        putPinyin("zou", -10274);
        putPinyin("zu", -10270);
        putPinyin("zuan", -10262);
        putPinyin("zui", -10260);
        putPinyin("zun", -10256);
        // The last entry has no successor, so the fallback in getFirstLetter picks it for every
        // code from -10254 up to the cut-off -10247 inclusive.
        putPinyin("zuo", -10254);
    }

    /**
     * 获取字符的GBK编码值，单字节字符返回其字节值，无法获取时返回0<br>
     */
    public static int charToGbkCode(char chineseChar) {
        // This stays 0 on the exception path, so an unsupported charset yields 0 and toInitials
        // copies the character unchanged.
        int tmpValue = 0;
        try {
            String chinese = String.valueOf(chineseChar);
            // GBK encodes ASCII characters as one byte and Chinese characters as two, so the byte
            // count decides how the bytes are combined.
            byte[] uniCodes = chinese.getBytes("GBK");// 获取汉字的GBK编码
            if (null == uniCodes)
                return 0;
            // Lengths above two take the else branch and return 0, the value toInitials treats as
            // having no code.
            if (uniCodes.length <= 2) {
                if (uniCodes.length <= 0) {
                    return 0;
                }
                if (uniCodes.length == 1) {
                    // A single byte is returned as its signed value; for example, 'A' gives 65 and
                    // 'z' gives 122, which getFirstLetter hands straight back as a letter.
                    tmpValue = (int) ((uniCodes[0]));
                    return tmpValue;
                }
                // Java bytes are signed, so adding 256 restores the unsigned value of a negative
                // byte, and subtracting 65536 makes the result negative. For B0 A1 the bytes are
                // -80 and -95, giving 256*176+161-65536 = -20319.
                if (uniCodes.length == 2) {
                    // 将两个字节数字组成一个整数
                    tmpValue = 256 * (256 + uniCodes[0]) + (256 + uniCodes[1])
                            - 65536;
                    return tmpValue;
                }
            } else {
                return 0;
            }
        } catch (UnsupportedEncodingException e) {
            // After the trace is printed, control falls through to return tmpValue, which is still
            // 0.
            e.printStackTrace();
        }
        return tmpValue;
    }

    /**
     * 根据GBK编码值查找对应的拼音。<br>
     * 英文字母原样返回，不在汉字编码范围内时返回null
     *
     * @param gbkCode GBK编码值
     * @return 拼音
     */
    public static String getFirstLetter(int gbkCode) {
        // The values 65 to 90 and 97 to 122 are the ASCII codes of A-Z and a-z. They come back as
        // a one-character string with their case kept, so toInitials leaves Latin letters as they
        // are.
        if (gbkCode > 64 && gbkCode < 91 || gbkCode > 96 && gbkCode < 123) {
            return String.valueOf((char) gbkCode);
        } else if (gbkCode >= -20319) {
            // By the charToGbkCode formula, -10247 is the two-byte value D7 F9. Codes above it
            // have no syllable here, and that includes positive non-letter codes such as digits
            // (48 to 57).
            if (gbkCode > -10247) {
                return null;
            }

            // letter holds the result; ord and priorGbk hold the key and start of the entry
            // visited just before the current one.
            String letter = null;
            String ord = null;
            int priorGbk = -20319;
            // Walks the entries in insertion order and treats [priorGbk, startGbk) as the range of
            // the previous key. Tracing -20318: the entry a sets priorGbk to -20319 and ord to a;
            // then at ai (-20317) the code lies in [-20319, -20317), so a is returned.
            for (Object key : pinyinMap.keySet()) {
                Object kv = pinyinMap.get(key);
                // putPinyin always stores Integer values, so this test only guards the cast on the
                // raw map.
                if (kv instanceof Integer) {
                    int startGbk = (Integer) kv;
                    // On the first entry priorGbk equals that entry's start, so the range is empty
                    // and the loop just records the entry.
                    if (gbkCode >= priorGbk && gbkCode < startGbk) {
                        letter = ord == null ? (String) key : ord;
                        break;
                    }
                    priorGbk = startGbk;
                    ord = (String) key;
                }
            }
            // 最后一个拼音没有后继起点，落在其后的编码归入最后一项
            if (letter == null) {
                // For example, -10250 exceeds every start, never triggers the break, and ends up
                // with ord, the last key zuo.
                letter = ord;
            }

            return letter;
        }
        // Codes below -20319 end here.
        return null;
    }

    /**
     * 输入字符串:"我"<br>
     * 返回汉语拼音首字母:w
     *
     * @param chinese 汉字
     * @return 拼音首字母
     */
    public static String toInitials(String chinese) {
        // Null input gives null rather than an empty string.
        if (chinese == null) {
            return null;
        }
        // Empty or whitespace-only input is returned as given, without trimming, so two spaces
        // stay two spaces.
        if ("".equals(chinese.trim())) {
            return chinese;
        }

        char[] charArray = chinese.toCharArray();
        StringBuffer pybf = new StringBuffer();
        for (int i = 0, size = charArray.length; i < size; i++) {
            // Each UTF-16 char is converted on its own, and every iteration appends exactly one
            // character, so the output is as long as the input.
            int code = charToGbkCode(charArray[i]);
            // A code of 0 means there is no usable code: the encoding failed or produced zero or
            // more than two bytes.
            if (code == 0) {
                pybf.append(charArray[i]);
                continue;
            }

            // Letters come back unchanged, characters with a code in [-20319, -10247] come back as
            // their syllable, and everything else comes back as null.
            String capital = getFirstLetter(code);
            if (capital != null) {
                // Every character contributes only the first letter of its syllable; a character
                // in the "zhong" range followed by one in "wen" gives "zw".
                pybf.append(capital.substring(0, 1));
            } else {
                // Digits, spaces, punctuation and two-byte codes outside [-20319, -10247] are
                // copied unchanged; for example, a1 stays a1.
                pybf.append(charArray[i]);
            }
        }
        return pybf.toString();
    }
}
