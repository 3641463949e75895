package com.dornezo.kidsoclock.country;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A country and its dialling code in the country-code picker, indexed by the country name.
 */
public class CountrySortModel implements IndexableEntity {

    public String countryName;
    public String countryCode;

    @Override
    public String getFieldIndexBy() {
        return countryName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.countryName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
