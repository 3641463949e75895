/*
 * Feeds country entries into an indexable list that interleaves index-title rows with country
 * rows. The two create methods inflate the title and content layouts. The bind methods cast each
 * holder back to its matching type and fill its TextViews. ButterKnife binds each holder's fields
 * when the holder is built, and a single inflater made from the constructor's context serves both
 * layouts.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.country.CountrySortModel;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 国家区号选择适配器
 */
public class CountryCodeSelectAdapter extends IndexableAdapter<CountrySortModel> {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public CountryCodeSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast relies on the holder coming from onCreateTitleViewHolder, the only place an IndexVH is made.
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false applies the layout's own params, while
        // RecyclerView attaches the view itself.
        View layout = inflater.inflate(R.layout.layout_country_code_select_item, parent, false);
        return new ContentVH(layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View layout = inflater.inflate(R.layout.layout_country_code_select_title, parent, false);
        return new IndexVH(layout);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CountrySortModel entity) {
        // The cast relies on the holder coming from onCreateContentViewHolder, the only place a ContentVH is made.
        ContentVH vh = (ContentVH) holder;
        vh.tvName.setText(entity.countryName);
        // countryCode is shown exactly as stored in the model, with nothing added.
        vh.tvMobile.setText(entity.countryCode);
    }

    /**
     * Holds the index title text. ButterKnife fills tv from tvItemSort in the constructor, so the
     * field is ready before onBindTitleViewHolder runs.
     */
    class IndexVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemSort)
        TextView tv;

        IndexVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ContentVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemCountryName)
        TextView tvName;
        @BindView(R.id.tvItemCountryCode)
        TextView tvMobile;

        ContentVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
