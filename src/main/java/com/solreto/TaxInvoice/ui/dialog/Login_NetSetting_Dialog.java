/*
 * Activity for choosing a network state and a carrier from dropdowns filled from string arrays,
 * and for saving that carrier's addresses to the user preferences. onCreate first gets prefs and
 * one editor. It then builds the popup and views, fills the lists, binds listeners and copies
 * stored values into the fields. loadPrefs must follow initPopup because it writes into the fields
 * found there. saveCarrierSettings writes through the shared editor.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BaseActivity;
import com.solreto.TaxInvoice.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 手机网络连接弹出框
 *
 */
public class Login_NetSetting_Dialog extends BaseActivity {

	/**
	 * The store returned by getUserPrefs; every key read or written here lives in it.
	 */
	SharedPreferences prefs;
	MyApplication app;
	PopupWindow popupWindow;
	private View popupView;
	SimpleAdapter stateAdapter;
	private TextView cannelButton;
	private TextView sureButton;

	private String vpdnUsername;
	private String vpdnPassword;

	EditText stateEdit;
	EditText serverEdit;
	EditText usernameEdit;
	EditText passwordEdit;

	/**
	 * One map per string-array entry, keyed vpdn_state or vpdn_server, the form SimpleAdapter
	 * binds to txtContent.
	 */
	ArrayList<Map<String, String>> stateItems;
	ArrayList<Map<String, String>> serverItems;

	String state;
	/**
	 * Carrier name as stored under VPDN_SELECT; saveCarrierSettings compares it with the stored
	 * value to decide whether stored addresses are kept.
	 */
	String selectedCarrier;
	String vpdnIp;
	String vpdnPort;
	String serverIp;
	String serverPort;
	String internalIp;
	String internalPort;

	ListView stateList;
	ListView serverList;
	SimpleAdapter serverAdapter;
	/**
	 * A single editor from onCreate, reused for each save; its values reach prefs only on commit.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Must run after setContentView, since findViewById searches the content layout, and before
	 * bindListeners and loadPrefs, which use the fields set here.
	 */
	private void initPopup() {
		popupView = ((LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_pop_window, null, true);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);

		stateEdit = (EditText) findViewById(R.id.et_vpdn_state);
		serverEdit = (EditText) findViewById(R.id.et_vpdn_server);
		usernameEdit = (EditText) findViewById(R.id.et_vpdn_username);
		passwordEdit = (EditText) findViewById(R.id.et_vpdn_userpwd);

		stateList = (ListView) popupView.findViewById(R.id.lv_pop_window);
		serverList = (ListView) popupView.findViewById(R.id.lv_pop_window);

		cannelButton = (TextView) findViewById(R.id.btn_cannel);
		sureButton = (TextView) findViewById(R.id.btn_sure);
	}

