/*
 * Masks words from a keyword list with asterisks. Keywords, read one per line from a UTF-8 stream
 * or from key.txt in the cache directory, are stored as a character tree of nested HashMaps, each
 * node holding an "isEnd" flag. filter walks the text, asks matchLength for the longest keyword
 * starting at each index, and masks it with one asterisk per character.
 */
package app.util3;

import android.content.Context;
import android.text.SpannableString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 敏感词过滤工具.
 */
public class SensitiveWordFilter {

    private static final String TAG = "wa.d";

    // 敏感词匹配最小匹配模式
    private static final int MIN_MATCH_TYPE = 1;

    // 敏感词匹配最大匹配模式
    private static final int MAX_MATCH_TYPE = 2;

    // 敏感词树
    private HashMap keywordTree = new HashMap();
    // 处理模式
    private int matchMode = MAX_MATCH_TYPE;

    SpannableString spannable = null;

    /**
     * 加载缓存目录下key.txt中的敏感词
     *
     * @param context
     */
    public void loadKeywords(Context context) {
        String strFilePath = null;
        // 字节输入流
        InputStream inStr = null;

        try {
            // Any failure, such as a missing file, is printed and the current keywords are kept,
            // since clearing happens only once a stream is open.
            File appContext = new File(context.getCacheDir(), "key.txt");
            strFilePath = appContext.getPath();

            if (strFilePath != null) {
                inStr = new FileInputStream(strFilePath);
                loadKeywordsFromStream(inStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从输入流中加载敏感词
     *
     * @param inStream 输入流
     */
    public void loadKeywordsFromStream(InputStream inStream) {
        if(null == inStream){
            return;
        }
        // Loading replaces the existing keywords rather than adding to them.
        clearKeywords();

        int iLen = 0;
        BufferedReader brHandle = null;
        InputStreamReader irHandle;
        String strReadIn;
        long lStart = System.currentTimeMillis();

        try {
            irHandle = new InputStreamReader(inStream, "UTF-8");
            brHandle = new BufferedReader(irHandle);
            while (null != (strReadIn = brHandle.readLine())) {
                // addKeyword returns 1 per stored line and 0 for a blank one, so iLen counts the
                // keywords loaded.
                iLen += addKeyword(strReadIn);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (brHandle != null) {
                    brHandle.close();
                }
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }// finally

        HmLogger.logDebug(TAG, "addKeyworks time = " + (System.currentTimeMillis() - lStart) + "ms," + " KeySize=" + iLen);
    }

    /**
     * 清空敏感词列表
     */
    public void clearKeywords() {
        keywordTree.clear();
    }

    /**
     * 向敏感词搜索树中添加敏感词
     *
     * @param strKeyword 敏感词
     */
    private int addKeyword(String strKeyword) {
        HashMap nowHash = null;
        HashMap newHash = null;
        char keyChar;

        // Blank or whitespace-only lines are skipped; other lines are stored untrimmed, spaces
        // included.
        if (null == strKeyword || strKeyword.trim().equals("")) {
            return 0;
        }

        nowHash = keywordTree;

        for (int i = 0; i < strKeyword.length(); i++) {
            keyChar = strKeyword.charAt(i);
            // 获取指定key
            Object wordMap = nowHash.get(keyChar);

            // Child keys are boxed Character values, so the String key "isEnd" never collides with
            // them. Shared prefixes reuse existing nodes, so "ab" and "abc" share the a and b
            // nodes.
            if (wordMap != null) {
                newHash = (HashMap) wordMap;
            } else {
                newHash = new HashMap();
                newHash.put("isEnd", "0");
                nowHash.put(keyChar, newHash);
            }
            nowHash = newHash;
            // Marks the last node as a word end, even an existing inner node, as when "ab" is
            // added after "abc".
            if (i == strKeyword.length() - 1) {
                // 最后一个
                nowHash.put("isEnd", "1");
            }
        }// for

        return 1;
    }

    /**
     * 检查从指定位置开始的字符串是否敏感词
     *
     * @param strMsg    文本消息
     * @param begIdx    开始位置
     * @param matchType 匹配规则
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     */
    private int matchLength(String strMsg, int begIdx, int matchType) {
        HashMap nowMap = keywordTree;
        int flag = 0;
        char word;
        Object tmpMap;
        int iWordLen = 0;

        // Follows the tree from begIdx and remembers the length at the last word end. With "ab"
        // and "abc" stored and text "xabcd" from index 1, lengths 2 then 3 are seen and d stops
        // the walk. The result is 3 in maximum mode and 2 in minimum mode.
        for (int i = begIdx; i < strMsg.length(); i++) {
            word = strMsg.charAt(i);
            tmpMap = nowMap.get(word);
            if (tmpMap != null) {
                // 找到的情况
                flag++;
                nowMap = (HashMap) tmpMap;
                // Every node made by addKeyword has an isEnd entry, so get does not return null
                // here.
                if (nowMap.get("isEnd").equals("1")) {
                    iWordLen = flag;
                    // 如果为最小匹配规则，到此返回
                    if (matchType == MIN_MATCH_TYPE) {
                        break;
                    }

                }
            } else {
                // 没有找到关键字的情况
                break;
            }
        }

        return iWordLen;
    }

    /**
     * 过滤敏感词
     *
     * @param strMsg 消息内容
     * @return 已过滤字符串
     */
    public String filter(String strMsg) {
        String strSubMsg = null;
        String strKeyMsg = null;
        String strTmpKey = null;
        if(null == strMsg){
            return null;
        }
        if(null == keywordTree || keywordTree.isEmpty()){
            return strMsg;
        }
        // Matches are found in the original strMsg while replacements go into this copy, so
        // indexes stay valid.
        strKeyMsg = new String(strMsg);
        int iMsgLen = strMsg.length();
        int i = 0;
        int iLenRes = 0;

        while (i < iMsgLen) {

            iLenRes = matchLength(strMsg, i, matchMode);
            if (iLenRes > 0) {
                strTmpKey = strMsg.substring(i, i + iLenRes);

                HmLogger.logDebug(TAG, "len=" + iLenRes + ", key=" + strTmpKey);
                strSubMsg = "";
                // 找到敏感词后的处理，按敏感词长度用*代替
                for(int j = 0; j < iLenRes; j++){
                    strSubMsg = strSubMsg + "*";
                }

                // String.replace masks every occurrence of the found text in the copy, not only
                // the one at i.
                strKeyMsg = strKeyMsg.replace(strTmpKey, strSubMsg);
                // Skips past the match; with no match the scan moves on by one character.
                i += iLenRes;
            } else {
                i++;
            }

        }
        return strKeyMsg;
    }


}
