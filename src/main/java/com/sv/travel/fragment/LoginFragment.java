/*
 * Shows a login form whose two buttons either open RegisterActivity or check the typed account and
 * password and then run the application-wide "login" command. initData registers that command with
 * a Login callback. On a valid click the fields go into loginMap, which Login.getMap returns, and
 * the command is then run by key. Login.onFinish broadcasts "fragment_update_data" when the result
 * code is 1 and otherwise toasts the returned message.
 */
package com.sv.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.RegisterActivity;
import com.sv.travel.bll.command.detail.LoginCommand;
import com.sv.travel.bll.core.LoginCore;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.view.ToastView;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment {

    private View view;
    private Button btn_left;
    private TextView txt_title;
    private EditText user_name;
    private EditText user_password;
    private Button registerButton;
    private Button loginButton;
    /**
     * Request fields for the current attempt, under the keys "account" and "passW". It stays null
     * until the first click that passes both empty checks, and each such click replaces it with a
     * fresh map.
     */
    private Map<String, Object> loginMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initView looks up the buttons that initMonitor attaches listeners to, and
        // initData registers the "login" command before any click can run it.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initMonitor();
    }

    private void initView() {
        btn_left = (Button) this.findViewById(R.id.btn_left);
        btn_left.setVisibility(View.GONE);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_title.setText("登陆");

        user_name = (EditText) findViewById(R.id.user_name);
        user_password = (EditText) findViewById(R.id.user_password);
        registerButton = (Button) findViewById(R.id.registerButton);
        loginButton = (Button) findViewById(R.id.loginButton);

    }

    private void initData() {
        // Registers under the key "login", the same key onClick passes to doCommand; the Login
        // instance is the callback through which results reach this fragment.
        ZLApplication.getInstance().addCommand("login",
                new LoginCommand(new Login()));
    }

    private void initMonitor() {
        // Both buttons share one listener type, which tells them apart by view id.
        registerButton.setOnClickListener(new Click());
        loginButton.setOnClickListener(new Click());
    }

    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.registerButton:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RegisterActivity.class);
                    // REORDER_TO_FRONT brings an existing RegisterActivity in this task to the
                    // front instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                case R.id.loginButton:
                    // Trimming makes input made only of spaces count as empty. The account is
                    // checked first, so only the first empty field gets the toast and the shake.
                    String account = user_name.getText().toString().trim();
                    String pass = user_password.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        ToastView.ToastShow(getActivity(), "帐号不能为空", Toast.LENGTH_SHORT);
                        PublicTools.Animshake(user_name);
                    } else if (TextUtils.isEmpty(pass)) {
                        ToastView.ToastShow(getActivity(), "密码不能为空", Toast.LENGTH_SHORT);
                        PublicTools.Animshake(user_password);
                    } else {
                        // The map is filled before doCommand so that getMap returns this attempt's
                        // values.
                        loginMap = new HashMap<String, Object>();
                        loginMap.put("account", account);
                        loginMap.put("passW", pass);
                        ZLApplication.getInstance().doCommand("login");
                    }


                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class Login implements LoginCore {

        @Override
        public void onStart(Map<String, Object> reqMap) {

        }

        @Override
        public Map<String, Object> getMap() {
            return loginMap;
        }

        @Override
        public void onFinish(int code, String message) {
            // Code 1 is treated as success. PersonFragment's receiver picks up the broadcast and
            // swaps in the fragment chosen by the stored phone number; any other code shows the
            // message as given.
            if (code == 1) {
                Intent intent = new Intent();
                intent.setAction("fragment_update_data");
                getActivity().sendBroadcast(intent);
            } else {
                ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Exception e) {
            // Every exception gets the same fixed toast; the exception itself is neither shown nor
            // logged.
            ToastView.ToastShow(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT);
        }

    }

}
