/*
 * Shows the commands available for one device as an expandable list grouped by command type, and
 * builds a dialog for whichever command row is tapped. Replies from DeviceService arrive through
 * callback and are routed by apiCode: 1012 fills the list, 1014 carries a command code that starts
 * result polling, and 1013 either shows that result or schedules another try every 10 s until 120
 * s have passed since polling began. The polling fields pendingCommandCode, pendingRequestId,
 * requestStartTime and resultReceived are shared across these replies and reset by
 * resetRequestState at the start of each round. The callback is registered in onCreate and removed
 * in onDestroy, so replies only reach this activity while it is alive.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the back button's click listener, the list's child-click listener and the
 * DeviceService result callback; onCreate wires all three roles to this instance.
 */
public class CommandListActivity extends BaseActivityY implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, DeviceService.ResultCallback {
    /**
     * Id for showDialog. It decides which dialog is built only when the command's id matches none
     * of the dedicated branches at the top of onCreateDialog; onChildClick uses it for command id
     * 21.
     */
    private static final int DIALOG_SOS_ADD = 1;
    /**
     * Dialog id that onChildClick passes for command id 22; onCreateDialog answers it with a
     * three-way multi-choice delete dialog.
     */
    private static final int DIALOG_SOS_DEL = 2;
    /**
     * Dialog id for a command with no dedicated layout whose check flag is false: a title plus OK
     * and Cancel.
     */
    private static final int DIALOG_COMMAND = 3;
    /**
     * Dialog id for a command with no dedicated layout whose check flag is true; that dialog shows
     * alert_dialog_cmd_check as its body.
     */
    private static final int DIALOG_CHECK = 4;

