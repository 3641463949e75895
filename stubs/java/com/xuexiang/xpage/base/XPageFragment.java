// Stand-in for XPage's page fragment (not served): opens pages in its XPageActivity, returns a result to the page that asked, goes back.
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class XPageFragment extends Fragment {
    boolean openedAsPage;

    private XPageFragment requester;
    private int requestCode;
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultData;

    public <T extends Fragment> T openPage(Class<T> clazz) {
        return openPage(clazz, null);
    }

    public <T extends Fragment> T openPage(Class<T> clazz, Bundle bundle) {
        return ((XPageActivity) requireActivity()).openPage(clazz, bundle);
    }

    /**
     * Opens a page whose result comes back to onFragmentResult with this request code when it
     * closes.
     */
    public <T extends XPageFragment> T openPageForResult(Class<T> clazz, Bundle bundle, int requestCode) {
        T page = openPage(clazz, bundle);
        XPageFragment opened = page;
        opened.requester = this;
        opened.requestCode = requestCode;
        return page;
    }

    public <T extends XPageFragment> T openPageForResult(Class<T> clazz, int requestCode) {
        return openPageForResult(clazz, null, requestCode);
    }

    /**
     * The result handed to the page that opened this one, when this page closes.
     */
    public void setFragmentResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Closes this page; a fragment that is not an opened page closes its activity.
     */
    public void popToBack() {
        if (openedAsPage) {
            getParentFragmentManager().popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (openedAsPage) {
            // A page covers what lies under it and takes the touches meant for it.
            if (view.getBackground() == null) {
                view.setBackgroundColor(0xFFFFFFFF);
            }
            view.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requester != null && isRemoving()) {
            requester.onFragmentResult(requestCode, resultCode, resultData);
        }
    }
}
