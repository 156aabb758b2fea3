/*
 * Builds letter groups from a list of names. Each name's key is the upper-cased first character of
 * its pinyin from CharacterParser, or '#' when that is not A-Z. HashList files the name under that
 * key, keeping arrival order within a group.
 */
package com.calranor.shibei.custom.view.sideindex;

import com.calranor.shibei.custom.view.sideindex.language.LanguageComparator_EN;
import com.calranor.shibei.custom.view.sideindex.sort.HashList;
import com.calranor.shibei.custom.view.sideindex.sort.KeySort;
import com.calranor.shibei.custom.view.sortlistview.CharacterParser;

import java.util.List;

/**
 * Names grouped by the first letter of their pinyin (A-Z, anything else under "#"), groups in
 * alphabetical order.
 */
public class AssortPinyinList {

    private final HashList<String, String> hashList = new HashList<String, String>(new KeySort<String, String>() {
        @Override
        public String getKey(String name) {
            String pinyin = CharacterParser.getInstance().getSelling(name);
            // Empty pinyin gives '#'; names starting with a digit or symbol also land there, while
            // 'bob' keys as 'B'.
            String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            return first.matches("[A-Z]") ? first : "#";
        }
    });

    public AssortPinyinList(List<String> names) {
        for (String name : names) {
            hashList.add(name);
        }
        // Runs once after every name is filed, so group positions are fixed when the constructor
        // returns.
        hashList.sortKeys(new LanguageComparator_EN());
    }

    public HashList<String, String> getHashList() {
        return hashList;
    }
}