    /**
     * Read from the "DEVICE" intent extra in onCreate and dereferenced straight away for dev_type,
     * so the extra must be present; its dev_type and imei go into every service request.
     */
    Device device;
    /**
     * Obtained through DeviceService.getInstance; this activity registers itself on it in onCreate
     * and unregisters in onDestroy.
     */
    DeviceService deviceService;
    private TextView titleView;
    private TextView statusView;
    private ImageButton backButton;
    private ExpandableListView listView;
    private CommandAdapter adapter;
    /**
     * The list delivered by the last successful 1012 reply; null until then. The adapter keeps its
     * own grouped copy, so clearing this does not empty the adapter.
     */
    private ArrayList<Command> commands;

    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog3;
	/**
	 * Created in onCreate, which runs on the main thread, so the polling runnables posted through
	 * it also run on the main thread and may update views.
	 */
	private Handler handler;
	/**
	 * Start of the 120,000 ms polling window; resetRequestState sets it to the current time.
	 */
	private long requestStartTime;
	/**
	 * Command code taken from the last successful 1014 reply and passed to requestCommandResult;
	 * emptied by resetRequestState.
	 */
	String pendingCommandCode;
	/**
	 * Value returned by requestCommandResult for the current polling round; resetRequestState sets
	 * it to -1 before the new value is stored.
	 */
	int pendingRequestId;
	/**
	 * Becomes true once a non-empty 1013 result has been shown; resetRequestState sets it back to
	 * false.
	 */
	private boolean resultReceived = false;
	private String responseText = "";
	private String lastTimerValue = "0";
	private String lastStatusValue = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_command_list);
        
        handler = new Handler();
        
        device = (Device) this.getIntent().getSerializableExtra("DEVICE");
        titleView = (TextView) this.findViewById(R.id.title_text);
        // Builds the title as "name(type)". For example, if device_command resolves to "Commands"
        // and dev_type is "ET100", the title reads "Commands(ET100)".
        titleView.setText(String.format("%1$s(%2$s)", getString(R.string.device_command), device.dev_type));
        statusView = (TextView) this.findViewById(R.id.text1);
        // The status line stays hidden until a non-empty 1013 result is shown; resetRequestState
        // hides it again.
        statusView.setVisibility(View.GONE);
        backButton = (ImageButton) this.findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(this);

        listView = (ExpandableListView) this.findViewById(R.id.list);
        // The list shows this empty view while the adapter has no groups, that is, until a
        // successful 1012 reply arrives.
        listView.setEmptyView(findViewById(R.id.empty));
        // The adapter loads the command_type labels in its constructor, so they are ready before
        // any group view is drawn.
        adapter = new CommandAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);

        deviceService = DeviceService.getInstance(this);
        // Registration happens before cancelToast below sends the list request, so the 1012 reply
        // cannot arrive before a callback is listening.
        deviceService.registerCallback(this);

        // Sends the initial command-list request and shows the loading dialog.
        cancelToast();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with backButton; clicks from any other view do nothing.
        if (v == backButton) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceService != null) {
            // Stops the service from delivering later replies to an activity whose views are gone;
            // the null check covers the case where onCreate failed before deviceService was set.
            deviceService.unregisterCallback(this);
        }
        if (commands != null) {
            commands.clear();
        }
        if (adapter != null) {
            adapter.clearData();
        }
    }
    
    /**
     * Sends the command-list request and shows a loading dialog on top of it. hashCode() is passed
     * as the first argument, the same value used later for requestCommandResult. The reply comes
     * back through callback as apiCode 1012, and the loading dialog is closed at the end of
     * callback for any reply that is not a network error and not an early-returning 1013 success.
     */
    public void cancelToast(){
        this.deviceService.requestCommandList(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                device.dev_type, device.imei);
        // Arguments passed to the loading dialog: empty title, loading text, true, 30 * 1000 (that
        // is, 30,000) and RequestFailDialogListener2 bound to this activity. The result is kept in
        // loadingDialog so callback can dismiss it.
        loadingDialog = LoadingDialog.showLoading(CommandListActivity.this, "", getString(R.string.loading), true,
                30 * 1000, new RequestFailDialogListener2(CommandListActivity.this));
    }
    
    /**
     * Starts a new polling round. callback calls this before storing the new command code, because
     * it blanks pendingCommandCode and restarts the 120 s window.
     */
    private void resetRequestState() {
		// -1 marks that no result request has been issued yet in this round; it is replaced within
		// the same callback.
		pendingRequestId = -1;
		pendingCommandCode = "";
		// Clears and hides any earlier command result so an old answer is not shown while the new
		// one is pending.
		statusView.setText("");
		statusView.setVisibility(View.GONE);
		resultReceived = false;
		// Polling measures elapsed time from here. For example, a reset at time T lets 1013
		// replies reschedule until System.currentTimeMillis() exceeds T + 120,000.
		requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void callback(int deliveryId, Result result) {
        if(result.statusCode == -10){
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            // progressDialog3 is checked for null and for being shown because this path can run
            // for replies to requests that never showed it.
            if(progressDialog3!= null && progressDialog3.isShowing()){
                progressDialog3.dismiss();
            }
        }else{
            if (result.apiCode == 1012) {
                if (result.statusCode == 1) {
                    // Unchecked cast: for apiCode 1012 with status 1, mResult must be an ArrayList
                    // of Command, or a ClassCastException is thrown here.
                    commands = (ArrayList<Command>) result.mResult;
                    // The adapter regroups the list by type and notifies the view; groupCount
                    // below is read afterwards, so it reflects the new data.
                    adapter.setCommands(commands);
                    int groupCount = adapter.getGroupCount();
                    // Expands every group so all commands are visible without tapping group
                    // headers; with zero groups the loop does nothing.
                    for (int i = 0; i < groupCount; i++) {
                        listView.expandGroup(i);
                    }
                } else {
                    // For a failed list request only the service's error message is shown; the
                    // list keeps whatever it held before.
                    Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (result.apiCode == 1014) {
                if (result.statusCode == 1) {
                	// The reset has to run before the assignment below, because it blanks
                	// pendingCommandCode; reversing the two lines would send an empty code.
                	resetRequestState();
    				// The command code comes from mResult's toString, so mResult must be non-null
    				// here or a NullPointerException is thrown.
    				pendingCommandCode = result.mResult.toString();
					// Issues the first result query at once. The 10 s spacing applies only to the
					// retries that callback schedules when a 1013 reply carries no result.
					pendingRequestId = deviceService.requestCommandResult(hashCode(), CarOnlineApp.sToken.access_token,
							CarOnlineApp.sAccount, pendingCommandCode, device.imei);
                } else {
                    // A failed command request shows the service's message and closes
                    // progressDialog3; no polling is started and the polling fields keep their old
                    // values.
                    Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
                    if (progressDialog3 != null && progressDialog3.isShowing()) {
                    	progressDialog3.dismiss();
                    }
                }
            } else if (result.apiCode == 1013) {
            	if (result.statusCode == 1) {
            		// Only a non-empty result string counts as an answer. An empty one falls
            		// through to the retry-or-stop decision below, just as a reply with statusCode
            		// other than 1 does.
            		String resultText = result.mResult.toString();
            		if (!TextUtils.isEmpty(resultText)) {
            			resultReceived = true;
            			statusView.setText(resultText);
            			statusView.setVisibility(View.VISIBLE);
            			if (progressDialog3 != null && progressDialog3.isShowing()) {
            				progressDialog3.dismiss();
						}
            			// Returning here skips the loading-dialog dismissal at the end of
            			// callback; only progressDialog3 is closed on this path.
            			return;
					}
				}
            	// Stops when a result was already shown or the window has run out; otherwise it
            	// tries again. For example, with requestStartTime at 0, an empty reply at 50,000
            	// ms is within 120,000, so another try is posted for 60,000 ms; an empty reply at
            	// 125,000 ms exceeds the limit, so the request_fail toast is shown and polling
            	// ends.
            	if (resultReceived || System.currentTimeMillis() - requestStartTime > 120000L) {
            		// 停止查询
            		Toast.makeText(this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            		if (progressDialog3 != null && progressDialog3.isShowing()) {
            			progressDialog3.dismiss();
            		}
				} else {
					// 继续查询
					handler.postDelayed(new ResendCommandRunnable(this), 10000L);
				}
			}
            // Runs for every non-network-error reply that did not return early, including 1014 and
            // retried 1013 replies; the isLoadingShown check keeps dismiss from running on a
            // dialog that is already closed.
            if(this.loadingDialog != null){
                if (this.loadingDialog.isLoadingShown()) {
                    this.loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // sAccount is compared with one fixed account string; that account gets the modify_warm
        // toast, and returning true consumes the click so no dialog opens.
        if (CarOnlineApp.sAccount != null && CarOnlineApp.sAccount.equals("体验用户")) {
            Toast.makeText(this, getString(R.string.modify_warm), Toast.LENGTH_LONG).show();
            return true;
        }
        // The positions map straight onto the adapter's SparseArray order, so they must come from
        // the same data the list is showing.
        Command c = adapter.getCommand(groupPosition, childPosition);
        Bundle b = new Bundle();
        b.putSerializable("CMD", c);
        // Ids 21 and 22 get the SOS add and delete dialog ids. Every other command gets
        // DIALOG_CHECK or DIALOG_COMMAND, depending on its check flag, unless onCreateDialog has a
        // dedicated branch for its id.
        switch (c.id) {
        case 21:
            showDialog(DIALOG_SOS_ADD, b);
            break;
        case 22:
            showDialog(DIALOG_SOS_DEL, b);
            break;
        default:
            if (c.check) {
                showDialog(DIALOG_CHECK, b);
            } else {
                showDialog(DIALOG_COMMAND, b);
            }
            break;
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs after the dialog is requested.
        return false;
    }

    /**
     * Groups commands into one list per command type for the ExpandableListView. Group position is
     * the index into a SparseArray keyed by type, and child position is the index within that
     * type's list. Group labels come from the command_type string array, indexed by type.
     */
    public class CommandAdapter extends BaseExpandableListAdapter {
        /**
         * Key is Command.type, value is the commands of that type in input order. SparseArray
         * keeps keys sorted, so group 0 is always the smallest type present.
         */
        private SparseArray<ArrayList<Command>> commandsByType;
        /**
         * setCommands clears this list and synchronizes on it; it is never filled with commands in
         * the code here.
         */
        private ArrayList<Command> commandList;

        private LayoutInflater inflater;

        /**
         * Labels for group headers, indexed directly by Command.type; set to null by clearData.
         */
        private String[] typeNames;
        private Resources resources;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Delegates to getCommand, so the same position rules and bounds apply.
            return getCommand(groupPosition, childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the whole list for the group, not a label.
            return getGroupCommands(groupPosition);
        }

        /**
         * Empties both collections and drops the labels; onDestroy calls this after the activity
         * has finished with the list.
         */
        public void clearData() {
            if (commandList != null) {
                commandList.clear();
            }
            if (commandsByType != null) {
                commandsByType.clear();
            }
            typeNames = null;
        }

        /**
         * Loads the group labels once from resources and starts with empty data, so getGroupCount
         * returns 0 until setCommands is called.
         */
        public CommandAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            commandList = new ArrayList<Command>();

            resources = context.getResources();
            typeNames = resources.getStringArray(R.array.command_type);

            // 4 is only the initial capacity; more types grow the array.
            commandsByType = new SparseArray<ArrayList<Command>>(4);
        }

        /**
         * Rebuilds the type-to-commands mapping from scratch. For example, input [A(type 2),
         * B(type 0), C(type 2)] produces key 0 → [B] and key 2 → [A, C], so group 0 is type 0 and
         * group 1 is type 2. A null argument is ignored and leaves the old data and view
         * unchanged.
         */
        public void setCommands(List<Command> command) {
            if (command != null) {
                // Both collections are cleared and refilled while holding commandList's monitor,
                // so another block locking the same object never sees a half-built map.
                synchronized (commandList) {
                    commandList.clear();
                    commandsByType.clear();
                    for (Command c : command) {
                        ArrayList<Command> list = commandsByType.get(c.type);
                        // A type's list is created only when its first command is added, so every
                        // group has at least one child.
                        if (list == null) {
                            list = new ArrayList<Command>();
                            commandsByType.put(c.type, list);
                        }
                        list.add(c);
                    }
                }
                // Called after the lock is released and only for non-null input, which makes the
                // list view re-query group and child counts.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getGroupCount() {
            return commandsByType.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // valueAt takes an index, not a type key, so a groupPosition at or beyond
            // getGroupCount throws.
            return commandsByType.valueAt(groupPosition).size();
        }

        public ArrayList<Command> getGroupCommands(int groupPosition) {
            return commandsByType.valueAt(groupPosition);
        }

        public Command getCommand(int groupPosition, int childPosition) {
            return commandsByType.valueAt(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids equal positions, so they change whenever setCommands reorders or removes types.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups, since each group's children start at 0.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Caches a group row's views in the row's tag so recycled rows skip findViewById.
         */
        private class GroupHolder {
            public ImageView icon;
            public TextView title;
        }

        /**
         * Caches a child row's title view in the row's tag for the same reason.
         */
        private class ChildHolder {
            public TextView title;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_layout, null, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // The arrow follows the group's expanded state on every bind, since recycled rows may
            // carry the other icon.
            if (isExpanded) {
                holder.icon.setImageResource(R.drawable.icon_up);
            } else {
                holder.icon.setImageResource(R.drawable.icon_down);
            }
            // The label comes from the type of the group's first command. This cannot fail on an
            // empty group, because setCommands never creates one. c.type must be a valid index
            // into typeNames, or an ArrayIndexOutOfBoundsException is thrown.
            Command c = commandsByType.valueAt(groupPosition).get(0);
            String cs = typeNames[c.type];
            holder.title.setText(cs);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.command_item, null, false);
                holder.title = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            Command c = commandsByType.valueAt(groupPosition).get(childPosition);
            holder.title.setText(c.name);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so onChildClick receives taps on every command row.
            return true;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        removeDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id, final Bundle bundle) {
        Command c = (Command) bundle.getSerializable("CMD");
        if (c != null) {
            // Id 53: a two-choice dialog in which each radio's listener receives the other button
            // and the positive listener receives both buttons plus the command.
            if (c.id == 53) {
                View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_setmode, null);
                final RadioButton autoBtn = (RadioButton) view.findViewById(R.id.checkBoxAuto);
                final RadioButton byHandsBtn = (RadioButton) view.findViewById(R.id.checkBoxByHands);
                // The default is checked before listeners are attached, so this initial setChecked
                // does not invoke them.
                byHandsBtn.setChecked(true);
                autoBtn.setOnCheckedChangeListener(new UncheckOnCheckListener(this, byHandsBtn));
                byHandsBtn.setOnCheckedChangeListener(new UncheckOnCheckListener2(this, autoBtn));

                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(view)
                        .setPositiveButton(R.string.ok,
                                new OnOffCommandListener(this, autoBtn, c, byHandsBtn))
                        .setNegativeButton(R.string.cancel, new DialogCloseListener(this)).create();
            } else if (c.id == 55) {
                // Id 55: four radio choices in the openwalm layout, with onlygps checked by
                // default. Each button's listener is handed the other three buttons.
                View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_openwalm, null);
                final RadioButton onlygps = (RadioButton) view.findViewById(R.id.checkOnlyGps);
                final RadioButton smsgps = (RadioButton) view.findViewById(R.id.checkSmsGps);
                final RadioButton smscall = (RadioButton) view.findViewById(R.id.checkSmsCall);
                final RadioButton gpscall = (RadioButton) view.findViewById(R.id.checkGpsCall);
                View gpscallView = view.findViewById(R.id.et100View);
                // The row with id et100View is hidden when dev_type contains "ET100" and shown
                // otherwise; device is null-checked, but dev_type must be non-null for contains.
                if (device != null && device.dev_type.contains("ET100")) {
                    gpscallView.setVisibility(View.GONE);
                } else {
                    gpscallView.setVisibility(View.VISIBLE);
                }
                // Checked before the listeners are attached, so setting this default does not
                // invoke any of them.
                onlygps.setChecked(true);
                onlygps.setOnCheckedChangeListener(new ThreeRadioGroupExtraListener(this, smsgps, smscall, gpscall));
                smsgps.setOnCheckedChangeListener(new TriRadioExclusiveListener(this, onlygps, smscall, gpscall));
                smscall.setOnCheckedChangeListener(new RadioGroupExclusiveListener2(this, onlygps, smsgps, gpscall));
                gpscall.setOnCheckedChangeListener(new RadioGroupExclusiveListener(this, onlygps, smsgps, smscall));

                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(view)
                        .setPositiveButton(R.string.ok,
                                new FourOptionCommandListener(this, onlygps, c, smsgps, smscall, gpscall))
                        .setNegativeButton(R.string.cancel, new KeepDialogOpenListenerD(this)).create();
            } else if (c.id == 58) {
                // Id 58: same layout and ET100 rule as id 55, but with smsgps as the default and a
                // different set of listener classes.
                View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_openwalm, null);
                final RadioButton onlygps = (RadioButton) view.findViewById(R.id.checkOnlyGps);
                final RadioButton smsgps = (RadioButton) view.findViewById(R.id.checkSmsGps);
                final RadioButton smscall = (RadioButton) view.findViewById(R.id.checkSmsCall);
                final RadioButton gpscall = (RadioButton) view.findViewById(R.id.checkGpsCall);

                View gpscallView = view.findViewById(R.id.et100View);
                if (device != null && device.dev_type.contains("ET100")) {
                    gpscallView.setVisibility(View.GONE);
                } else {
                    gpscallView.setVisibility(View.VISIBLE);
                }
                smsgps.setChecked(true);
                onlygps.setOnCheckedChangeListener(new TriRadioExclusiveListener2(this, smsgps, smscall, gpscall));
                smsgps.setOnCheckedChangeListener(new TriRadioExclusiveListener3(this, onlygps, smscall, gpscall));
                smscall.setOnCheckedChangeListener(new TriRadioExclusiveListener4(this, onlygps, smsgps, gpscall));
                gpscall.setOnCheckedChangeListener(new TriRadioExclusiveListener5(this, onlygps, smsgps, smscall));

                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(view)
                        .setPositiveButton(R.string.ok,
                                new FourOptionCommandListener2(this, onlygps, c, smsgps, smscall, gpscall))
                        .setNegativeButton(R.string.cancel, new KeepDialogOpenListener4(this)).create();
            } else if (c.id == 61) {
                // Id 61: the lowpower layout with two radio choices and onlygps as the default;
                // each listener is handed the opposite button.
                View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_lowpower, null);
                final RadioButton onlygps = (RadioButton) view.findViewById(R.id.checkOnlyGps);
                final RadioButton smsgps = (RadioButton) view.findViewById(R.id.checkSmsGps);

                onlygps.setChecked(true);
                onlygps.setOnCheckedChangeListener(new SingleRadioUncheckListener(this, smsgps));
                smsgps.setOnCheckedChangeListener(new SingleRadioUncheckListener2(this, onlygps));

                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(view)
                        .setPositiveButton(R.string.ok, new TwoOptionCommandListener(this, onlygps, c, smsgps))
                        .setNegativeButton(R.string.cancel, new KeepDialogOpenListener5(this)).create();
            } else if (c.id == 64) {
                // Id 64: the openwalm layout plus a radius field. radisView is made visible, and
                // the positive listener also receives radioEt.
                View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_openwalm, null);
                final RadioButton onlygps = (RadioButton) view.findViewById(R.id.checkOnlyGps);
                final RadioButton smsgps = (RadioButton) view.findViewById(R.id.checkSmsGps);
                final RadioButton smscall = (RadioButton) view.findViewById(R.id.checkSmsCall);
                final RadioButton gpscall = (RadioButton) view.findViewById(R.id.checkGpsCall);
                final EditText radioEt = (EditText) view.findViewById(R.id.radisEdit);
                View radisView = view.findViewById(R.id.radisView);
                // smsgps is the default, and it is set before any listener is attached below.
                smsgps.setChecked(true);
                radisView.setVisibility(View.VISIBLE);
                View gpscallView = view.findViewById(R.id.et100View);
                if (device != null && device.dev_type.contains("ET100")) {
                    gpscallView.setVisibility(View.GONE);
                } else {
                    gpscallView.setVisibility(View.VISIBLE);
                }
                onlygps.setOnCheckedChangeListener(new TriRadioExclusiveListener6(this, smsgps, smscall, gpscall));
                smsgps.setOnCheckedChangeListener(new TripleRadioExclusionListener(this, onlygps, smscall, gpscall));
                smscall.setOnCheckedChangeListener(new TripleRadioExclusionListener2(this, onlygps, smsgps, gpscall));
                gpscall.setOnCheckedChangeListener(new ThreeRadioToggleListener(this, onlygps, smsgps, smscall));

                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(view)
                        .setPositiveButton(R.string.ok,
                                new RadiusInputDialogListener(this, radioEt, onlygps, c, smsgps, smscall, gpscall))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener(this)).create();
            } else if (c.id == 125) {
                // Id 125: timer layout where isTimer is checked by default; both radio listeners
                // receive the time row so it can be shown or hidden, and the positive listener
                // receives timeEt.
                View timerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timer, null);
                final RadioButton isTimer = (RadioButton) timerView.findViewById(R.id.isTimer);
                final RadioButton notTimer = (RadioButton) timerView.findViewById(R.id.notTimer);
                final EditText timeEt = (EditText) timerView.findViewById(R.id.timeEdit);
                View time = timerView.findViewById(R.id.timeView);
                isTimer.setChecked(true);
                isTimer.setOnCheckedChangeListener(new ShowViewOnCheckListener(this, notTimer, time));
                notTimer.setOnCheckedChangeListener(new HideViewOnCheckListener(this, isTimer, time));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timerView)
                        .setPositiveButton(R.string.ok,
                                new TimerInputDialogListener(this, timeEt, isTimer, c, notTimer))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener2(this)).create();
            } else if (c.id == 119) {
                // Id 119: two radio choices and two edit fields. isMotion is the default, and both
                // radio listeners receive the two rows motionSetView and motionTimeView.
                View motionView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_motion_two, null);
                final RadioButton isMotion = (RadioButton) motionView.findViewById(R.id.isMotion);
                final RadioButton notMotion = (RadioButton) motionView.findViewById(R.id.notMotion);
                final EditText timeSetEt = (EditText) motionView.findViewById(R.id.motionSetEdit);
                final EditText timeEt = (EditText) motionView.findViewById(R.id.motionTimeEdit);
                View motionSet = motionView.findViewById(R.id.motionSetView);
                View motionTime = motionView.findViewById(R.id.motionTimeView);
                isMotion.setChecked(true);
                isMotion.setOnCheckedChangeListener(new ShowTwoViewsOnCheckListener(this, notMotion, motionSet,
                        motionTime));
                notMotion.setOnCheckedChangeListener(new HideTwoViewsOnCheckListener(this, isMotion, motionSet,
                        motionTime));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(motionView)
                        .setPositiveButton(R.string.ok,
                                new MotionDialogListener(this, notMotion, c, isMotion, timeSetEt, timeEt))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener3(this)).create();
            } else if (c.id == 42) {
                // Id 42: a single text field whose value is read by the positive listener together
                // with the command.
                View shiftView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_shift, null);
                final EditText shiftEt = (EditText) shiftView.findViewById(R.id.shiftEdit);
                shiftView.findViewById(R.id.shiftView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(shiftView)
                        .setPositiveButton(R.string.ok, new DefaultValueDialogListener(this, shiftEt, c))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener4(this)).create();
            } else if (c.id == 43) {
                // Id 43: four radio choices with track as the default; each listener is handed the
                // other three, and the positive listener gets all four.
                View savingView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_saving, null);
                final RadioButton track = (RadioButton) savingView.findViewById(R.id.checkTrack);
                final RadioButton save = (RadioButton) savingView.findViewById(R.id.checkSave);
                final RadioButton sleep = (RadioButton) savingView.findViewById(R.id.checkSleep);
                final RadioButton hibernate = (RadioButton) savingView.findViewById(R.id.checkHibernate);
                track.setChecked(true);
                track.setOnCheckedChangeListener(new TripleRadioExclusionListener3(this, save, sleep, hibernate));
                save.setOnCheckedChangeListener(new TripleRadioExclusionListener4(this, track, sleep, hibernate));
                sleep.setOnCheckedChangeListener(new TripleRadioExclusionListener5(this, track, save, hibernate));
                hibernate.setOnCheckedChangeListener(new TripleRadioExclusionListener6(this, track, save, sleep));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(savingView)
                        .setPositiveButton(R.string.ok,
                                new FourOptionDialogListener(this, track, c, save, sleep, hibernate))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener5(this)).create();
            } else if (c.id == 124) {
                // Id 124: like id 125 but with a second pack field; both the pack and time rows go
                // to the radio listeners, and both edits to the positive listener.
                View timerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timer_pack, null);
                final RadioButton isTimer = (RadioButton) timerView.findViewById(R.id.isTimer);
                final RadioButton notTimer = (RadioButton) timerView.findViewById(R.id.notTimer);
                final EditText timeEt = (EditText) timerView.findViewById(R.id.timeEdit);
                final EditText packEt = (EditText) timerView.findViewById(R.id.packEdit);
                View pack = timerView.findViewById(R.id.packView);
                View time = timerView.findViewById(R.id.timeView);
                isTimer.setChecked(true);
                isTimer.setOnCheckedChangeListener(new ShowTwoViewsOnCheckListener2(this, notTimer, pack, time));
                notTimer.setOnCheckedChangeListener(new HideTwoViewsOnCheckListener2(this, isTimer, pack, time));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timerView)
                        .setPositiveButton(R.string.ok,
                                new TimerCommandListener(this, timeEt, packEt, isTimer, c, notTimer))
                        .setNegativeButton(R.string.cancel, new ForceDialogShownListener6(this)).create();
            } else if (c.id == 18) {
                // Id 18: a two-choice language dialog with checkEn as the default; each radio's
                // listener receives the opposite button.
                View langView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_language, null);
                final RadioButton checkEn = (RadioButton) langView.findViewById(R.id.checkEn);
                final RadioButton checkCn = (RadioButton) langView.findViewById(R.id.checkCn);
                checkEn.setChecked(true);
                checkEn.setOnCheckedChangeListener(new RadioUncheckOtherListener2(this, checkCn));
                checkCn.setOnCheckedChangeListener(new RadioUncheckPairListener(this, checkEn));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(langView)
                        .setPositiveButton(R.string.ok, new CommandRadioSendListener(this, checkEn, c, checkCn))
                        .setNegativeButton(R.string.cancel, new DialogReshowPlainListener(this)).create();
            } else if (c.id == 17) {
                // Id 17: east or west radios with east as the default, plus separate whole and
                // half timezone fields; the positive listener receives all four views and the
                // command.
                View timezoneView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timezone_two, null);
                final RadioButton checkEast = (RadioButton) timezoneView.findViewById(R.id.checkEast);
                final RadioButton checkWest = (RadioButton) timezoneView.findViewById(R.id.checkWest);
                final EditText intTimezone = (EditText) timezoneView.findViewById(R.id.wholeTimezoneEdit);
                final EditText decTimezone = (EditText) timezoneView.findViewById(R.id.halfTimezoneEdit);
                checkEast.setChecked(true);
                checkEast.setOnCheckedChangeListener(new RadioUncheckSingleListener(this, checkWest));
                checkWest.setOnCheckedChangeListener(new RadioUncheckLinkedListener(this, checkEast));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timezoneView)
                        .setPositiveButton(R.string.ok,
                                new TimezoneCommandListener(this, intTimezone, decTimezone, checkEast, checkWest, c))
                        .setNegativeButton(R.string.cancel, new DialogRestoreListener(this)).create();
            } else if (c.id == 71) {
                // Id 71: four radio choices with checkSosCenter as the default, set before the
                // listeners are attached. Each listener is handed the other three.
                View manitorView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_monitor_permit, null);
                final RadioButton checkNone = (RadioButton) manitorView.findViewById(R.id.checkNone);
                final RadioButton checkSos = (RadioButton) manitorView.findViewById(R.id.checkSos);
                final RadioButton checkSosCenter = (RadioButton) manitorView.findViewById(R.id.checkSosCenter);
                final RadioButton checkAll = (RadioButton) manitorView.findViewById(R.id.checkAll);
                checkSosCenter.setChecked(true);
                checkNone.setOnCheckedChangeListener(new ThreeRadioGroupListener(this, checkSos, checkSosCenter,
                        checkAll));
                checkSos.setOnCheckedChangeListener(new ThreeRadioGroupAltListener(this, checkNone, checkSosCenter,
                        checkAll));
                checkSosCenter.setOnCheckedChangeListener(new ThreeRadioGroupOtherListener(this, checkNone, checkSos,
                        checkAll));
                checkAll.setOnCheckedChangeListener(new AllPermitRadioListener(this, checkNone, checkSos,
                        checkSosCenter));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(manitorView)
                        .setPositiveButton(R.string.ok,
                                new FourRadioCommandListener(this, checkNone, c, checkSos, checkSosCenter, checkAll))
                        .setNegativeButton(R.string.cancel, new DialogKeepListener(this)).create();
            } else if (c.id == 70) {
                // Id 70: a single defense field passed to DefenseCommandListener with the command.
                View defenseView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_defense, null);
                final EditText defenseEt = (EditText) defenseView.findViewById(R.id.defenseEdit);
                defenseView.findViewById(R.id.defenseView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(defenseView)
                        .setPositiveButton(R.string.ok, new DefenseCommandListener(this, defenseEt, c))
                        .setNegativeButton(R.string.cancel, new DialogKeepListener2(this)).create();
            } else if (c.id == 16) {
                // Id 16: the timer layout with its tip text replaced by cmd_timer_pack_tip.
                // isTimer is the default, and both radio listeners receive the time row.
                View timerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timer, null);
                final RadioButton isTimer = (RadioButton) timerView.findViewById(R.id.isTimer);
                final RadioButton notTimer = (RadioButton) timerView.findViewById(R.id.notTimer);
                final TextView timeTipTv = (TextView) timerView.findViewById(R.id.timeTipView);
                final EditText timeEt = (EditText) timerView.findViewById(R.id.timeEdit);
                View time = timerView.findViewById(R.id.timeView);
                timeTipTv.setText(this.getResources().getString(R.string.cmd_timer_pack_tip));
                isTimer.setChecked(true);
                isTimer.setOnCheckedChangeListener(new RadioShowViewListener2(this, notTimer, time));
                notTimer.setOnCheckedChangeListener(new RadioHideViewListener2(this, isTimer, time));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timerView)
                        .setPositiveButton(R.string.ok,
                                new TimerCommandClickListener(this, timeEt, isTimer, c, notTimer))
                        .setNegativeButton(R.string.cancel, new DialogOpenListener(this)).create();
            } else if (c.id == 74) {
                // Id 74: three radio choices, none of which is checked in code, so the starting
                // selection is whatever the layout declares. Each listener is handed the other
                // two.
                View modeView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_mode, null);
                final RadioButton checkTiming = (RadioButton) modeView.findViewById(R.id.checkTiming);
                final RadioButton checkMove = (RadioButton) modeView.findViewById(R.id.checkMove);
                final RadioButton checkNeed = (RadioButton) modeView.findViewById(R.id.checkNeed);
                checkTiming.setOnCheckedChangeListener(new TwoRadioExclusiveListener(this, checkMove, checkNeed));
                checkMove.setOnCheckedChangeListener(new RadioPairExclusiveListener(this, checkTiming, checkNeed));
                checkNeed.setOnCheckedChangeListener(new RadioPairToggleListener(this, checkTiming, checkMove));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(modeView)
                        .setPositiveButton(R.string.ok,
                                new RadioChoiceSendListener(this, checkTiming, c, checkMove, checkNeed))
                        .setNegativeButton(R.string.cancel, new DialogReopenListener(this)).create();
            } else if (c.id == 75) {
                // Id 75: two phone-number fields read by the positive listener.
                View phoneNumView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_phonenumber_add, null);
                final EditText phoneNumEditOne = (EditText) phoneNumView.findViewById(R.id.phone_1);
                final EditText phoneNumEditTwo = (EditText) phoneNumView.findViewById(R.id.phone_2);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(phoneNumView)
                        .setPositiveButton(R.string.ok,
                                new TwoInputSendListener(this, phoneNumEditOne, phoneNumEditTwo, c))
                        .setNegativeButton(R.string.cancel, new DialogShowListener(this)).create();
            }  else if (c.id == 76) {
                // Id 76: the two flags start false, and the same array object goes to both the
                // multi-choice listener and the positive listener, so changes made while ticking
                // items are visible when OK is pressed.
                boolean[] selected = {false, false};
                return new AlertDialog.Builder(this).setTitle(c.name)
                        .setMultiChoiceItems(R.array.phone_number, selected, new MultiChoiceStateListener2(this, selected))
                        .setPositiveButton(R.string.ok, new CheckboxSelectionSendListener(this, selected, c))
                        .setNegativeButton(R.string.cancel, new DialogRestoreListener2(this)).create();
            } else if (c.id == 101) {

                // Id 101: a fence-number field sent through FenceNumberConfirmListener.
                View fenceningView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_fence, null);
                final EditText editText = (EditText) fenceningView.findViewById(R.id.fenceEdit);
                fenceningView.findViewById(R.id.fenceView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(fenceningView)
                        .setPositiveButton(R.string.ok, new FenceNumberConfirmListener(this, editText, c))
                        .setNegativeButton(R.string.cancel, new DialogOpenListener2(this)).create();
            } else if (c.id == 102) {
                // Id 102: the same fence layout as id 101, but handled by
                // FenceNumberSubmitListener.
                View fenceningView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_fence, null);
                final EditText numberFenceing = (EditText) fenceningView.findViewById(R.id.fenceEdit);
                fenceningView.findViewById(R.id.fenceView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(fenceningView)
                        .setPositiveButton(R.string.ok, new FenceNumberSubmitListener(this, numberFenceing, c))
                        .setNegativeButton(R.string.cancel, new DialogResumeListener(this)).create();
            } else if (c.id == 103) {
                // Id 103: three radio choices, none of which is checked in code, so the starting
                // selection comes from the layout; each listener is handed the other two.
                View callingmodeView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_callmode, null);
                final RadioButton checkSound = (RadioButton) callingmodeView.findViewById(R.id.checkSound);
                final RadioButton checkVibrate = (RadioButton) callingmodeView.findViewById(R.id.checkVibrate);
                final RadioButton checkSoundVibrate = (RadioButton) callingmodeView.findViewById(R.id.checkSoundVibrate);
                checkSound.setOnCheckedChangeListener(new RadioPairSwitchListener(this, checkVibrate,
                        checkSoundVibrate));
                checkVibrate.setOnCheckedChangeListener(new RadioPairCheckListener(this, checkSound,
                        checkSoundVibrate));
                checkSoundVibrate.setOnCheckedChangeListener(new RadioPairSelectListener(this, checkSound,
                        checkVibrate));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(callingmodeView)
                        .setPositiveButton(
                                R.string.ok,
                                new RadioChoiceConfirmListener(this, checkSound, c, checkVibrate, checkSoundVibrate))
                        .setNegativeButton(R.string.cancel, new DialogShowAgainListener(this)).create();
            } else if (c.id == 126) {
                // Id 126: two time fields, for ACC on and ACC off, both passed with the command to
                // AccTimerCommandListener.
                View timerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timer_two, null);
                final EditText accOnEt = (EditText) timerView.findViewById(R.id.timeAccOnEdit);
                final EditText accOffEt = (EditText) timerView.findViewById(R.id.timeAccOffEdit);
                timerView.findViewById(R.id.timeView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timerView)
                        .setPositiveButton(R.string.ok, new AccTimerCommandListener(this, accOnEt, accOffEt, c))
                        .setNegativeButton(R.string.cancel, new AccTimerCancelListener(this)).create();
            } else if (c.id == 19) {
                // Id 19: a single centre-number field read by PhoneNumberConfirmListener.
                View centerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_center, null);
                final EditText centerNumEdit = (EditText) centerView.findViewById(R.id.centerEdit);
                centerView.findViewById(R.id.centerView);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(centerView)
                        .setPositiveButton(R.string.ok, new PhoneNumberConfirmListener(this, centerNumEdit, c))
                        .setNegativeButton(R.string.cancel, new CommandDialogKeepOpenListenerD(this)).create();
            } else if (c.id == 41) {
                // Id 41: a two-choice dialog with checkN as the default, set before the listeners
                // are attached.
                View lbsView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_lbs, null);
                final RadioButton checkN = (RadioButton) lbsView.findViewById(R.id.checkN);
                final RadioButton checkY = (RadioButton) lbsView.findViewById(R.id.checkY);
                checkN.setChecked(true);
                checkN.setOnCheckedChangeListener(new RadioUncheckOtherListener(this, checkY));
                checkY.setOnCheckedChangeListener(new RadioUncheckOtherListenerB(this, checkN));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(lbsView)
                        .setPositiveButton(R.string.ok, new CommandDialogKeepOpenListenerC2(this, checkN, c, checkY))
                        .setNegativeButton(R.string.cancel, new CommandDialogKeepOpenListenerD2(this)).create();
            } else if (c.id == 110) {
                // Id 110: the same setup as id 16 (timer layout, pack tip text, isTimer default),
                // but wired to the TimerTip listener classes.
                View timerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_timer, null);
                final RadioButton isTimer = (RadioButton) timerView.findViewById(R.id.isTimer);
                final RadioButton notTimer = (RadioButton) timerView.findViewById(R.id.notTimer);
                final TextView timeTipTv = (TextView) timerView.findViewById(R.id.timeTipView);
                final EditText timeEt = (EditText) timerView.findViewById(R.id.timeEdit);
                View time = timerView.findViewById(R.id.timeView);
                timeTipTv.setText(this.getResources().getString(R.string.cmd_timer_pack_tip));
                isTimer.setChecked(true);
                isTimer.setOnCheckedChangeListener(new TimerTipShowViewListener(this, notTimer, time));
                notTimer.setOnCheckedChangeListener(new TimerTipHideViewListener(this, isTimer, time));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(timerView)
                        .setPositiveButton(R.string.ok,
                                new TimerTipCommandListener(this, timeEt, isTimer, c, notTimer))
                        .setNegativeButton(R.string.cancel, new TimerTipCancelListener(this)).create();
            } else if (c.id == 100) {
                // Id 100: fence number, latitude, longitude and radius fields, plus three
                // checkboxes, all handed to FenceCommandClickListener.
                View fenceView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_fence_set, null);
                final EditText fenceNumEdit = (EditText) fenceView.findViewById(R.id.fenceEdit);
                final EditText minLatEdit = (EditText) fenceView.findViewById(R.id.fenceLat);
                final EditText maxLngEdit = (EditText) fenceView.findViewById(R.id.fenceLng);
                final EditText redius = (EditText) fenceView.findViewById(R.id.fenceRadius);
                final CheckBox checkBoxAll = (CheckBox) fenceView.findViewById(R.id.checkInOutAll);
                final LinearLayout in_out = (LinearLayout) fenceView.findViewById(R.id.ll_checkInOut);
                final View v_in_out = fenceView.findViewById(R.id.v_checkInOut);
                final CheckBox checkInOut = (CheckBox) fenceView.findViewById(R.id.checkInOut);
                final CheckBox checkAlarmType = (CheckBox) fenceView.findViewById(R.id.checkAlarmType);
                fenceView.findViewById(R.id.fenceView);
                // The in/out row and its divider start hidden. ToggleVisibilityListener receives
                // both of them and is attached before checkBoxAll is checked, so that
                // setChecked(true) reaches the listener if the box was unchecked in the layout.
                in_out.setVisibility(View.GONE);
                v_in_out.setVisibility(View.GONE);
                checkBoxAll.setOnCheckedChangeListener(new ToggleVisibilityListener(this, in_out, v_in_out));
                checkBoxAll.setChecked(true);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(fenceView)
                        .setPositiveButton(
                                R.string.ok,
                                new FenceCommandClickListener(this, fenceNumEdit, minLatEdit, maxLngEdit, redius,
                                        checkBoxAll, checkInOut, checkAlarmType, c)).setNegativeButton(R.string.cancel,
                                new DialogShowingResetListener(this)).create();
            } else if (c.id == 40) {
                // Id 40: three numeric fields and three checkboxes, with checkOne as the default.
                // Each box's listener is handed the other two, and the positive listener receives
                // all six views.
                View sensorView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_sensor, null);
                final EditText timeScopeEdit = (EditText) sensorView.findViewById(R.id.timeScopeEdit);
                final EditText gpsThresholdEdit = (EditText) sensorView.findViewById(R.id.gpsThresholdEdit);
                final EditText alarmThresholdEdit = (EditText) sensorView.findViewById(R.id.alarmThresholdEdit);
                final CheckBox checkOne = (CheckBox) sensorView.findViewById(R.id.checkOne);
                final CheckBox checkTwo = (CheckBox) sensorView.findViewById(R.id.checkTwo);
                final CheckBox checkThree = (CheckBox) sensorView.findViewById(R.id.checkThree);
                sensorView.findViewById(R.id.sensorView);
                checkOne.setChecked(true);
                checkOne.setOnCheckedChangeListener(new ExclusiveCheckBoxListenerA(this, checkTwo, checkThree));
                checkTwo.setOnCheckedChangeListener(new ExclusiveCheckBoxListenerB(this, checkOne, checkThree));
                checkThree.setOnCheckedChangeListener(new ExclusiveCheckBoxListenerC(this, checkOne, checkTwo));
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(sensorView)
                        .setPositiveButton(
                                R.string.ok,
                                new SensorCommandClickListener(this, timeScopeEdit, gpsThresholdEdit,
                                        alarmThresholdEdit, checkOne, checkTwo, checkThree, c))
                        .setNegativeButton(R.string.cancel, new DialogShowingResetListenerB(this)).create();
            }else if (c.id == 120) {
                // Id 120: fence dialog with a shape switch between a rectangle and a circle. It
                // starts with the rectangle row hidden, the circle row shown, and the first
                // coordinate labels set to the centre strings.
                View fenceView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_fence_set_two,
                        null);
                final CheckBox checkOnOff = (CheckBox) fenceView.findViewById(R.id.checkOnOff);
                final CheckBox checkShape = (CheckBox) fenceView.findViewById(R.id.checkShape);
                final EditText rectMinLatEdit = (EditText) fenceView.findViewById(R.id.fenceLatOne);
                final EditText rectMinLngEdit = (EditText) fenceView.findViewById(R.id.fenceLngOne);
                final TextView rectMinLatEditTV = (TextView) fenceView.findViewById(R.id.fenceLatOneTv);
                final TextView rectMinLngEditTV = (TextView) fenceView.findViewById(R.id.fenceLngOneTv);                
                final LinearLayout rectLayout = (LinearLayout) fenceView.findViewById(R.id.fenceRectangle);
                final EditText rectMaxLatEdit = (EditText) fenceView.findViewById(R.id.fenceLatTwo);
                final EditText rectMaxLngEdit = (EditText) fenceView.findViewById(R.id.fenceLngTwo);                
                final LinearLayout circleLayout = (LinearLayout) fenceView.findViewById(R.id.fenceCircle);
                final EditText radiusEdit = (EditText) fenceView.findViewById(R.id.fenceRadius);
                final CheckBox checkBoxAll = (CheckBox) fenceView.findViewById(R.id.checkInOutAll);
                final LinearLayout in_out = (LinearLayout) fenceView.findViewById(R.id.ll_checkInOut);
                final View v_in_out = fenceView.findViewById(R.id.v_checkInOut);
                final CheckBox checkInOut = (CheckBox) fenceView.findViewById(R.id.checkInOut);
                final CheckBox checkAlarmType = (CheckBox) fenceView.findViewById(R.id.checkAlarmType);
                fenceView.findViewById(R.id.fenceView);
                rectLayout.setVisibility(View.GONE);
                circleLayout.setVisibility(View.VISIBLE);
                rectMinLatEditTV.setText(this.getResources().getString(R.string.cmd_fence_set_lat_center));
                rectMinLngEditTV.setText(this.getResources().getString(R.string.cmd_fence_set_lng_center));
                // The shape listener receives both layouts and both labels. It is attached before
                // checkShape.setChecked(true), so that call reaches it if the box was unchecked in
                // the layout.
                checkShape.setOnCheckedChangeListener(new FenceModeSwitchListener(this, rectLayout, circleLayout,
                        rectMinLatEditTV, rectMinLngEditTV));
                checkShape.setChecked(true);
                // As in id 100, the in/out row starts hidden and checkBoxAll is checked after its
                // listener is attached.
                in_out.setVisibility(View.GONE);
                v_in_out.setVisibility(View.GONE);
                checkBoxAll.setOnCheckedChangeListener(new ToggleVisibilityListenerB(this, in_out, v_in_out));
                checkBoxAll.setChecked(true);
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setView(fenceView)
                        .setPositiveButton(
                                R.string.ok,
                                new CommandEditConfirmListener(this, rectMinLatEdit, rectMinLngEdit,
                                        rectMaxLatEdit, rectMaxLngEdit, radiusEdit, checkShape, checkOnOff,
                                        checkBoxAll, checkInOut, checkAlarmType, c)).setNegativeButton(
                                R.string.cancel, new CommandDialogKeepOpenListener(this)).create();
            }
            // Reached only when c.id matched none of the branches above; the dialog id from
            // onChildClick then picks the dialog.
            switch (id) {
            case DIALOG_SOS_ADD: {
                // Three phone fields for adding SOS numbers, each handed to SosAddCommandListener
                // with the command.
                View sosView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_sos_add, null);
                final EditText phoneEditOne = (EditText) sosView.findViewById(R.id.phone_1);
                final EditText phoneEditTwo = (EditText) sosView.findViewById(R.id.phone_2);
                final EditText phoneEditThree = (EditText) sosView.findViewById(R.id.phone_3);
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.sos_settings_add)
                        .setView(sosView)
                        .setPositiveButton(R.string.ok,
                                new SosAddCommandListener(this, phoneEditOne, phoneEditTwo, phoneEditThree, c))
                        .setNegativeButton(R.string.cancel, new DialogKeepListener(this)).create();
            }
            case DIALOG_SOS_DEL: {
                // One flag per SOS entry, all starting unchecked. The same array is shared by the
                // multi-choice listener and the positive listener, so OK sees the ticks made in
                // the dialog.
                boolean[] selected = {false, false, false};
                return new AlertDialog.Builder(this).setTitle(R.string.sos_settings_del)
                        .setMultiChoiceItems(R.array.sos_phone, selected, new SosDeleteChoiceListener(this, selected))
                        .setPositiveButton(R.string.ok, new SosDeleteCommandListener(this, selected, c))
                        .setNegativeButton(R.string.cancel, new DialogKeepListener(this)).create();
            }
            case DIALOG_COMMAND: {
                LayoutInflater.from(this);
                // A title plus OK and Cancel with no body view; CommandSendListener receives only
                // the command.
                return new AlertDialog.Builder(this)
                        .setTitle(c.name)
                        .setPositiveButton(R.string.ok, new CommandSendListener(this, c))
                        .setNegativeButton(R.string.cancel, new CommandCancelListener(this)).create();
            }
            case DIALOG_CHECK: {
                // The check layout is inflated here and the inflated view is passed to the
                // positive listener, so the listener can read inputs from it.
                View checkView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_cmd_check, null);
                return new AlertDialog.Builder(this)
                        .setView(checkView)
                        .setTitle(c.name)
                        .setPositiveButton(R.string.ok, new CheckedCommandSendListener(this, checkView, c))
                        .setNegativeButton(R.string.cancel, new DialogKeepListener(this)).create();
            }
            default:
                break;
            }
        }
        // Reached when the Bundle holds no Command or the id matches no case; showDialog then has
        // no dialog to show.
        return null;
    }

    // Clears the loading dialog's internal showing flag through reflection
    private void dismissLoadingDialogForce() {
        try {
            // getSuperclass means the field must be declared on LoadingDialog's direct superclass;
            // getDeclaredField does not search further up the hierarchy.
            Field showF = loadingDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            showF.setAccessible(true);
            showF.set(loadingDialog, false);
        } catch (Exception e) {
            // Any failure, such as the field being absent or inaccessible, is printed and
            // otherwise ignored, leaving the flag unchanged.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
