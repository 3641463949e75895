/*
 * Shows a flat list of countries in a dialog. Each row fills the country name and code TextViews
 * from the CountrySortModel at that position, using the same item layout as the indexable country
 * picker. All data comes from the list passed to the constructor.
 */
package com.dornezo.kidsoclock.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.country.CountrySortModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选择国家区号的对话框适配器
 */
public class CountrySelectCodeDialogAdapter extends BaseQuickAdapter<CountrySortModel, BaseViewHolder> {

    public CountrySelectCodeDialogAdapter(List<CountrySortModel> data){
        super(R.layout.layout_country_code_select_item, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CountrySortModel item) {
        helper.setText(R.id.tvItemCountryName, item.countryName).setText(R.id.tvItemCountryCode, item.countryCode);
    }
}
