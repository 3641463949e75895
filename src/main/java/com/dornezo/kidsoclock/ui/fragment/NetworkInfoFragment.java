/*
 * Shows the network information page: a title bar and one prompt text in which chosen substrings
 * are styled or made tappable. initViews loads the full prompt and five fragment strings, finds
 * where each fragment first appears in the prompt, applies spans there, and then sets the result
 * on tvPrompt. Tapping the first or fifth fragment opens WebFragment with that fragment's own text
 * passed as the url. Any fragment not found in the prompt is left unstyled.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.ui.widget.textview.QMUISpanTouchFixTextView;
import com.dornezo.kidsoclock.ui.widget.textview.QMUITouchableSpan;

@Page(name = "NetworkInfo")
@SuppressLint("NonConstantResourceId")
public class NetworkInfoFragment extends BaseFragment {
    @BindView(R.id.tvPrompt)
    QMUISpanTouchFixTextView tvPrompt;

    @Override
    protected TitleBar initTitleBar() {
        // Reuses the base title bar and only sets this page's title on it.
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.netowork_info);
        return titleBar;
    }

    @Override
    protected void initViews() {
        tvPrompt.setMovementMethodDefault();
        String prompt_text = getString(R.string.network_info_prompt);
        final String prompt_text1 = getString(R.string.network_info_prompt1);
        String prompt_text2 = getString(R.string.network_info_prompt2);
        String prompt_text3 = getString(R.string.network_info_prompt3);
        String prompt_text4 = getString(R.string.network_info_prompt4);
        final String prompt_text5 = getString(R.string.network_info_prompt5);
        // Every span goes onto this one SpannableString built from the whole prompt, so each
        // offset below is an index into prompt_text.
        SpannableString spannableString = new SpannableString(prompt_text);

        // Example: for the prompt "Please tap here now" and the fragment "tap here", start is 7
        // and end is 15, so characters 7 to 14 get the spans. indexOf finds only the first match,
        // and a result of -1 skips the block.
        int start = prompt_text.indexOf(prompt_text1, 0);
        if(start > -1) {
            int end = start + prompt_text1.length();
            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(ContextCompat.getColor(mContext, R.color.royalblue), ContextCompat.getColor(mContext, R.color.dodgerblue),
                    ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent)) {
                @Override
                public void onSpanClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("url", prompt_text1);
                    openPage(WebFragment.class, bundle);
                }
            };
            // The click span and the underline cover the same range. The text of a SpannableString
            // cannot be edited, so the inclusive and exclusive choice never takes effect here.
            spannableString.setSpan(touchableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The second and third fragments share the highlight1_text appearance and the fourth uses
        // highlight2_text; these spans only change the styling and do not react to taps.
        start = prompt_text.indexOf(prompt_text2, 0);
        if(start > -1) {
            int end = start + prompt_text2.length();
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mContext, R.style.highlight1_text);
            spannableString.setSpan(appearanceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        start = prompt_text.indexOf(prompt_text3, 0);
        if(start > -1) {
            int end = start + prompt_text3.length();
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mContext, R.style.highlight1_text);
            spannableString.setSpan(appearanceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        start = prompt_text.indexOf(prompt_text4, 0);
        if(start > -1) {
            int end = start + prompt_text4.length();
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mContext, R.style.highlight2_text);
            spannableString.setSpan(appearanceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The fifth fragment is handled like the first, opening WebFragment with prompt_text5 as
        // its url.
        start = prompt_text.indexOf(prompt_text5, 0);
        if(start > -1) {
            int end = start + prompt_text5.length();
            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(ContextCompat.getColor(mContext, R.color.royalblue), ContextCompat.getColor(mContext, R.color.dodgerblue),
                    ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent)) {
                @Override
                public void onSpanClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("url", prompt_text5);
                    openPage(WebFragment.class, bundle);
                }
            };
            spannableString.setSpan(touchableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvPrompt.setText(spannableString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_network_info;
    }
}
