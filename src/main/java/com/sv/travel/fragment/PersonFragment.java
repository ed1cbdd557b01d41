/*
 * Fills fragment_contain with either LoginFragment or UserInfoFragment, picking LoginFragment when
 * SharedPreFerencesTools.getUserPhoneNo() returns an empty string. The choice is made once in
 * initData and again on each "fragment_update_data" broadcast, which LoginFragment sends after a
 * successful login. The receiver is registered on the hosting activity in initData and
 * unregistered in onDestroy.
 */
package com.sv.travel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sv.travel.R;
import com.sv.travel.tools.SharedPreFerencesTools;

public class PersonFragment extends BaseFragment {

    private View view;
    private BaseFragment fragment;
    private FragmentManager fm;
    private ReceiveBroadCast receiveBroadCast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initMonitor();
    }

    private void initView() {

    }

    private void initData() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fragment_update_data");
        getActivity().registerReceiver(receiveBroadCast, filter);
        // Transactions go through the activity's fragment manager, not a child manager of this
        // fragment.
        fm = this.getActivity().getSupportFragmentManager();
        if (SharedPreFerencesTools.getUserPhoneNo().equals("")) {
            changeFrament(0);
        } else {
            changeFrament(1);
        }

    }

    private void initMonitor() {

    }

    /**
     * Position 0 picks a new LoginFragment and 1 a new UserInfoFragment. Any other value leaves
     * the field unchanged, so the previous choice is replaced in again, or nothing is committed if
     * none was made yet.
     */
    public void changeFrament(int positionFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        switch (positionFragment) {
            case 0:
                fragment = new LoginFragment();
                break;
            case 1:
                fragment = new UserInfoFragment();
                break;
        }

        if (fragment != null) {
            ft.replace(R.id.fragment_contain, fragment);
            // commitAllowingStateLoss lets the swap go through even when a broadcast arrives after
            // the activity has saved its state. The cost is that the change is lost if that state
            // is restored.
            ft.commitAllowingStateLoss();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SharedPreFerencesTools.getUserPhoneNo().equals("")) {
                changeFrament(0);
            } else {
                changeFrament(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the activity holds the receiver, so without
        // this it would outlive the fragment.
        this.getActivity().unregisterReceiver(receiveBroadCast);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
