/*
 * Runs password recovery in two steps on one screen. First the user enters a phone number, sent
 * together with the chosen country code, or an e-mail address, sent with an empty country code,
 * and asks for a verification code. When the server accepts, the same input field is reused for
 * the code and the country and type controls are hidden. A second confirm passes the account and
 * the code to ResetPwdFragment, and a successful reset closes this page too. The codeSent flag
 * decides which of the two steps a confirm press takes.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.country.CountrySortModel;
import com.dornezo.kidsoclock.ui.adapter.CountrySelectCodeDialogAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Finding a password: the account's phone number (with its country code) or e-mail gets a
 * verification code, which is typed in here and leads on to ResetPwdFragment.
 */
@Page(name = "FindPwd")
public class FindPwdFragment extends BaseFragment {

    @BindView(R.id.tvTitlePrompt)
    TextView mTvTitlePrompt;

    @BindView(R.id.clCountry)
    View mCountryView;

    @BindView(R.id.tvSelectCountry)
    TextView mTvSelectCountry;

    @BindView(R.id.tvInput)
    TextView mTvInput;

    @BindView(R.id.etInput)
    EditText mEtInput;

    @BindView(R.id.confirmBtn)
    Button mConfirmBtn;

    @BindView(R.id.tvSwitchType)
    XUIAlphaTextView mTvSwitchType;

    /**
     * Every country parsed from the country_codes array, sorted by display name once parsing is
     * done; the picker dialog shows this same list.
     */
    private List<CountrySortModel> countries = new ArrayList<>();

    /**
     * The dialling code with a leading "+", taken from the selected country. It is empty only
     * until the first entry is parsed.
     */
    private String countryCode = "";

    private boolean isEmail;

    private String account;

    /**
     * False until the server has accepted a send request; after that, confirm submits the typed
     * text as the verification code.
     */
    private boolean codeSent;

    /**
     * Handles the reply to sendVerifyCode under message code 3. Code 3 means no account matches,
     * and other non-zero codes get the shared toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            if (msg.what == 3) {
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                int code = ((RequestResultBean) msg.obj).getCode();
                if (code == 0) {
                    // From here on the typed text is read as the code, and the country row and the
                    // phone/e-mail switch are hidden so the account can't change under the code
                    // that was sent.
                    codeSent = true;
                    mTvTitlePrompt.setText(getString(R.string.verify_code_sent_prompt, account));
                    mTvInput.setText(R.string.verify_code);
                    mEtInput.setText("");
                    mCountryView.setVisibility(View.GONE);
                    mTvSwitchType.setVisibility(View.GONE);
                } else if (code == 3) {
                    XToastUtils.toast(R.string.account_not_found_prompt);
                } else {
                    RequestToastUtils.showCodeToast(code);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_pwd;
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar().setTitle(R.string.find_pwd);
    }

    @Override
    protected void initViews() {
        // Each entry is read as "region,dialCode": the region gives a country name in the phone's
        // language, and the dial code gets a "+" prefix.
        for (String entry : getResources().getStringArray(R.array.country_codes)) {
            String[] parts = entry.split(",");
            CountrySortModel model = new CountrySortModel();
            model.countryName = new Locale("", parts[0]).getDisplayCountry();
            model.countryCode = "+" + parts[1];
            countries.add(model);
            // The phone's own country is chosen at first, else the first one of the list.
            if (countryCode.isEmpty() || parts[0].equals(Locale.getDefault().getCountry())) {
                selectCountry(model);
            }
        }
        // Sorting happens after the default is picked, and selectCountry keeps only the code
        // string, so the choice is not affected by the new order.
        Collections.sort(countries, new Comparator<CountrySortModel>() {
            @Override
            public int compare(CountrySortModel o1, CountrySortModel o2) {
                return o1.countryName.compareTo(o2.countryName);
            }
        });
    }

    private void selectCountry(CountrySortModel model) {
        countryCode = model.countryCode;
        mTvSelectCountry.setText(model.countryCode + " " + model.countryName);
    }

    private void showCountryDialog() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same sorted list, so a clicked position indexes countries directly.
        CountrySelectCodeDialogAdapter adapter = new CountrySelectCodeDialogAdapter(countries);
        recyclerView.setAdapter(adapter);
        final AlertDialog countryDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.select_country).setView(recyclerView).show();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectCountry(countries.get(position));
                countryDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.clCountry, R.id.confirmBtn, R.id.tvSwitchType})
    public void onClick(View v) {
        if (v.getId() == R.id.clCountry) {
            showCountryDialog();
        } else if (v.getId() == R.id.tvSwitchType) {
            // Switching type only changes the labels and whether the country row is shown; any
            // text already typed is kept.
            isEmail = !isEmail;
            mTvInput.setText(isEmail ? R.string.email : R.string.phone);
            mTvSwitchType.setText(isEmail ? R.string.switch_to_phone : R.string.switch_to_email);
            mCountryView.setVisibility(isEmail ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.confirmBtn) {
            String input = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                XToastUtils.toast(R.string.input_empty_prompt);
            } else if (!codeSent) {
                account = input;
                // The account is fixed here, so a later confirm in the code step sends the account
                // that received the code, not what is typed then.
                CWRequestUtils.getInstance().sendVerifyCode(getContext(), account, isEmail ? "" : countryCode, handler);
            } else {
                // Request code 1 is the one onFragmentResult checks, so a successful reset closes
                // this page as well.
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putString("code", input);
                openPageForResult(ResetPwdFragment.class, bundle, 1);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The password was reset: back to signing in.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            popToBack();
        }
    }
}
