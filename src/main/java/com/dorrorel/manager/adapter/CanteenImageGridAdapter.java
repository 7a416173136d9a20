/*
 * Shows restaurant images in a grid with one extra add cell after them, so the grid always has one
 * more cell than the list. Each image is loaded with Glide, using the default food drawable as
 * placeholder and error image. Taps go out through two BirthDayChangListener callbacks: the one
 * set by uploadImgClk gets -1 from the add cell, and the one set by deleteImgClk gets the tapped
 * image's id. Cells are recycled, so every bind resets both visibility states and the click
 * handler.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.RestaurantInfo;
import com.dorrorel.manager.interfaces.BirthDayChangListener;
import com.dorrorel.manager.view.ICONResizeTextView;
import com.bumptech.glide.Glide;

import java.util.List;

public class CanteenImageGridAdapter extends BaseAdapter {
    private Context context;
    private BirthDayChangListener listener;
    private BirthDayChangListener listener1;
    private List<RestaurantInfo.DataBean.RestaurantImagesBean> lists;
    public CanteenImageGridAdapter(Context context, List<RestaurantInfo.DataBean.RestaurantImagesBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // The extra slot is the trailing add cell. With three images the grid has four cells, and
        // index 3 is the add cell.
        return lists.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder ;
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.canteen_image_gv_item,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else
            holder = (Holder) view.getTag();

        // The last position has no image behind it, so it is handled before lists.get could run
        // past the end. With an empty list, position 0 is the add cell.
        if (position == getCount()-1){//add_img
            // Both visibilities are set in each branch because a recycled view may come from the
            // other kind of cell.
            holder.rlImg.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            //add
            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets the grid work before uploadImgClk has been called.
                    if (listener != null)
                        listener.changeOperation(-1);
                }
            });
        }else {
            holder.rlImg.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            // Placeholder and error both use the default food drawable, so a missing or failing
            // URL still fills the cell.
            Glide.with(context).load(lists.get(position).getImage_url())
                    .placeholder(R.drawable.default_food_img)
                    .error(R.drawable.default_food_img)
                    .into(holder.ivPic);
            // The whole image container rlImg takes this tap, and it reports the image id to the
            // callback set by deleteImgClk.
            holder.rlImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list when the tap happens, using the position
                    // captured at bind time.
                    if (listener1 != null)
                        listener1.changeOperation(lists.get(position).getId());
                }
            });

        }

        return view;
    }

    public void uploadImgClk(BirthDayChangListener listener) {
        this.listener = listener;
    }

    public void deleteImgClk(BirthDayChangListener listener) {
        this.listener1 = listener;
    }


    public final class Holder {

        ImageView ivPic;
        ImageView ivAdd;
        RelativeLayout rlImg;
        ICONResizeTextView iconDelete;

        public Holder(View view) {
            rlImg = view.findViewById(R.id.rl_img);
            ivPic = view.findViewById(R.id.iv_img);
            ivAdd = view.findViewById(R.id.iv_add);
            iconDelete = view.findViewById(R.id.icon_delete);
        }
    }
}
