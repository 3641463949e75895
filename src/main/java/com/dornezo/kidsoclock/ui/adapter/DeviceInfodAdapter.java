/*
 * A plain RecyclerView adapter for a device list, using the same item layout as the sectioned
 * device adapter but without section headers. Each row loads a portrait through ImageLoadUtils
 * from the item's content, with a default chosen by the device_type setting. It colors the name
 * according to the item's isSelect flag. Rows are read and counted from the list given to the
 * constructor, which is held by reference.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceInfodAdapter extends RecyclerView.Adapter<DeviceInfodAdapter.MyHolder> {

    private Context context;
    private List<SectionItem> items;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the most recently inflated
     * row view.
     */
    private View itemView;

    public DeviceInfodAdapter(Context context, List<SectionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BaseItemBean itemEntity = items.get(position).t;
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        // Only types 0 and 4 use the device portrait here. Unlike the sectioned device adapter,
        // type 7 gets ic_name_type_tenth.
        int defaultImageId = (type == 0 || type == 4)?R.mipmap.ic_device_portrait: R.mipmap.ic_name_type_tenth;
        ImageLoadUtils.loadCurrentDeviceAvatar(context, itemEntity.getContent(), defaultImageId, holder.portraitView);
        holder.portraitView.setVisibility(View.VISIBLE);
        holder.titleView.setText(itemEntity.getTitle());
        // Selected rows take colorTexNormal and all others black. Setting the color in both
        // branches stops a recycled row from keeping its old color.
        if(itemEntity.isSelect()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorTexNormal));
        }else{
            holder.titleView.setTextColor(Color.BLACK);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_device, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Looks up the portrait and title views once per holder, so binding does not search the view
     * tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RadiusImageView portraitView;
        TextView titleView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            portraitView = itemView.findViewById(R.id.ivPortrait);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
