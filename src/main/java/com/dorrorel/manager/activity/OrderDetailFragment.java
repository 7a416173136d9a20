/*
 * A fragment that inflates an order list layout and reads a numeric tag and a position from
 * arguments set by newInstance. View fields are bound in onCreateView and released in
 * onDestroyView. Between those two calls the bound fields are valid; outside them they are null.
 */
package com.dorrorel.manager.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.OrderListItemAdapter;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.utils.L;

public class OrderDetailFragment extends Fragment {

    private Unbinder unbinder;
    /**
     * Starts on the highest tab constant; the four tabs take the values 0 to 3.
     */
    private int selectedTab = TAB_NEW;
    private OrderListItemAdapter adapter;

    private static final int TAB_RETIRED = 0;
    private static final int TAB_FINISHED = 1;
    private static final int TAB_CONFIRMED = 2;
    private static final int TAB_NEW = 3;

    @BindColor(R.color.base_text_color)
    int normalColor;
    @BindColor(R.color.base_color)
    int selectedColor;

    @BindView(R.id.lv_orders)
    ListView lvOrders;
    private int pos;
    private int tag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The position defaults to 0 when absent.
            pos = getArguments().getInt("position", 0);
            // The tag is stored as a string but must hold a decimal integer, or Integer.parseInt
            // throws here.
            tag = Integer.parseInt(getArguments().getString("tag"));
            L.xirin("position===" + tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_detail_layout, container, false);
        // onDestroyView calls unbind on this unbinder, so it must have been set here first.
        unbinder = ButterKnife.bind(this, view);
        // Recolors the activity's status bar each time this fragment's view is created.
        ExtraTool.setWindowStatusBarColor(getActivity(), R.color.base_text_color);
        initLayout(view);
        return view;

    }

    private void initLayout(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Packs tag and position into the arguments that onCreate reads back, so that they are
     * restored when the system recreates the fragment.
     */
    public static Fragment newInstance(String tag, int position) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


}
