/*
 * Base for fragments, with the same helpers as the activity base: a progress dialog, toasts,
 * keyboard hiding, toolbar setup and tagged network requests that are cancelled in onDestroy. Each
 * helper reads getActivity(), so it must run only while the fragment is attached to an activity.
 */
package com.evnerel.ownersapp.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.evnerel.ownersapp.util.ToastUtil;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.ziwei.ownersapp.R;

public class BaseFragment extends Fragment {

    /**
     * dismissProgress keeps this dialog rather than clearing it, so later showProgress calls reuse
     * it and the message from the first call stays.
     */
    protected Dialog progressDialog;
    protected String pageTag;

    protected void executeRequest(Request request) {
        OwnerRequest.addRequest(getActivity(), request, getRequestTag());
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The tag comes from this fragment's hash code and differs from its host activity's tag, so
     * each one cancels only its own requests.
     */
    protected String getRequestTag() {
        if (pageTag == null) {
            pageTag = String.valueOf(hashCode());
        }
        return pageTag;
    }

    protected void hideKeyboard(EditText et) {
        // Focus is looked up in the host activity's window.
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike the activity version, no back navigation is set up here; the toolbar is only
     * installed as the host activity's action bar.
     */
    protected void setupToolbar(View parent, String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView titleTextView = (TextView) parent.findViewById(R.id.toolbar_title);
            if (titleTextView != null) {
                toolbar.setTitle("");
                titleTextView.setText(title);
            } else {
                toolbar.setTitle(title);
            }

            activity.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        OwnerRequest.cancelRequests(getRequestTag());
    }

    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.dg_progress_dialog);
            TextView txtMsg = (TextView) progressDialog.findViewById(R.id.txt_msg);
            if (!TextUtils.isEmpty(msg)) {
                txtMsg.setText(msg);
            }
        }

        progressDialog.show();
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }
}
