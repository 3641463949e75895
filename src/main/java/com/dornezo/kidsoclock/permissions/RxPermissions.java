/*
 * Wraps Android runtime permission requests in an RxJava Observable. request checks each
 * permission with ContextCompat and answers at once when all are held. Otherwise it returns a
 * PublishSubject whose subscription finds or adds a PermissionsFragment and hands it the subject.
 * The fragment keeps the subject until onRequestPermissionsResult, which emits one Boolean and
 * completes it. Nothing is asked before subscription.
 */
package com.dornezo.kidsoclock.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request(...) emits true once when every permission is
 * granted, false when any is denied. Missing permissions are asked for through a headless
 * fragment added to the activity.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    /**
     * Used both for permission checks and for reaching the support FragmentManager at subscription
     * time.
     */
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // Stops at the first permission that is not granted. An empty array leaves this true, so
        // request() with no arguments emits true without asking.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            return Observable.just(true);
        }
        // A PublishSubject passes on only what is emitted after subscription, so the system
        // request starts inside doOnSubscribe, not here; an Observable nobody subscribes to asks
        // nothing.
        final PublishSubject<Boolean> subject = PublishSubject.create();
        return subject.doOnSubscribe(disposable -> {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Reuses the fragment found under TAG so repeated requests don't stack fragments;
            // commitNowAllowingStateLoss adds a new one synchronously, so it is attached before
            // request() is called on it.
            PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            // A second request while one is pending replaces the stored subject, and only the
            // latest subject receives the answer.
            fragment.request(permissions, subject);
        });
    }

    /** Asks the system and hands the answer to the waiting subject. */
    public static class PermissionsFragment extends Fragment {

        /**
         * Ties the system's answer back to this fragment; onRequestPermissionsResult ignores other
         * codes.
         */
        private static final int REQUEST_CODE = 42;

        private PublishSubject<Boolean> subject;

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            // The subject is stored before asking so that it is in place when the result callback
            // runs.
            this.subject = subject;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Drops answers for other codes and answers that arrive with no subject waiting, such
            // as a second delivery.
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // A cancelled request returns empty result arrays, and the length check turns that
            // into false. For example, two permissions with results [GRANTED, DENIED] give true,
            // then true, then false.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before emitting, so each subject is answered once; a later
            // result finds null and returns above.
            PublishSubject<Boolean> waiting = subject;
            subject = null;
            waiting.onNext(granted);
            waiting.onComplete();
        }
    }
}
