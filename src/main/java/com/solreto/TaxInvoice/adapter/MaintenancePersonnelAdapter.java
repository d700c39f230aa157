/*
 * Lists LabelRecord entries for ExchangeUnitsActivity, drawing each as enabled or disabled, with a
 * menu of enable, disable and update buttons that only the selected row can show.
 * setSelectedPosition updates the selection and the menu flag that getView reads for every row.
 * All rows' buttons share one MaintenancePersonnelClickListener, which calls back into the
 * activity without a row index.
 */
package com.solreto.TaxInvoice.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.ExchangeUnitsActivity;
import com.solreto.invoice.model.LabelRecord;

import java.util.List;

public class MaintenancePersonnelAdapter extends BaseAdapter {
	private int selectedPosition = -1;// 选中的位置
	private int selectionMode = 1;
	/**
	 * Whether the selected row's menu is open; it is read only for the row at selectedPosition.
	 */
	private boolean menuShown = false;
	/**
	 * Text colors of the state view as first inflated, kept so enabled rows can undo the gray set
	 * on disabled rows when views are recycled.
	 */
	private ColorStateList defaultStateTextColors;
	private LayoutInflater inflater;
	@SuppressWarnings("rawtypes")
	private List items;
	/**
	 * One listener shared by all rows; it tells buttons apart by view id only.
	 */
	private MaintenancePersonnelClickListener clickListener;
	/**
	 * Package-visible so the click listener can call back into the activity.
	 */
	ExchangeUnitsActivity activity;

	public MaintenancePersonnelAdapter(ExchangeUnitsActivity activity,
			@SuppressWarnings("rawtypes") List items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.clickListener = new MaintenancePersonnelClickListener(this);
		this.activity = activity;
	}

	/**
	 * Called only when a row is inflated; recycled rows keep these listeners.
	 */
	private void bindListeners(MaintenancePersonnelViewHolder holder) {
		holder.enableButton.setOnClickListener(clickListener);
		holder.disableButton.setOnClickListener(clickListener);
		holder.updateButton.setOnClickListener(clickListener);
	}

	/**
	 * Selecting a new row opens its menu; selecting the same row again flips it. Starting from -1
	 * and closed: 2 opens, 2 again closes, 2 again opens, then 5 opens row 5's menu.
	 */
	public void setSelectedPosition(int position) {
		menuShown = position != selectedPosition || !menuShown;
		selectedPosition = position;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Use the position as the id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MaintenancePersonnelViewHolder holder;
		LabelRecord record;
		View retView = convertView;

		try {
			if (retView == null) {
				holder = new MaintenancePersonnelViewHolder(this);
				retView = inflater.inflate(
						R.layout.maintenance_personnel_list_item_layout, null);
				holder.enableIconView = (TextView) retView
						.findViewById(R.id.icon_personnel_manager_enable);
				holder.contentView = (TextView) retView
						.findViewById(R.id.tv_personnel_manager_content);
				holder.enableStateView = (TextView) retView
						.findViewById(R.id.icon_personnel_manager_enable_state);
				if (defaultStateTextColors == null) {
					defaultStateTextColors = holder.enableStateView.getTextColors();
				}
				holder.menuLayout = (LinearLayout) retView
						.findViewById(R.id.ll_personnel_manager_menu);
				holder.enableButton = (Button) retView
						.findViewById(R.id.btn_personnel_manager_enable);
				holder.disableButton = (Button) retView
						.findViewById(R.id.btn_personnel_manager_disable);
				holder.updateButton = (Button) retView
						.findViewById(R.id.btn_personnel_manager_update);
				bindListeners(holder);
				retView.setTag(holder);
			} else {
				holder = (MaintenancePersonnelViewHolder) retView.getTag();
			}

			record = (LabelRecord) getItem(position);

			// Only the exact label "1" counts as enabled; any other value takes the disabled look,
			// and a null label throws and is caught below.
			if (record.getLabel().equals("1")) {
				holder.enableIconView
						.setBackgroundResource(R.drawable.exchange_unit_enable);
				holder.enableStateView
						.setBackgroundResource(R.drawable.icon_personnel_manager_enable_state);
				holder.enableStateView.setTextColor(defaultStateTextColors);
				holder.enableStateView.setText(activity
						.getString(R.string.personnel_manager_enable));
			} else {
				holder.enableIconView
						.setBackgroundResource(R.drawable.exchange_unit_disable);
				holder.enableStateView
						.setBackgroundResource(R.drawable.icon_personnel_manager_disable_state);
				holder.enableStateView.setTextColor(Color.GRAY);
				holder.enableStateView.setText(activity
						.getString(R.string.personnel_manager_disable));
			}

			// Shows the type followed by the code in parentheses, for example type X and code 7
			// give X(7).
			holder.contentView.setText(record.getType() + "(" + record.getCode()
					+ ")");

			// 选中的行切换菜单显示，其余行隐藏菜单
			if (selectedPosition == position) {
				// The menu toggles each time setSelectedPosition selects the same row again;
				// redraws of that row keep its state.
				if (menuShown) {
					holder.menuLayout.setVisibility(View.VISIBLE);
				} else
					holder.menuLayout.setVisibility(View.GONE);
			} else {
				// Every other row hides its menu, which also clears a menu left open on a recycled
				// view.
				holder.menuLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retView;
	}
}
