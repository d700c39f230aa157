/*
 * Drives the personnel maintenance list: each DetailRow shows its enabled state, notes and name,
 * plus a hidden menu with enable, disable and edit buttons. Callers report a tapped row through
 * setSelectedPosition, and the next getView for that position toggles its menu while other rows
 * are hidden. All button clicks go to one shared PersonnelClickListener, which calls back into
 * MaintenancePersonnelActivity through the package-visible activity field.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.MaintenancePersonnelActivity;
import com.solreto.invoice.model.DetailRow;

import java.util.List;

/**
 * 人员维护适配器
 */
public class PersonnelManagerAdapter extends BaseAdapter {
    /**
     * Package-visible so PersonnelClickListener can call startStatusUpdate and showAddDialog on
     * it.
     */
    MaintenancePersonnelActivity activity;

    private LayoutInflater inflater;
    private List items;
    /**
     * -1 matches no position, so until setSelectedPosition is called every row's menu stays
     * hidden.
     */
    private int selectedPosition = -1;

    private PersonnelClickListener clickListener;

    public PersonnelManagerAdapter(MaintenancePersonnelActivity activity, List items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        clickListener = new PersonnelClickListener(this);
        this.activity = activity;
    }

    private void bindClickListeners(PersonnelViewHolder viewHolder) {
        viewHolder.enableButton.setOnClickListener(clickListener);
        viewHolder.disableButton.setOnClickListener(clickListener);
        viewHolder.updateButton.setOnClickListener(clickListener);
    }

    /**
     * 告知 adapter 被点击的item
     *
     * @param selectedPosition 被点击的item position
     */
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the position; a menu changes when the list redraws that row and getView runs
        // for it.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PersonnelViewHolder viewHolder;
        try {
            if (view != null) {
                viewHolder = (PersonnelViewHolder) view.getTag();
            } else {
                viewHolder = new PersonnelViewHolder(this);
                view = inflater.inflate(R.layout.maintenance_personnel_list_item_layout, null);
                viewHolder.enableIcon = (TextView) view.findViewById(R.id.icon_personnel_manager_enable);
                viewHolder.contentText = (TextView) view.findViewById(R.id.tv_personnel_manager_content);
                viewHolder.stateText = (TextView) view.findViewById(R.id.icon_personnel_manager_enable_state);
                viewHolder.menuLayout = (LinearLayout) view.findViewById(R.id.ll_personnel_manager_menu);
                viewHolder.enableButton = (Button) view.findViewById(R.id.btn_personnel_manager_enable);
                viewHolder.disableButton = (Button) view.findViewById(R.id.btn_personnel_manager_disable);
                viewHolder.updateButton = (Button) view.findViewById(R.id.btn_personnel_manager_update);

                // Listeners are bound only at inflation; a recycled view keeps the ones set here.
                bindClickListeners(viewHolder);

                view.setTag(viewHolder);
            }

            DetailRow personnel = (DetailRow) getItem(i);

            // Tag "1" means enabled; any other value shows the disabled icon, gray state text and
            // disabled label. A null tag throws NullPointerException, which the catch below does
            // not handle.
            if (personnel.getTag().equals("1")) {
                viewHolder.enableIcon.setBackgroundResource(R.drawable.icon_personnel_manager_enable);
                viewHolder.stateText.setBackgroundResource(R.drawable.icon_personnel_manager_enable_state);
                viewHolder.stateText.setText(activity.getString(R.string.personnel_manager_enable));
                viewHolder.stateText.setTextColor(activity.getResources().getColor(R.color.earthy));
            } else {
                viewHolder.enableIcon.setBackgroundResource(R.drawable.icon_personnel_manager_disable);
                viewHolder.stateText.setBackgroundResource(R.drawable.icon_personnel_manager_disable_state);
                viewHolder.stateText.setTextColor(Color.GRAY);
                viewHolder.stateText.setText(activity.getString(R.string.personnel_manager_disable));
            }

            // Shows notes followed by the name in parentheses, e.g. notes A and name B give A(B).
            viewHolder.contentText.setText(personnel.getNotes() + "(" + personnel.getName() + ")");

            // The toggle reads the row view's current visibility, so each getView for the selected
            // position flips it: select 2 and refresh, its menu opens; refresh again with 2 still
            // selected, it closes.
            if (selectedPosition == i) {
                //当前点击位置与当前条目相吻合，切换菜单的显示状态
                if (viewHolder.menuLayout.getVisibility() == View.GONE) {
                    viewHolder.menuLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.menuLayout.setVisibility(View.GONE);
                }
            } else {
                //不吻合就隐藏
                viewHolder.menuLayout.setVisibility(View.GONE);
            }

        } catch (Resources.NotFoundException e) {
            // Only missing-resource errors are caught here; other exceptions propagate to the
            // caller.
            e.printStackTrace();
        }
        return view;
    }
}