	private void initCarrierLists() {
		try {
			// getStringArray throws Resources.NotFoundException for an absent array; the catch
			// then leaves every later list and adapter unset.
			String[] typeTitles = getResources().getStringArray(R.array.vpdn_type_title_list);
			stateItems = new ArrayList();
			for (int i = 0; i < typeTitles.length; i++) {
				Map items = new HashMap();
				items.put("vpdn_state", typeTitles[i]);
				stateItems.add(items);
			}
			stateAdapter = new SimpleAdapter(this, stateItems,
					R.layout.list_item_only_text,
					new String[]{"vpdn_state"},
					new int[]{R.id.txtContent});
			stateList.setAdapter(stateAdapter);

			String[] serviceNames = getResources().getStringArray(R.array.vpdn_service_name_list);
			serverItems = new ArrayList();
			for (int i = 0; i < serviceNames.length; i++) {
				Map items = new HashMap();
				items.put("vpdn_server", serviceNames[i]);
				serverItems.add(items);
			}
			serverAdapter = new SimpleAdapter(this, serverItems,
					R.layout.list_item_only_text,
					new String[]{"vpdn_server"},
					new int[]{R.id.txtContent});
			serverList.setAdapter(serverAdapter);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On first run the defaults apply: state "使用" and empty strings for the rest. Only state,
	 * carrier, username and password are shown; the addresses stay in fields for saving.
	 */
	private void loadPrefs() {
		// Reads the key VDPN_STATE, the same spelling that saveCarrierSettings writes.
		state = prefs.getString("VDPN_STATE", "使用");
		selectedCarrier = prefs.getString("VPDN_SELECT", "");
		vpdnIp = prefs.getString("VPDN_IP", "");
		vpdnPort = prefs.getString("VPDN_PORT", "");
		vpdnUsername = prefs.getString("VPDN_USERNAME", "");
		vpdnPassword = prefs.getString("VPDN_PWD", "");
		internalIp = prefs.getString("Server_INTERNAL_IP", "");
		internalPort = prefs.getString("Server_INTERNAL_PORT", "");
		serverIp = prefs.getString("Server_IP", "");
		serverPort = prefs.getString("Server_PORT", "");

		stateEdit.setText(state);
		serverEdit.setText(selectedCarrier);
		usernameEdit.setText(vpdnUsername);
		passwordEdit.setText(vpdnPassword);
	}

	/**
	 * Needs the views from initPopup; a null view throws here, and the catch in onCreate then
	 * skips loadPrefs.
	 */
	private void bindListeners() {
		stateEdit.setOnClickListener(new VpdnDropdownClickListener(this));
		serverEdit.setOnClickListener(new ServerDropdownClickListener(this));
		cannelButton.setOnClickListener(new CancelClickListener2(this));
		sureButton.setOnClickListener(new SaveSettingsClickListener(this));
	}

	/**
	 * The address stored under key while the carrier stays the same, else the carrier's fixed one.
	 */
	private String storedOr(boolean stored, String key, String fixed) {
		return stored ? prefs.getString(key, fixed) : fixed;
	}

	/**
	 * Chooses the address set by carrier: the addresses already stored for that carrier, else its
	 * fixed ones. yidong and liantong match by name; any other value, including empty, is stored
	 * as dianxin. State comes from the state field; username and password come from prefs, not
	 * from the fields. Any exception, such as a null selectedCarrier, is swallowed and nothing is
	 * stored.
	 */
	final void saveCarrierSettings() {
		try {
			// Example: switching from yidong to liantong makes stored false, so liantong's fixed
			// addresses replace the stored ones.
			boolean stored = selectedCarrier.equals(prefs.getString("VPDN_SELECT", ""));
			// Compared with the yidong string resource, the same text written to VPDN_SELECT
			// below.
			if (selectedCarrier.equals(this.getString(R.string.yidong))) {
				state = stateEdit.getText().toString();

				selectedCarrier = this.getString(R.string.yidong);
				vpdnIp = storedOr(stored, "VPDN_IP", "203.0.113.1");
				vpdnPort = storedOr(stored, "VPDN_PORT", "1701");
				internalIp = storedOr(stored, "Server_INTERNAL_IP", "10.192.169.2");
				internalPort = storedOr(stored, "Server_INTERNAL_PORT", "12366");
				serverIp = storedOr(stored, "Server_IP", "203.0.113.2");
				serverPort = storedOr(stored, "Server_PORT", "12366");

				// Neither of these two values is among the keys committed below.
				vpdnUsername = prefs.getString("VPDN_USERNAME", "");
				vpdnPassword = prefs.getString("VPDN_PWD", "");
			} else if (selectedCarrier.equals(this.getString(R.string.liantong))) {
				state = stateEdit.getText().toString();

				selectedCarrier = this.getString(R.string.liantong);
				vpdnIp = storedOr(stored, "VPDN_IP", "203.0.113.4");
				vpdnPort = storedOr(stored, "VPDN_PORT", "1701");
				internalIp = storedOr(stored, "Server_INTERNAL_IP", "203.0.113.2");
				internalPort = storedOr(stored, "Server_INTERNAL_PORT", "12366");
				serverIp = storedOr(stored, "Server_IP", "203.0.113.2");
				serverPort = storedOr(stored, "Server_PORT", "12366");

				vpdnUsername = prefs.getString("VPDN_USERNAME", "");
				vpdnPassword = prefs.getString("VPDN_PWD", "");
			} else {
				state = stateEdit.getText().toString();
				// On first run selectedCarrier and VPDN_SELECT are both empty, so stored is true.
				// The keys are still absent, though, so storedOr falls back to these fixed values.
				selectedCarrier = this.getString(R.string.dianxin);
				vpdnIp = storedOr(stored, "VPDN_IP", "203.0.113.3");
				vpdnPort = storedOr(stored, "VPDN_PORT", "1701");
				internalIp = storedOr(stored, "Server_INTERNAL_IP", "10.192.168.2");
				internalPort = storedOr(stored, "Server_INTERNAL_PORT", "12366");
				serverIp = storedOr(stored, "Server_IP", "203.0.113.2");
				serverPort = storedOr(stored, "Server_PORT", "12366");

				vpdnUsername = prefs.getString("VPDN_USERNAME", "");
				vpdnPassword = prefs.getString("VPDN_PWD", "");
			}
			// Written under VDPN_STATE, the key loadPrefs reads.
			editor.putString("VDPN_STATE", state);
			editor.putString("VPDN_SELECT", selectedCarrier);
			editor.putString("VPDN_IP", vpdnIp);
			editor.putString("VPDN_PORT", vpdnPort);
			editor.putString("Server_INTERNAL_IP", internalIp);
			editor.putString("Server_INTERNAL_PORT", internalPort);
			editor.putString("Server_IP", serverIp);
			editor.putString("Server_PORT", serverPort);
			// commit writes synchronously, so the values are in prefs when this method returns.
			editor.commit();
		} catch (Exception e) {

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// prefs and editor must exist before loadPrefs and saveCarrierSettings use them.
		prefs = getUserPrefs();
		editor = prefs.edit();
		setContentView(R.layout.dialog_network);
		app = ((MyApplication) getApplication());
		// A failure in one step skips the steps after it; e.g. an absent view in initPopup leaves
		// the fields without stored values.
		try {
			initPopup();
			initCarrierLists();
			bindListeners();
			loadPrefs();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

}
