// Stand-in for XPage's page host (not served): holds the opened pages in its content area with a back stack.
package com.xuexiang.xpage.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class XPageActivity extends AppCompatActivity {
    private static XPageActivity topActivity;

    /**
     * The page host in the foreground, or the last one created while none has resumed yet.
     */
    public static XPageActivity getTopActivity() {
        return topActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (topActivity == this) {
            topActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Puts a new page of the class over the current content and on the back stack. The page always
     * gets an arguments Bundle, empty when none is given.
     */
    public <T extends Fragment> T openPage(Class<T> clazz, Bundle bundle) {
        T page;
        try {
            page = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalArgumentException("cannot open page " + clazz.getName(), e);
        }
        page.setArguments(bundle != null ? bundle : new Bundle());
        if (page instanceof XPageFragment) {
            ((XPageFragment) page).openedAsPage = true;
        }
        // A page may be opened from an event that arrives while the host is in the background.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, clazz.getName())
                .addToBackStack(clazz.getName())
                .commitAllowingStateLoss();
        return page;
    }
}
