/*
 * Edits one line of text of at most 20 characters, with a title, a prompt and an optional question
 * link taken from the page arguments. initViews fills the views and keeps a length counter in step
 * with the input. Save returns the trimmed text under "content" as RESULT_OK and closes the page.
 * Tapping the question opens a message dialog titled with the question text.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.DialogUtils;

/**
 * 单行输入：title 标题，prompt 提示，content 原值，question 说明链接；保存时以 content 返回
 */
@Page(name = "CustomInputSecond", params = {"title", "prompt", "content", "question"})
public class CustomInputSecondFragment extends BaseFragment {

    private static final int MAX_LENGTH = 20;

    @BindView(R.id.tvPrompt)
    TextView mTvPrompt;
    @BindView(R.id.etInput)
    EditText mEtInput;
    @BindView(R.id.tvQuestion)
    XUIAlphaTextView mTvQuestion;
    @BindView(R.id.tvTextLen)
    TextView mTvTextLen;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_input_second;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        // Without arguments, or without a "title" key, the title stays empty.
        titleBar.setTitle(getArguments() == null ? "" : getArguments().getString("title", ""));
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.save)) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only leading and trailing blanks are removed; an empty field still returns
                // RESULT_OK with an empty string.
                bundle.putString("content", mEtInput.getText().toString().trim());
                intent.putExtras(bundle);
                setFragmentResult(Activity.RESULT_OK, intent);
                popToBack();
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Missing arguments are replaced by an empty Bundle, so each lookup below falls back to
        // its default of "".
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        mTvPrompt.setText(arguments.getString("prompt", ""));
        String question = arguments.getString("question", "");
        mTvQuestion.setText(question);
        mTvQuestion.setVisibility(TextUtils.isEmpty(question) ? View.GONE : View.VISIBLE);
        // The filter is set before the initial text, so a longer "content" argument is cut to 20
        // characters when it is set.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is rebuilt after every edit from the current length and MAX_LENGTH,
                // for example 5 and 20 after typing five characters.
                mTvTextLen.setText(getString(R.string.text_length, s.length(), MAX_LENGTH));
            }
        });
        mEtInput.setText(arguments.getString("content", ""));
        // The counter is also set once directly from the text now in the field, after any cut made
        // by the filter.
        mTvTextLen.setText(getString(R.string.text_length, mEtInput.length(), MAX_LENGTH));
    }

    @OnClick(R.id.tvQuestion)
    public void onClick(View v) {
        // The question opens the prompt in full.
        dialog = DialogUtils.showMessageDialog(getContext(), dialog, mTvQuestion.getText().toString(), mTvPrompt.getText().toString(), getString(R.string.confirm));
    }
}
